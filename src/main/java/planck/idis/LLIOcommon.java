package planck.idis;

import java.util.Collection;
import java.util.Set;

// interface for DMC low level I/O methods for ++common

public interface LLIOcommon {

	//****************************************
        // initialization, stores and transactions
        //****************************************

	public Object dmcInitializeLLIO(String initString);

	/**
	 * All handles are plain Object, so the compiler cannot tell an LLIO, stores or DMCClient
	 * handle apart; passing the wrong kind compiles without complaint.
	 */
	public Object dmcOpenStores(Object LLIO);

	public void dmcCloseStores(Object stores);

	public void dmcCloseLLIO(Object LLIO);

	/**
	 * Transaction methods take the stores handle, not the LLIO handle or a DMCClient.
	 */
	public void dmcBeginTransaction(Object stores);

	public void dmcCommitTransaction(Object stores);

	public void dmcCommitAndResume(Object stores);

	public void dmcRollback(Object stores);

	//****************************************
        // object and query methods
        //****************************************

	public String dmcGetID(Object stores, boolean flag,
		String objType, String idisURL);

	public Object dmcOpenNewObject(Object stores, String DMCType,
		String idisURL);

	/**
	 * Same parameters and return type as dmcOpenNewObject; only the method chosen tells new and
	 * persistent objects apart.
	 */
	public Object dmcOpenPersistentObject(Object stores, String DMCType,
		String idisURL);

	/**
	 * Works on a DMCClient handle, unlike the open methods, which take the stores handle.
	 */
	public void dmcCloseObject(Object DMCClient);

	public void dmcRefresh(Object DMCClient);

	/**
	 * Takes a Collection of the kind dmcQueryFor returns, together with the stores handle it was
	 * queried from.
	 */
	public void dmcCloseQuery(Object stores, Collection result);

	public Collection dmcQueryFor(Object stores, String objType);

	//****************************************
        // meta data methods
        //****************************************

	// get all keys of obligatory meta data
	// finish adding obligatory meta data by freezing the set

	public Set dmcGetObligatoryMetaKeys(Object DMCClient);

	/**
	 * Takes only the client handle; the set of keys to freeze is not passed in.
	 */
	public void dmcFreezeObligatoryMetaData(Object DMCClient);

	// methods for optional meta data
	// set/get generic type of value via String

	public void dmcSetMetaValue(Object DMCClient, String key,
		String value, String dataType);
	    
	// set specific data type straightforward

	public void dmcSetMetaValueAsDouble(Object DMCClient, String key,
		double value);

	/**
	 * There is one setter per Java primitive plus String; Int16, Int32 and Int64 stand for short,
	 * int and long, so a new type needs the name and the Java type to match.
	 */
	public void dmcSetMetaValueAsFloat(Object DMCClient, String key,
		float value);

	public void dmcSetMetaValueAsByte(Object DMCClient, String key,
		byte value);

	public void dmcSetMetaValueAsInt16(Object DMCClient, String key,
		short value);

	public void dmcSetMetaValueAsInt32(Object DMCClient, String key,
		int value);

	public void dmcSetMetaValueAsInt64(Object DMCClient, String key,
		long value);

	public void dmcSetMetaValueAsBoolean(Object DMCClient, String key,
		boolean value);

	public void dmcSetMetaValueAsChar(Object DMCClient, String key,
		char value);

	public void dmcSetMetaValueAsString(Object DMCClient, String key,
		String value);
	    
	// get a String represantation/simple String

	public String dmcGetMetaValue(Object DMCClient, String key);

	// get specific data type straightforward

	public double dmcGetMetaValueAsDouble(Object DMCClient, String key);

	/**
	 * The getters mirror the setters one for one; adding a type on one side calls for the other as
	 * well.
	 */
	public float dmcGetMetaValueAsFloat(Object DMCClient, String key);

	public byte dmcGetMetaValueAsByte(Object DMCClient, String key);

	public short dmcGetMetaValueAsInt16(Object DMCClient, String key);

	public int dmcGetMetaValueAsInt32(Object DMCClient, String key);

	public long dmcGetMetaValueAsInt64(Object DMCClient, String key);

