package planck.demo;

import planck.idis.LLIO;
import planck.idis.LLIOtoodi;

/**
 * This is a demo class showing how to store a ToiDemo object.
 *
 * This is a demo class showing how to store a ToiDemo / PointingDemo
 * object and retrieve it from the Tiny Object Oriented Data
 * Interface (TOODI).
 * 
 */

public class DmcToiDataStoring {

  /**
   * Main method.
   */
  public static void main(String[] args) {
  	
  	/* Store ToiDemoData      */
    
  	// check input parameters
    if (args.length != 2 && args.length != 3)  {
      System.out.println("\nUsage: java planck.demo.DmcToiDataStoring <name> <version> [params]\n" +
                         "\nNote that only one data object with the same name and version can be stored in the data store.\n" + 
                         "   <name> can be any String but should be characteristic for the data object.\n" + 
                         "   <version> is an integer larger equal 0.\n" + 
                         "   [params] is the parameter string indicating the datastore (parameters) to be used.\n");
      System.exit(1);
	}
    String name = args[0].trim();
    // A non-numeric version throws NumberFormatException before any store is opened.
    int version = Integer.parseInt(args[1]);
    String params = "TOODI%file";
    if (args.length > 2) {
      params = args[2];
    }
    System.out.println("\nDmcToiDataStoring\n");

    Object libHandle = null;        // LLIO library handle
    Object storeHandle = null;      // LLIO Handle to work with datastore
    Object toiObject = null; 
    Object pointingObject = null;

    LLIO llio = new LLIOtoodi(); 

    // initialize LLIO library
    libHandle = llio.dmcInitializeLLIO(params); 

    // open data stores
    storeHandle = llio.dmcOpenStores(libHandle); 

	// Table objects are persistent only in transactions. Therefore read/write
    // transactions have to be used for "create object", "change object",
    // "read object" and "delete object". Please note that "read object" or
    // "get MDO" also need read/write transactions. In the demo MDOs are
    // used for reading.
    
    // the pointing object
    llio.dmcBeginTransaction(storeHandle);                      // FIRST TRANSACTION
    // The P_ and T_ prefixes keep the two objects apart under one name and version. For example,
    // name run and version 2 give TOODI%file%%P_run:2% and TOODI%file%%T_run:2%.
    pointingObject = llio.dmcOpenNewObject(storeHandle,
                                         "demo.PointingDemo",
                                         "TOODI%file%%P_" + name + ":" + version +"%");
    // set mandatory meta data
    llio.dmcSetMetaValueAsString(pointingObject, "detector", "LFI-28a");
	llio.dmcSetMetaValueAsString(pointingObject, "coordsys", "galactic");
	
	// The mandatory meta data is committed in its own transaction before any data segment is
	// written.
	llio.dmcCommitTransaction(storeHandle);                     // transaction commit	

	// set pointing data
	double[] dataArrayValuesPhi = new double[100];
	for (int i=0; i < 100; i++) {
	  // Element i holds i+5000, so index 70 holds 5070.0.
	  dataArrayValuesPhi[i] = i+5000;
	}
	double[] dataArrayValuesTheta = new double[100];
	for (int i=0; i < 100; i++) {
	  // Element i holds i+6000, so index 80 holds 6080.0.
	  dataArrayValuesTheta[i] = i+6000;
	}
	// write pointing data to the table
    llio.dmcBeginTransaction(storeHandle);                      // BEGIN SECOND TRANSACTION
    // Phi goes to data part 1 and Theta to data part 0, each as segment 0. The reads of the
    // associated object use the same indices.
    llio.dmcSetDoubleSegment(pointingObject, 1, 0, dataArrayValuesPhi);
    llio.dmcSetDoubleSegment(pointingObject, 0, 0, dataArrayValuesTheta);
    llio.dmcCommitTransaction(storeHandle);                     // Commit second transaction
    
    // output the data
    System.out.println("Name:        " + llio.dmcGetMetaValue(pointingObject, "name"));
    System.out.println("Version:     " + llio.dmcGetMetaValue(pointingObject, "version"));
    System.out.println("ObjType:     " + llio.dmcGetMetaValue(pointingObject, "objType"));
    System.out.println("Detector:    " + llio.dmcGetMetaValue(pointingObject, "detector"));
    System.out.println("Coord. Sys.: " + llio.dmcGetMetaValue(pointingObject, "coordsys"));
    System.out.println();
    System.out.println("Array Value of Phi   (0,70): " + dataArrayValuesPhi[70]);
    System.out.println("Array Value of Theta (0,80): " + dataArrayValuesTheta[80]);
    System.out.println();

    // Write the ToiDemo table

    // Get the ToiDemo object and set mandatory meta data
    llio.dmcBeginTransaction(storeHandle);                        // BEGIN THIRD TRANSACTION
    toiObject = llio.dmcOpenNewObject(storeHandle,
                                      "demo.ToiDemo",
                                      "TOODI%file%%T_" + name + ":"+ version +"%");
    llio.dmcSetMetaValueAsDouble(toiObject, "startTime", 1000000.0);
    llio.dmcSetMetaValueAsDouble(toiObject, "endTime", 2000000.0);
    llio.dmcCommitTransaction(storeHandle);                       // Transaction commit
        
    double[] dataArrayValues0 = new double[100];
    for (int i=0; i < 100; i++) {
      // Element i holds i, so index 25 holds 25.0.
      dataArrayValues0[i] = i;
    }
    double[] dataArrayValues1 = new double[100];
    for (int i=0; i < 100; i++) {
      // Element i holds i+1000, so index 45 holds 1045.0.
      dataArrayValues1[i] = i+1000;
    }
    
    // write the data to the TOI table object
    llio.dmcBeginTransaction(storeHandle);                        // BEGIN FOURTH TRANSACTION
    llio.dmcSetDoubleSegment(toiObject, 0, 0, dataArrayValues0);
    // Both TOI arrays go into data part 0, as segments 0 and 1 of 100 rows each. The reads by row
    // number further down depend on this layout.
    llio.dmcSetDoubleSegment(toiObject, 0, 1, dataArrayValues1);
    llio.dmcCommitTransaction(storeHandle);                       // transaction commit
    
    
    // output the data
    System.out.println("Name:        " + llio.dmcGetMetaValue(toiObject, "name"));
    System.out.println("Version:     " + llio.dmcGetMetaValue(toiObject, "version"));
    System.out.println("ObjType:     " + llio.dmcGetMetaValue(toiObject, "objType"));
    System.out.println("Start Time:  " + llio.dmcGetMetaValue(toiObject, "startTime"));
    System.out.println("End Time:    " + llio.dmcGetMetaValue(toiObject, "endTime"));
    System.out.println();
    // These values come from the local arrays and are not read back from the store.
    System.out.println("Array Value of TOI (0,25): " + dataArrayValues0[25]);
    System.out.println("Array Value of TOI (1,45): " + dataArrayValues1[45]);
       
    
    // set the link to the Pointing Demo table
    llio.dmcBeginTransaction(storeHandle);                        // BEGIN FIFTH TRANSACTION
    // Both objects exist from earlier commits. The key pointingDemo must match the one used to
    // fetch the association after reopening.
    llio.dmcSetAssociatedObject(toiObject, pointingObject, "pointingDemo");
       
    llio.dmcCommitTransaction(storeHandle);                       // COMMIT FIFTH TRANSACTION
   
    System.out.println("\nA new ToiDemoData has been created.\n");
    
    // retrieve the ToiData object that has been written before
    llio.dmcBeginTransaction(storeHandle);                        // BEGIN SIXTH TRANSACTION
    // This reopens the TOI object by the same URL used at creation. All reads up to the next
    // commit run inside this transaction, since reads also need one.
    Object toiObjectRetrieved = llio.dmcOpenPersistentObject(storeHandle, "demo.ToiDemo", "TOODI%file%%T_" + name + ":"+ version +"%");
    System.out.println("Name:        " + llio.dmcGetMetaValue(toiObjectRetrieved, "name"));
    System.out.println("Version:     " + llio.dmcGetMetaValue(toiObjectRetrieved, "version"));
    System.out.println("ObjType:     " + llio.dmcGetMetaValue(toiObjectRetrieved, "objType"));
    System.out.println("Start Time:  " + llio.dmcGetMetaValue(toiObjectRetrieved, "startTime"));
    System.out.println("End Time:    " + llio.dmcGetMetaValue(toiObjectRetrieved, "endTime"));
    System.out.println();
    System.out.println("Array Value of TOI (0,25): " + llio.dmcGetDoubleSegment(toiObjectRetrieved, 0, 0)[25]);
    // Row 25 lies in segment 0, so this value equals the segment read above, 25.0.
    System.out.println("Array Value of TOI (0,25): " + llio.dmcGetDoubleValues(toiObjectRetrieved, 0, 25L, 1L)[0]);
    System.out.println("Array Value of TOI (1,45): " + llio.dmcGetDoubleSegment(toiObjectRetrieved, 0, 1)[45]);
    // Row 145 of data part 0 is counted across segments. Segment 0 holds rows 0 to 99, so this is
    // segment 1 index 45, giving 1045.0 as the segment read above does.
    System.out.println("Array Value of TOI (1,45): " + llio.dmcGetDoubleValues(toiObjectRetrieved, 0, 145L, 1L)[0]);
    System.out.println("Name of Segment 0: " + llio.dmcGetNameOfSegment(toiObjectRetrieved, 0, 0));
    System.out.println();
    
    // retrieve the associated Pointing object
    Object pointingObjectRetrieved = llio.dmcGetAssociatedObject(toiObjectRetrieved, "pointingDemo");
    System.out.println("Name:        " + llio.dmcGetMetaValue(pointingObjectRetrieved, "name"));
    System.out.println("Version:     " + llio.dmcGetMetaValue(pointingObjectRetrieved, "version"));
    System.out.println("ObjType:     " + llio.dmcGetMetaValue(pointingObjectRetrieved, "objType"));
    System.out.println("Detector:    " + llio.dmcGetMetaValue(pointingObjectRetrieved, "detector"));
    System.out.println("Coord. Sys.: " + llio.dmcGetMetaValue(pointingObjectRetrieved, "coordsys"));
    System.out.println();
    System.out.println("Array Value of Phi   (0,70): " + llio.dmcGetDoubleSegment(pointingObjectRetrieved, 1, 0)[70]);
    // Data part 1 holds a single 100-row segment, so row 70 is segment index 70, which is 5070.0.
    System.out.println("Array Value of Phi   (0,70): " + llio.dmcGetDoubleValues(pointingObjectRetrieved, 1, 70L, 1L)[0]);
    System.out.println("Array Value of Theta (0,80): " + llio.dmcGetDoubleSegment(pointingObjectRetrieved, 0, 0)[80]);
    System.out.println("Array Value of Theta (0,80): " + llio.dmcGetDoubleValues(pointingObjectRetrieved, 0, 80L, 1L)[0]);
    
    System.out.println("\nA new ToiDemoData has been retrieved.\n");
    
    llio.dmcCommitTransaction(storeHandle);                       // END SIXTH TRANSACTION
    
    // close stores and library
    llio.dmcCloseStores(storeHandle);                             // close data stores

    // The stores are closed before the library, in the reverse of the opening order.
    llio.dmcCloseLLIO(libHandle);                                 // close LLIO library
  }
}
