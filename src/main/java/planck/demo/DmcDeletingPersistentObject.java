package planck.demo;

import planck.idis.LLIO;
import planck.idis.LLIOtoodi;

/**
 *	This class is an example for the deletion of a PersistentObject.
 */

public class DmcDeletingPersistentObject {

  /**
   * Main method.
   */
  public static void main(String[] args) {
  	
    // Name and version are required and params is optional. Any other argument count prints the
    // usage text and exits with status 1.
    if (args.length != 2 && args.length != 3)  {
      System.out.println("\nUsage: java planck.demo.DmcDeletingPersistentObject <name> <version> [params]\n" +
                         "   <name> the name of the persistent data object to delete.\n" +
                         "   <version> the version of the persistent data object to delete.\n" +
                         "   [params] is the parameter string indicating the datastore (parameters) to be used.\n\n");
      System.exit(1);
	}
    String name = args[0].trim();
    // Integer.parseInt throws NumberFormatException for a non-numeric version, which ends the
    // program before the library is initialized.
    int version = Integer.parseInt(args[1]);
    String params = "TOODI%file";
    if (args.length > 2) {
      params = args[2];
    }
    System.out.println("\nDmcDeletingPersistentObject\n");

    Object libHandle = null;  // LLIO library handle
    Object storeHandle = null;  // LLIO Handle to work with datastore
    Object persistentObject = null; 

    LLIO llio = new LLIOtoodi(); 

    // initialize LLIO library
    libHandle = llio.dmcInitializeLLIO(params); 

    // open data stores
    storeHandle = llio.dmcOpenStores(libHandle); 

	// Table objects are persistent only in transactions. Therefore read/write
    // transactions have to be used for "create object", "change object",
    // "read object" and "delete object". Please note that "read object" or
    // "get MDO"  also need read/write transactions. In the demo MDOs are
    // used for reading.
    llio.dmcBeginTransaction(storeHandle);                        // 1st TRANSACTION

    // Open the GenericNamed persistent object
    persistentObject = llio.dmcOpenPersistentObject(storeHandle, "common.GenericNamed", "TOODI%file%%" + name + ":"+version+"%");
    // The object was opened at TOODI%file%%<name>:<version>%. For example, name abc and version 3
    // give TOODI%file%%abc:3%. Name and version are read back before the delete.
    System.out.println("Name:     " +llio.dmcGetMetaValue(persistentObject, "name"));
    System.out.println("Version:  " +llio.dmcGetMetaValue(persistentObject, "version"));
    
    // delete object
    llio.dmcDeletePersistent(persistentObject);                 // deletes object
    
    // The delete belongs to the transaction begun before the open. The stores are closed only
    // after this commit.
    llio.dmcCommitTransaction(storeHandle);                       // COMMIT TRANSACTION

    System.out.println("\nThe persistent object has been deleted.\n");

    llio.dmcCloseStores(storeHandle);                             // close data stores

    llio.dmcCloseLLIO(libHandle);                                 // close LLIO library
  }
}