	public boolean dmcGetMetaValueAsBoolean(Object DMCClient, String key);

	public char dmcGetMetaValueAsChar(Object DMCClient, String key);

	public String dmcGetMetaValueAsString(Object DMCClient, String key);
	
	// remove a meta data key

	public void dmcRemoveMetaKey(Object DMCClient, String key);

	// check whether a meta data key is present

	public boolean dmcMetaKeyIsPresent(Object DMCClient, String key);
	
	// get all meta data value string keys of the given object

	public Set dmcGetMetaKeys(Object DMCClient);

	// methods for meta data strings and objects
	// add a new String value

	public void dmcAddMetaDataString(Object DMCClient, String value);
	
	// get a String by index

	public String dmcGetMetaDataString(Object DMCClient, int index);

	// get index of a given String if any

	public int dmcIndexOfMetaDataString(Object DMCClient, String value);
	
	// get number of meta data Strings

	public int dmcNumberOfMetaDataStrings(Object DMCClient);

	// replace one String by another one

	public void dmcReplaceMetaDataString(Object DMCClient, int index, String value);

	// add a new Object

	public void dmcAddMetaDataObject(Object DMCClient, Object Obj);

	// get an Object by index

	public Object dmcGetMetaDataObject(Object DMCClient, int index);

	// get index of a given Object if any

	public int dmcIndexOfMetaDataObject(Object DMCClient, Object Obj);
	
	// get number of meta data Objects

	public int dmcNumberOfMetaDataObjects(Object DMCClient);

	// replace one Object by another one

	public void dmcReplaceMetaDataObject(Object DMCClient, int index, Object Obj);

	// detach an object

	public void dmcDetachMetaDataObject(Object DMCClient, int index);
	
	// get a log String from meta data

	public String dmcGetObjectLogString(Object DMCClient, int index);
	    
	// get the number of log Strings in meta data

	public int dmcNumberOfObjectLogStrings(Object DMCClient);
	    
	// associated Objects methods
	// set an associated Object

	public void dmcSetAssociatedObject(Object DMCClient, Object Obj,
						String key);
	
	// get an associated Object if any

	public Object dmcGetAssociatedObject(Object DMCClient, String key);
	    
	//****************************************
        // data methods
        //****************************************
	
	// append values to persistent object
	    
	public void dmcAppendDoubleValues(Object DMCClient, int columnNumber,
		double[] values, int valSize);

	/**
	 * The count is passed apart from the array, so it can differ from values.length; keep the two
	 * consistent in callers and implementations.
	 */
	public void dmcAppendFloatValues(Object DMCClient, int columnNumber,
		float[] values, int valSize);

	public void dmcAppendByteValues(Object DMCClient, int columnNumber,
		byte[] values, int valSize);

	public void dmcAppendInt16Values(Object DMCClient, int columnNumber,
		short[] values, int valSize);

	public void dmcAppendInt32Values(Object DMCClient, int columnNumber,
		int[] values, int valSize);

	public void dmcAppendInt64Values(Object DMCClient, int columnNumber,
		long[] values, int valSize);

	public void dmcAppendBooleanValues(Object DMCClient, int columnNumber,
		boolean[] values, int valSize);

	public void dmcAppendCharValues(Object DMCClient, int columnNumber,
		char[] values, int valSize);

	public void dmcAppendStringValues(Object DMCClient, int columnNumber,
		String[] values, int valSize);
	    
	// get whole columns

	public double[] dmcGetAllDoubleValues(Object DMCClient, 
		int columnNumber);
	
	/**
	 * Column size is a long (see dmcGetSizeOfColumn), yet the whole column returns as one array,
	 * which Java caps at Integer.MAX_VALUE elements.
	 */
	public float[] dmcGetAllFloatValues(Object DMCClient, 
		 int columnNumber);

	public byte[] dmcGetAllByteValues(Object DMCClient, 
		int columnNumber);
	
	public short[] dmcGetAllInt16Values(Object DMCClient, 
		int columnNumber);
	
	public int[] dmcGetAllInt32Values(Object DMCClient, 
		int columnNumber);
	
	public long[] dmcGetAllInt64Values(Object DMCClient, 
		int columnNumber);

	public boolean[] dmcGetAllBooleanValues(Object DMCClient, 
		int columnNumber);
	
	public char[] dmcGetAllCharValues(Object DMCClient, 
		int columnNumber);

	public String[] dmcGetAllStringValues(Object DMCClient, 
		int columnNumber);
	    
	// get part of a column as array
	
	public double[] dmcGetDoubleValues(Object DMCClient, 
		int columnNumber, long firstRow, long len);
		
	/**
	 * firstRow and len are long but the result is an int-indexed array, so a range of more than
	 * Integer.MAX_VALUE elements cannot come back in one call.
	 */
	public float[] dmcGetFloatValues(Object DMCClient, 
		int columnNumber, long firstRow, long len);

	public byte[] dmcGetByteValues(Object DMCClient, 
		int columnNumber, long firstRow, long len);
	
	public short[] dmcGetInt16Values(Object DMCClient, 
		int columnNumber, long firstRow, long len);
	
	public int[] dmcGetInt32Values(Object DMCClient, 
		int columnNumber, long firstRow, long len);

	public long[] dmcGetInt64Values(Object DMCClient, 
		int columnNumber, long firstRow, long len);

	public boolean[] dmcGetBooleanValues(Object DMCClient, 
		int columnNumber, long firstRow, long len);
	
	public char[] dmcGetCharValues(Object DMCClient, 
		int columnNumber, long firstRow, long len);

	public String[] dmcGetStringValues(Object DMCClient, 
		int columnNumber, long firstRow, long len);	    
	// remove column data
	// remove all column data

	public void dmcRemoveColumnData(Object DMCClient,
		int columnNumber);
	
	/**
	 * Unlike dmcRemoveColumnData, this takes no column number and so covers every column.
	 */
	public void dmcRemoveAllColumnData(Object DMCClient);

	// get number of data columns

	public int dmcGetNumberOfColumns(Object DMCClient);
	    
	// get column size of a given column

	public long dmcGetSizeOfColumn(Object DMCClient, int columnNumber);

	// get name of a given column

	public String dmcGetNameOfColumn(Object DMCClient, int columnNumber);

	// get datatype of a given column

	public String dmcGetTypeOfColumn(Object DMCClient, int columnNumber);

	// get unit of a given column

	public String dmcGetUnitOfColumn(Object DMCClient, int columnNumber);

	//****************************************
        // evict methods
        //****************************************
	
	// evict all data of a given persistent object

	public void dmcEvict(Object DMCClient);

	// evict data in column from fromIdx to toIdx 

	public void dmcEvictColumnPart(Object DMCClient, int columnNumber,
				       long fromIdx, long toIdx);

	//****************************************
        // log (store) methods
        //****************************************

	//****************************************
        // main bbstore log
        //****************************************

	public String dmcGetStoreLogString(Object DMCClient, 
		String userName, String password, int index);

	// get the number of store log entries

	public int dmcNumberOfStoreLogStrings(Object DMCClient, 
		String userName, String password);

	//****************************************
        // log object stuff
        //****************************************
		
	// freeze a persistent object
	    
	public void dmcFreezeObject(Object DMCClient);

	//****************************************
        // destruction
        //****************************************

	// delete a persistent object but keep its meta data in the
	// MetaData Store
	    
	public void dmcDeletePersistentButStoreMetaData(Object DMCClient);

	// delete a persistent object from BBStore and MetaData Store

	public void dmcDeletePersistent(Object DMCClient);

	// delete a persistent object from BBStore and attempt 
	// to delete the MetaData from MetaData Store

	public void dmcDeletePersistentUnsafe(Object DMCClient);

	//****************************************
        // auxiliary methods
        //****************************************

	// get current session ID

	public String dmcGetCurrentSessionID(Object DMCClient, 
		 String userName, Object Password);

	/**
	 * Takes no handle at all, so it does not depend on an open LLIO, stores or client.
	 */
	public String dmcGetDMCInfo();

	// test if className is instance of superClassName 

	public boolean dmcInstanceOf(String className, String superClassName);

	// test if persistent object class is instance of classname
   
	public boolean dmcInstanceObjectOf(Object DMCClient, 
		String superClassName);

}
