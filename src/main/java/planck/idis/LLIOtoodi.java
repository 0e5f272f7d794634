/*
 * Maps the dmc-prefixed calls of the LLIOcommon, LLIO and DMCGui interfaces onto one LowLevelIO
 * backend, a SuperStore built when the wrapper is constructed. Nearly every method passes its
 * arguments, in the same order, to the matching toodi-prefixed backend method and returns the
 * backend's result untouched. Handles for the LLIO, stores, objects and query results therefore
 * stay opaque Object values that this class never looks inside. A few methods do more than
 * forward: dmcGetDMCInfo returns a fixed string, dmcInstanceObjectOf chains two backend calls,
 * dmcQueryFor, dmcDetachMetaDataObject and dmcGetID fill in fixed arguments, and the two dmcGui
 * methods drive a GUIDemo window instead of the backend. Column data moves in three shapes (whole
 * columns, long row ranges and int-numbered segments), with one variant per element type.
 */
package planck.idis;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import toodi.LowLevelIO;
import toodi.adapter.SuperStore;
import toodi.gui.GUIDemo;

/**
 * Wraps the LowLevelIO.
 */
public class LLIOtoodi implements LLIOcommon, LLIO, DMCGui {

	/**
	 * The single backend shared by every forwarding method. It is assigned only in the constructor
	 * and not reassigned anywhere in this class, so all handles returned through one LLIOtoodi
	 * come from the same SuperStore.
	 */
	private LowLevelIO lowLevelIO;
	
	/**
	 * Each LLIOtoodi builds its own SuperStore, so two wrappers hold two distinct backend objects.
	 * No configuration is taken here; configuration reaches the backend later through
	 * dmcInitializeLLIO.
	 */
	public LLIOtoodi() {
		
		lowLevelIO = new SuperStore();
	}

	/**
	 * The metadata-object and metadata-string methods form index-addressed families. Get, replace
	 * and detach take an int index, indexOf returns one, and numberOf gives a count. All of them
	 * pass straight to the backend, which decides how indexes are assigned.
	 */
	@Override
	public void dmcAddMetaDataObject(Object data, Object metaData) {
		
		lowLevelIO.toodiAddMetaDataObject(data, metaData);
	}

	/**
	 * Java overload resolution picks this version only when the argument's static type is
	 * Collection. A Collection held in an Object variable goes to the single-object version above.
	 */
	@Override
	public void dmcAddMetaDataObject(Object data, Collection metaData) {

		lowLevelIO.toodiAddMetaDataObject(data, metaData);
	}

	@Override
	public void dmcAddMetaDataString(Object data, String metaData) {

		lowLevelIO.toodiAddMetaDataString(data, metaData);
	}

	/**
	 * The append methods hand the source array and a separate size to the backend. This class does
	 * not compare size with src.length, so any bounds checking is left to the backend.
	 */
	@Override
	public void dmcAppendBooleanValues(Object data, int column, boolean[] src, int size) {
		
		lowLevelIO.toodiAppendBooleanValues(data, column, src, size);
	}

	@Override
	public void dmcAppendByteValues(Object data, int column, byte[] src, int size) {
		
		lowLevelIO.toodiAppendByteValues(data, column, src, size);
	}

	/**
	 * The dmc names use Char, Int16, Int32 and Int64, while the backend uses Character, Short,
	 * Integer and Long. The Java array type is the same on both sides; for example, Int16 maps to
	 * short[] in both.
	 */
	@Override
	public void dmcAppendCharValues(Object data, int column, char[] src, int size) {
		
		lowLevelIO.toodiAppendCharacterValues(data, column, src, size);
	}

	@Override
	public void dmcAppendDoubleValues(Object data, int column, double[] src, int size) {
		
		lowLevelIO.toodiAppendDoubleValues(data, column, src, size);
	}

	@Override
	public void dmcAppendFloatValues(Object data, int column, float[] src, int size) {
		
		lowLevelIO.toodiAppendFloatValues(data, column, src, size);
	}

	@Override
	public void dmcAppendInt16Values(Object data, int column, short[] src, int size) {
		
		lowLevelIO.toodiAppendShortValues(data, column, src, size);
	}

	@Override
	public void dmcAppendInt32Values(Object data, int column, int[] src, int size) {
		
		lowLevelIO.toodiAppendIntegerValues(data, column, src, size);
	}

	@Override
	public void dmcAppendInt64Values(Object data, int column, long[] src, int size) {
		
		lowLevelIO.toodiAppendLongValues(data, column, src, size);
	}

	@Override
	public void dmcAppendStringValues(Object data, int column, String[] src, int size) {
		
		lowLevelIO.toodiAppendStringValues(data, column, src, size);
	}

	/**
	 * The stores handle is passed straight through. This class keeps no record of which transaction
	 * is open, so begin, commit, commitAndResume and rollback must be paired by the caller against
	 * the backend.
	 */
	@Override
	public void dmcBeginTransaction(Object stores) {

		lowLevelIO.toodiBeginTransaction(stores);
	}
	
	/**
	 * The close methods pass the caller's handle on unchanged. This class keeps no list of open
	 * handles, so it closes nothing on its own.
	 */
	@Override
	public void dmcCloseLLIO(Object LLIO) {

		lowLevelIO.toodiCloseLLIO(LLIO);
	}

	@Override
	public void dmcCloseObject(Object object) {

		lowLevelIO.toodiCloseObject(object);
	}

	@Override
	public void dmcCloseStores(Object stores) {

		lowLevelIO.toodiCloseStores(stores);
	}

	/**
	 * Closing a query takes both the stores handle and the result collection that a query method
	 * returned, so the caller must keep that collection until it is closed.
	 */
	@Override
	public void dmcCloseQuery(Object stores, Collection result) {

		lowLevelIO.toodiCloseQuery(stores, result);
	}

	@Override
	public void dmcCommitAndResume(Object stores) {

		lowLevelIO.toodiCommitAndResume(stores);
	}
	
	@Override
	public void dmcCommitTransaction(Object stores) {

		lowLevelIO.toodiCommitTransaction(stores);
	}
	
	@Override
	public void dmcDeletePersistent(Object object) {

		lowLevelIO.toodiDeletePersistent(object);
	}

	/**
	 * The safe and unsafe deletes map one to one onto distinct backend methods. The wrapper adds
	 * no check of its own to either, so the difference between them lies wholly in the backend.
	 */
	@Override
	public void dmcDeletePersistentUnsafe(Object object) {

		lowLevelIO.toodiDeletePersistentUnsafe(object);
	}

	@Override
	public void dmcEvict(Object object) {

		lowLevelIO.toodiEvict(object);
	}

	/**
	 * The get-all methods return a whole column as one array. The array the backend returns is
	 * handed to the caller as is, with no copy made here.
	 */
	@Override
	public boolean[] dmcGetAllBooleanValues(Object data, int column) {
	
		return lowLevelIO.toodiGetAllBooleanValues(data, column);
	}

	@Override
	public byte[] dmcGetAllByteValues(Object data, int column) {

		return lowLevelIO.toodiGetAllByteValues(data, column);
	}

	@Override
	public char[] dmcGetAllCharValues(Object data, int column) {

		return lowLevelIO.toodiGetAllCharacterValues(data, column);
	}

	@Override
	public double[] dmcGetAllDoubleValues(Object data, int column) {

		return lowLevelIO.toodiGetAllDoubleValues(data, column);
	}

	@Override
	public float[] dmcGetAllFloatValues(Object data, int column) {

		return lowLevelIO.toodiGetAllFloatValues(data, column);
	}

	@Override
	public short[] dmcGetAllInt16Values(Object data, int column) {

		return lowLevelIO.toodiGetAllShortValues(data, column);
	}

	@Override
	public int[] dmcGetAllInt32Values(Object data, int column) {

		return lowLevelIO.toodiGetAllIntegerValues(data, column);
	}

	@Override
	public long[] dmcGetAllInt64Values(Object data, int column) {

		return lowLevelIO.toodiGetAllLongValues(data, column);
	}

	@Override
	public String[] dmcGetAllStringValues(Object data, int column) {

		return lowLevelIO.toodiGetAllStringValues(data, column);
	}

	/**
	 * Associated objects are looked up by a String key. dmcGetAssociatedObjects returns the
	 * backend's raw Map for the data handle rather than a single entry.
	 */
	@Override
	public Object dmcGetAssociatedObject(Object data, String key) {

		return lowLevelIO.toodiGetAssociatedObject(data, key);
	}

	/**
	 * The Nominal variant takes a type name rather than an object, so it needs no open object
	 * handle; the other variant asks about a concrete object. Both take the same path string.
	 */
	@Override
	public List dmcGetAssociatedObjectsColumnInfoNominal(String objType, String path) {

		return lowLevelIO.toodiGetAssociatedObjectsColumnInfoNominal(objType, path);
	}

	@Override
	public List dmcGetAssociatedObjectsColumnInfo(Object object, String path) {

		return lowLevelIO.toodiGetAssociatedObjectsColumnInfo(object, path);
	}

	@Override
	public Map dmcGetAssociatedObjects(Object data) {

		return lowLevelIO.toodiGetAssociatedObjects(data);
	}

	/**
	 * firstRow and len are long, so a range can start beyond Integer.MAX_VALUE. The result is
	 * still a Java array, whose length is an int.
	 */
	@Override
	public boolean[] dmcGetBooleanValues(Object data, int column, long firstRow, long len) {

		return lowLevelIO.toodiGetBooleanValues(data, column, firstRow, len);
	}

	@Override
	public byte[] dmcGetByteValues(Object data, int column, long firstRow, long len) {

		return lowLevelIO.toodiGetByteValues(data, column, firstRow, len);
	}

	@Override
	public char[] dmcGetCharValues(Object data, int column, long firstRow, long len) {

		return lowLevelIO.toodiGetCharacterValues(data, column, firstRow, len);
	}

	/**
	 * Returns a fixed identifier and never touches the backend, so its result does not depend on
	 * whether dmcInitializeLLIO or any open call has run.
	 */
	@Override
	public String dmcGetDMCInfo() {
		
		return "TOODI";
	}

	@Override
	public double[] dmcGetDoubleValues(Object data, int column, long firstRow, long len) {

		return lowLevelIO.toodiGetDoubleValues(data, column, firstRow, len);
	}

	@Override
	public float[] dmcGetFloatValues(Object data, int column, long firstRow, long len) {

		return lowLevelIO.toodiGetFloatValues(data, column, firstRow, len);
	}

	@Override
	public short[] dmcGetInt16Values(Object data, int column, long firstRow, long len) {

		return lowLevelIO.toodiGetShortValues(data, column, firstRow, len);
	}

	@Override
	public int[] dmcGetInt32Values(Object data, int column, long firstRow, long len) {

		return lowLevelIO.toodiGetIntegerValues(data, column, firstRow, len);
	}

	@Override
	public long[] dmcGetInt64Values(Object data, int column, long firstRow, long len) {

		return lowLevelIO.toodiGetLongValues(data, column, firstRow, len);
	}

	@Override
	public Object dmcGetMetaDataObject(Object data, int idx) {

		return lowLevelIO.toodiGetMetaDataObject(data, idx);
	}

	/**
	 * This overload and the next take the stores handle rather than a data object. The second
	 * narrows the result by objType, and both return the backend's raw Set.
	 */
	@Override
	public Set dmcGetMetaDataObjects(Object stores) {

		return lowLevelIO.toodiGetMetaDataObjects(stores);
	}

	@Override
	public Set dmcGetMetaDataObjects(Object stores, String objType) {

		return lowLevelIO.toodiGetMetaDataObjects(stores, objType);
	}

	@Override
	public String dmcGetMetaDataString(Object data, int idx) {

		return lowLevelIO.toodiGetMetaDataString(data, idx);
	}

	@Override
	public Set dmcGetMetaKeys(Object data) {

		return lowLevelIO.toodiGetMetaKeys(data);
	}

	/**
	 * Returns the meta value as a String. The typed getters below return primitives, so they
	 * cannot signal an absent key with null; dmcMetaKeyIsPresent is the way to test for a key
	 * first.
	 */
	@Override
	public String dmcGetMetaValue(Object data, String key) {

		return lowLevelIO.toodiGetMetaValue(data, key);
	}

	@Override
	public boolean dmcGetMetaValueAsBoolean(Object data, String key) {

		return lowLevelIO.toodiGetMetaValueAsBoolean(data, key);
	}

	@Override
	public byte dmcGetMetaValueAsByte(Object data, String key) {

		return lowLevelIO.toodiGetMetaValueAsByte(data, key);
	}

	@Override
	public char dmcGetMetaValueAsChar(Object data, String key) {

		return lowLevelIO.toodiGetMetaValueAsCharacter(data, key);
	}

	@Override
	public double dmcGetMetaValueAsDouble(Object data, String key) {

		return lowLevelIO.toodiGetMetaValueAsDouble(data, key);
	}

	@Override
	public float dmcGetMetaValueAsFloat(Object data, String key) {

		return lowLevelIO.toodiGetMetaValueAsFloat(data, key);
	}

	@Override
	public short dmcGetMetaValueAsInt16(Object data, String key) {

		return lowLevelIO.toodiGetMetaValueAsShort(data, key);
	}

	@Override
	public int dmcGetMetaValueAsInt32(Object data, String key) {

		return lowLevelIO.toodiGetMetaValueAsInteger(data, key);
	}

	@Override
	public long dmcGetMetaValueAsInt64(Object data, String key) {

		return lowLevelIO.toodiGetMetaValueAsLong(data, key);
	}

	@Override
	public String dmcGetMetaValueAsString(Object data, String key) {

		return lowLevelIO.toodiGetMetaValueAsString(data, key);
	}

	/**
	 * Together these convert between a column's name and the int column number that the value,
	 * segment and append methods take.
	 */
	@Override
	public int dmcGetIndexOfColumn(Object data, String name) {

		return lowLevelIO.toodiGetIndexOfColumn(data, name);
	}

	@Override
	public String dmcGetNameOfColumn(Object data, int column) {

		return lowLevelIO.toodiGetNameOfColumn(data, column);
	}

	@Override
	public int dmcGetNumberOfColumns(Object data) {

		return lowLevelIO.toodiGetNumberOfColumns(data);
	}

	@Override
	public Set dmcGetObligatoryMetaKeys(Object data) {

		return lowLevelIO.toodiGetObligatoryMetaKeys(data);
	}

	/**
	 * Column size is a long, matching the long firstRow and len of the range getters. Segment
	 * sizes further down are int.
	 */
	@Override
	public long dmcGetSizeOfColumn(Object data, int column) {

		return lowLevelIO.toodiGetSizeOfColumn(data, column);
	}

	@Override
	public String[] dmcGetStringValues(Object data, int column, long firstRow, long len) {

		return lowLevelIO.toodiGetStringValues(data, column, firstRow, len);
	}
	
	public String dmcGetTime(Object data) {

		return lowLevelIO.toodiGetTime(data);
	}

	@Override
	public String dmcGetTypeOfColumn(Object data, int column) {

		return lowLevelIO.toodiGetTypeOfColumn(data, column);
	}

	@Override
	public String dmcGetUnitOfColumn(Object data, int column) {

		return lowLevelIO.toodiGetUnitOfColumn(data, column);
	}

	@Override
	public int dmcIndexOfMetaDataObject(Object data, Object metaData) {

		return lowLevelIO.toodiIndexOfMetaDataObject(data, metaData);
	}

	@Override
	public int dmcIndexOfMetaDataString(Object data, String metaData) {

		return lowLevelIO.toodiIndexOfMetaDataString(data, metaData);
	}

	/**
	 * The config string goes to the backend untouched, and the returned handle is passed back
	 * without inspection.
	 */
	@Override
	public Object dmcInitializeLLIO(String config) {

		return lowLevelIO.toodiInitializeLLIO(config);
	}

	/**
	 * Reads the object's objType meta value and then asks the backend whether that type is an
	 * instance of type. The read has to come first because toodiInstanceOf compares type names,
	 * not objects. For example, an object whose objType is "A" gets the result of
	 * toodiInstanceOf("A", type), the same as dmcInstanceOf("A", type).
	 */
	@Override
	public boolean dmcInstanceObjectOf(Object object, String type) {

		String realType = lowLevelIO.toodiGetMetaValueAsString(object, "objType");
		return lowLevelIO.toodiInstanceOf(realType, type);
	}
	
	@Override
	public boolean dmcInstanceOf(String realType, String type) {

		return lowLevelIO.toodiInstanceOf(realType, type);
	}

	@Override
	public boolean dmcMetaKeyIsPresent(Object data, String key) {

		return lowLevelIO.toodiMetaKeyIsPresent(data, key);
	}

	@Override
	public int dmcNumberOfMetaDataObjects(Object data) {

		return lowLevelIO.toodiNumberOfMetaDataObjects(data);
	}

	@Override
	public int dmcNumberOfMetaDataStrings(Object data) {

		return lowLevelIO.toodiNumberOfMetaDataStrings(data);
	}

	/**
	 * Both open methods take the same three arguments, the stores handle, an objType and an
	 * idisURL. Which one is called decides whether the backend is asked for a new object or an
	 * existing persistent one.
	 */
	@Override
	public Object dmcOpenNewObject(Object stores, String objType, String idisURL) {

		return lowLevelIO.toodiOpenNewObject(stores, objType, idisURL);
	}

	@Override
	public Object dmcOpenPersistentObject(Object stores, String objType, String idisURL) {

		return lowLevelIO.toodiOpenPersistentObject(stores, objType, idisURL);
	}

	@Override
	public Object dmcOpenStores(Object LLIO) {

		return lowLevelIO.toodiOpenStores(LLIO);
	}

	@Override
	public Collection dmcQueryFor(Object stores, String objType) {

		// name, metaDataSelection and sort are all null, so objects of the given type come back with
		// no filter and no requested sort; isForceRefresh is always passed as false.
		return lowLevelIO.toodiQueryAll(stores, objType, null, null, null, false);
	}	

	@Override
	public void dmcRemoveMetaKey(Object data, String key) {

		lowLevelIO.toodiRemoveMetaKey(data, key);
	}

	/**
	 * Unlike its neighbours, this forwards to the backend's refresh method rather than a
	 * toodi-prefixed one.
	 */
	@Override
	public void dmcRefresh(Object data) {
		
		lowLevelIO.refresh(data);
	}	

	@Override
	public void dmcReplaceMetaDataObject(Object data, int idx, Object metaData) {

		lowLevelIO.toodiReplaceMetaDataObject(data, idx, metaData);
	}

	@Override
	public void dmcReplaceMetaDataString(Object data, int idx, String metaData) {

		lowLevelIO.toodiReplaceMetaDataString(data, idx, metaData);
	}

	/**
	 * Detaching is done as a replace with null at idx, through toodiReplaceMetaDataObject, rather
	 * than by a separate removal call. Whether dmcNumberOfMetaDataObjects drops afterwards is up
	 * to the backend.
	 */
	@Override
	public void dmcDetachMetaDataObject(Object data, int idx) {

		lowLevelIO.toodiReplaceMetaDataObject(data, idx, null);
	}

	@Override
	public void dmcRollback(Object stores) {

		lowLevelIO.toodiRollback(stores);
	}

	/**
	 * The message is forwarded as is, with no trimming or length check here.
	 */
	@Override
	public void dmcSendSMS(String message) {

		lowLevelIO.toodiSendSMS(message);
	}

	/**
	 * The argument order is data, associated, key, whereas dmcGetAssociatedObject takes data and
	 * key only.
	 */
	@Override
	public void dmcSetAssociatedObject(Object data, Object associated, String key) {

		lowLevelIO.toodiSetAssociatedObject(data, associated, key);
	}

	/**
	 * This untyped setter carries the value as a String plus a dataType name. The typed setters
	 * below pass Java primitives instead.
	 */
	@Override
	public void dmcSetMetaValue(Object data, String key, String value, String dataType) {

		lowLevelIO.toodiSetMetaValue(data, key, value, dataType);
	}

	@Override
	public void dmcSetMetaValueAsBoolean(Object data, String key, boolean value) {

		lowLevelIO.toodiSetMetaValueAsBoolean(data, key, value);
	}

	@Override
	public void dmcSetMetaValueAsByte(Object data, String key, byte value) {

		lowLevelIO.toodiSetMetaValueAsByte(data, key, value);
	}

	@Override
	public void dmcSetMetaValueAsChar(Object data, String key, char value) {

		lowLevelIO.toodiSetMetaValueAsCharacter(data, key, value);
	}

	@Override
	public void dmcSetMetaValueAsDouble(Object data, String key, double value) {

		lowLevelIO.toodiSetMetaValueAsDouble(data, key, value);
	}

	@Override
	public void dmcSetMetaValueAsFloat(Object data, String key, float value) {

		lowLevelIO.toodiSetMetaValueAsFloat(data, key, value);
	}

	@Override
	public void dmcSetMetaValueAsInt16(Object data, String key, short value) {

		lowLevelIO.toodiSetMetaValueAsShort(data, key, value);
	}

	@Override
	public void dmcSetMetaValueAsInt32(Object data, String key, int value) {

		lowLevelIO.toodiSetMetaValueAsInteger(data, key, value);
	}

	@Override
	public void dmcSetMetaValueAsInt64(Object data, String key, long value) {

		lowLevelIO.toodiSetMetaValueAsLong(data, key, value);
	}

	@Override
	public void dmcSetMetaValueAsString(Object data, String key, String value) {

		lowLevelIO.toodiSetMetaValueAsString(data, key, value);
	}

	@Override
	public String dmcAboutStoreSystem(Object stores, String misc) {

		return lowLevelIO.toodiAboutStoreSystem(stores, misc);
	}

	/**
	 * Unsigned element types travel in the next wider signed Java array so that the whole unsigned
	 * range fits. Uint8 uses short[] (up to 255), Uint16 uses int[] (up to 65535) and Uint32 uses
	 * long[] (up to 4294967295). No range check is made on the way through.
	 */
	@Override
	public void dmcAppendUint16Values(Object data, int column, int[] src, int size) {

		lowLevelIO.toodiAppendUshortValues(data, column, src, size);
	}

	@Override
	public void dmcAppendUint32Values(Object data, int column, long[] src, int size) {

		lowLevelIO.toodiAppendUintegerValues(data, column, src, size);
	}

	@Override
	public void dmcAppendUint8Values(Object data, int column, short[] src, int size) {

		lowLevelIO.toodiAppendUbyteValues(data, column, src, size);
	}

	/**
	 * These two carry no values, only a column and an int segment number. They tell the backend
	 * about one segment without moving its data through this class.
	 */
	@Override
	public void dmcChangedSegment(Object data, int column, int segment) {

		lowLevelIO.toodiChangedSegment(data, column, segment);
	}

	@Override
	public void dmcEvictSegment(Object data, int column, int segment) {

		lowLevelIO.toodiEvictSegment(data, column, segment);
	}

	@Override
	public int[] dmcGetAllUint16Values(Object data, int column) {

		return lowLevelIO.toodiGetAllUshortValues(data, column);
	}

	@Override
	public long[] dmcGetAllUint32Values(Object data, int column) {

		return lowLevelIO.toodiGetAllUintegerValues(data, column);
	}

	@Override
	public short[] dmcGetAllUint8Values(Object data, int column) {

		return lowLevelIO.toodiGetAllUbyteValues(data, column);
	}

	/**
	 * The segment getters take an int segment number and return that segment's values as one
	 * array, using the same element-type mapping as the whole-column getters.
	 */
	@Override
	public boolean[] dmcGetBooleanSegment(Object data, int column, int segment) {

		return lowLevelIO.toodiGetBooleanSegment(data, column, segment);
	}

	@Override
	public byte[] dmcGetByteSegment(Object data, int column, int segment) {

		return lowLevelIO.toodiGetByteSegment(data, column, segment);
	}

	@Override
	public char[] dmcGetCharSegment(Object data, int column, int segment) {

		return lowLevelIO.toodiGetCharacterSegment(data, column, segment);
	}

	
	/**
	 * Segments are addressed by int numbers within a column. Value ranges elsewhere use long firstRow
	 * and len, so positions beyond the int range can be requested there but not as segment
	 * numbers.
	 */
	@Override public double[] dmcGetDoubleSegment(Object data, int column, int segment) { return lowLevelIO.toodiGetDoubleSegment(data, column, segment);}
	@Override public float [] dmcGetFloatSegment( Object data, int column, int segment) { return lowLevelIO.toodiGetFloatSegment ( data, column, segment);}

	/**
	 * Segment bounds and the segment count come from separate backend calls. This class caches
	 * none of them, so each call asks the backend afresh.
	 */
	@Override public int      dmcGetHighestSegmentNumber(Object data, int column) { return lowLevelIO.toodiGetHighestSegmentNumber(data, column);} 
	@Override public short [] dmcGetInt16Segment(        Object data, int column, int segment) { return lowLevelIO.toodiGetShortSegment  (data, column, segment); }
	@Override public int   [] dmcGetInt32Segment(        Object data, int column, int segment) { return lowLevelIO.toodiGetIntegerSegment(data, column, segment);}
	@Override public long  [] dmcGetInt64Segment(        Object data, int column, int segment) { return lowLevelIO.toodiGetLongSegment   (data, column, segment); }
	@Override public int      dmcGetLowestSegmentNumber(Object data, int column) { return lowLevelIO.toodiGetLowestSegmentNumber(data, column);}
	@Override public String   dmcGetNameOfSegment(     Object data, int column, int segmentNumber) { return lowLevelIO.toodiGetNameOfSegment(data, column, segmentNumber); }
	@Override public int      dmcGetNumberOfSegments(   Object data, int column) { return lowLevelIO.toodiGetNumberOfSegments(data, column);}
	/**
	 * firstRow and len are long, the same kind as in the range getters. The
	 * result is returned exactly as the backend builds it.
	 */
	@Override public int   [][] dmcGetSegmentNumbers(    Object data, int column, long firstRow, long len) { return lowLevelIO.toodiGetSegmentNumbers(data, column, firstRow, len); }
	/**
	 * The segment size is an int, so a single segment holds at most Integer.MAX_VALUE elements,
	 * while the column size can exceed that.
	 */
	@Override public int       dmcGetSizeOfSegment(      Object data, int column, int segmentNumber) { return lowLevelIO.toodiGetSizeOfSegment(data, column, segmentNumber); }
	@Override public String [] dmcGetStringSegment(      Object data, int column, int segment) {return lowLevelIO.toodiGetStringSegment(data, column, segment);}
	@Override public int      [] dmcGetUint16Segment(    Object data, int column, int segment) {return lowLevelIO.toodiGetUshortSegment(data, column, segment);}
	/**
	 * These range getters use the same widened arrays as the Uint appends: int[] for Uint16,
	 * long[] for Uint32 and short[] for Uint8.
	 */
	@Override public int      [] dmcGetUint16Values(     Object data, int column, long firstRow, long len) {return lowLevelIO.toodiGetUshortValues(data, column, firstRow, len); }
	@Override public long     [] dmcGetUint32Segment(    Object data, int column, int segment) {return lowLevelIO.toodiGetUintegerSegment(data, column, segment);}
	@Override public long     [] dmcGetUint32Values(     Object data, int column, long firstRow, long len) {return lowLevelIO.toodiGetUintegerValues(data, column, firstRow, len);}
	@Override public short    [] dmcGetUint8Segment(     Object data, int column, int segment) {return lowLevelIO.toodiGetUbyteSegment(data, column, segment);}
	@Override public short    [] dmcGetUint8Values(      Object data, int column, long firstRow, long len) {return lowLevelIO.toodiGetUbyteValues(data, column, firstRow, len); }
	@Override public void     dmcMakePersistent(         Object object) {lowLevelIO.toodiMakePersistent(object);}
	/**
	 * Returns the backend's verdict as a boolean. The obligatory keys it checks against can be
	 * listed with dmcGetObligatoryMetaKeys.
	 */
	@Override public boolean  dmcObligatoryMetaDataCheck(Object object) {return lowLevelIO.toodiObligatoryMetaDataCheck(object);}
	/**
	 * Arguments reach toodiQuery in the same order, with query before sort. The candidates
	 * overload below takes sort before query, and both are Strings, so swapping them at a call
	 * site still compiles.
	 */
	@SuppressWarnings("rawtypes")
	@Override public Collection dmcQuery(                 Object stores, String type, String name, Map metaDataSelection, String query, String sort, boolean isCaseSensitive, boolean isForceRefresh) { return lowLevelIO.toodiQuery            (stores, type, name, metaDataSelection, query, sort, isCaseSensitive, isForceRefresh);}
	/**
	 * Takes exactly the parameters of the first dmcQuery but goes to toodiQueryForCandidates
	 * instead of toodiQuery.
	 */
	@SuppressWarnings("rawtypes")
	@Override public Collection dmcQueryForCandidates(    Object stores, String type, String name, Map metaDataSelection, String query, String sort, boolean isCaseSensitive, boolean isForceRefresh) { return lowLevelIO.toodiQueryForCandidates(stores, type, name, metaDataSelection, query, sort, isCaseSensitive, isForceRefresh);}
	/**
	 * This overload takes candidates in the position where the other dmcQuery takes the
	 * isCaseSensitive flag. Both versions pass isForceRefresh on unchanged.
	 */
	@SuppressWarnings("rawtypes")
	@Override public Collection dmcQuery(                 Object stores, String type, String name, Map metaDataSelection, String sort, String query, Collection candidates, boolean isForceRefresh) { return lowLevelIO.toodiQuery            (stores, type, name, metaDataSelection, sort, query, candidates, isForceRefresh);}
	/**
	 * Takes no query string and no case flag. dmcQueryFor is this call with name,
	 * metaDataSelection and sort all null and isForceRefresh false.
	 */
	@SuppressWarnings("rawtypes")
	@Override public Collection dmcQueryAll(              Object stores, String type, String name, Map metaDataSelection, String sort, boolean isForceRefresh) { return lowLevelIO.toodiQueryAll         (stores, type, name, metaDataSelection, sort, isForceRefresh);}
	/**
	 * Segment setters pass the full array for one segment number. The Values setters pass size,
	 * src and segmentNumber, and the Part variants also carry a long firstRow and len. Every one
	 * keeps the backend's argument order.
	 */
	@Override public void dmcSetBooleanSegment(       Object object, int column, int segment, boolean[] src) {lowLevelIO.toodiSetBooleanSegment(object, column, segment, src); }
	/**
	 * Here size comes before src, while the Append methods take src before size. Mixing the two
	 * orders up fails to compile only where the types differ.
	 */
	@Override public void dmcSetBooleanValues(        Object object, int column, int size, boolean[] src, int segmentNumber) { lowLevelIO.toodiSetBooleanValues(        object, column, size, src, segmentNumber);  }
	@Override public void dmcSetBooleanValuesPart(    Object object, int column, int size, long firstRow, long len, boolean[] src, int segmentNumber) { lowLevelIO.toodiSetBooleanValuesPart( object, column, size, firstRow, len, src, segmentNumber);}
	@Override public void dmcSetByteSegment(          Object object, int column, int segment, byte[] src) {lowLevelIO.toodiSetByteSegment(object, column, segment, src);}
	@Override public void dmcSetByteValues(           Object object, int column, int size, byte[] src, int segmentNumber) { lowLevelIO.toodiSetByteValues(object, column, size, src, segmentNumber); }
	@Override public void dmcSetByteValuesPart(       Object object, int column, int size, long firstRow, long len, byte[] src, int segmentNumber) { lowLevelIO.toodiSetByteValuesPart( object, column, size, firstRow, len, src, segmentNumber); }
	@Override public void dmcSetCharSegment(          Object object, int column, int segment, char[] src) {lowLevelIO.toodiSetCharacterSegment(object, column, segment, src);}
	@Override public void dmcSetCharValues(           Object object, int column, int size, char[] src, int segmentNumber) { lowLevelIO.toodiSetCharacterValues(        object, column, size, src, segmentNumber); }
	@Override public void dmcSetCharValuesPart(       Object object, int column, int size, long firstRow, long len, char[] src, int segmentNumber) { lowLevelIO.toodiSetCharacterValuesPart( object, column, size, firstRow, len, src, segmentNumber); }
	@Override public void dmcSetDoubleSegment(        Object object, int column, int segment, double[] src) { lowLevelIO.toodiSetDoubleSegment(object, column, segment, src); }
	@Override public void dmcSetDoubleValues(         Object object, int column, int size, double[] src, int segmentNumber) { lowLevelIO.toodiSetDoubleValues(         object, column, size, src, segmentNumber); }
	@Override public void dmcSetDoubleValuesPart(     Object object, int column, int size, long firstRow, long len, double[] src, int segmentNumber) { lowLevelIO.toodiSetDoubleValuesPart(  object, column, size, firstRow, len, src, segmentNumber); }
	@Override public void dmcSetFloatSegment(         Object object, int column, int segment, float[] src) { lowLevelIO.toodiSetFloatSegment(object, column, segment, src); }
	@Override public void dmcSetFloatValues(          Object object, int column, int size, float[] src, int segmentNumber) { lowLevelIO.toodiSetFloatValues(          object, column, size, src, segmentNumber); }
	@Override public void dmcSetFloatValuesPart(      Object object, int column, int size, long firstRow, long len, float[] src, int segmentNumber) { lowLevelIO.toodiSetFloatValuesPart(   object, column, size, firstRow, len, src, segmentNumber); }
	@Override public void dmcSetInt16Segment(         Object object, int column, int segment, short[] src) { lowLevelIO.toodiSetShortSegment(object, column, segment, src); }
	@Override public void dmcSetInt16Values(          Object object, int column, int size, short[] src, int segmentNumber) { lowLevelIO.toodiSetShortValues(          object, column, size, src, segmentNumber); }
	@Override public void dmcSetInt16ValuesPart(      Object object, int column, int size, long firstRow, long len, short[] src, int segmentNumber) { lowLevelIO.toodiSetShortValuesPart(  object, column, size, firstRow, len, src, segmentNumber); }
	@Override public void dmcSetInt32Segment(         Object object, int column, int segment, int[] src) { lowLevelIO.toodiSetIntegerSegment(object, column, segment, src); }
	@Override public void dmcSetInt32Values(          Object object, int column, int size, int[] src, int segmentNumber) { lowLevelIO.toodiSetIntegerValues(          object, column, size, src, segmentNumber); }
	@Override public void dmcSetInt32ValuesPart(      Object object, int column, int size, long firstRow, long len, int[] src, int segmentNumber) { lowLevelIO.toodiSetIntegerValuesPart(  object, column, size, firstRow, len, src, segmentNumber); }
	@Override public void dmcSetInt64Segment(         Object object, int column, int segment, long[] src) { lowLevelIO.toodiSetLongSegment(object, column, segment, src); }
	@Override public void dmcSetInt64Values(          Object object, int column, int size, long[] src, int segmentNumber) { lowLevelIO.toodiSetLongValues(          object, column, size, src, segmentNumber); }
	@Override public void dmcSetInt64ValuesPart(      Object object, int column, int size, long firstRow, long len, long[] src, int segmentNumber) { lowLevelIO.toodiSetLongValuesPart(   object, column, size, firstRow, len, src, segmentNumber); }
	@Override public void dmcSetStringSegment(        Object object, int column, int segment, String[] src) { lowLevelIO.toodiSetStringSegment(object, column, segment, src); }
	@Override public void dmcSetStringValues(         Object object, int column, int size, String[] src, int segmentNumber) { lowLevelIO.toodiSetStringValues(         object, column, size, src, segmentNumber); }
	@Override public void dmcSetStringValuesPart(     Object object, int column, int size, long firstRow, long len, String[] src, int segmentNumber) { lowLevelIO.toodiSetStringValuesPart(  object, column, size, firstRow, len, src, segmentNumber); }
	/**
	 * The unsigned setters take the same widened arrays as the unsigned getters, so a Uint8 value
	 * of 200 is stored from a short element holding 200.
	 */
	@Override public void dmcSetUint16Segment(        Object object, int column, int segment, int[] src) { lowLevelIO.toodiSetUshortSegment(object, column, segment, src);}
	@Override public void dmcSetUint16Values(         Object object, int column, int size, int[] src, int segmentNumber) { lowLevelIO.toodiSetUshortValues(object, column, size, src, segmentNumber);}
	@Override public void dmcSetUint16ValuesPart(     Object object, int column, int size, long firstRow, long len, int[] src, int segmentNumber) { lowLevelIO.toodiSetUshortValuesPart(  object, column, size, firstRow, len, src, segmentNumber );}
	@Override public void dmcSetUint32Segment(        Object object, int column, int segment, long[] src)  { lowLevelIO.toodiSetUintegerSegment(object, column, segment, src); }
	@Override public void dmcSetUint32Values(         Object object, int column, int size, long[] src, int segmentNumber) { lowLevelIO.toodiSetUintegerValues(         object, column, size, src, segmentNumber); }
	@Override public void dmcSetUint32ValuesPart(     Object object, int column, int size, long firstRow, long len, long[] src, int segmentNumber) { lowLevelIO.toodiSetUintegerValuesPart(  object, column, size, firstRow, len, src, segmentNumber); }
	@Override public void dmcSetUint8Segment(         Object object, int column, int segment, short[] src ) { lowLevelIO.toodiSetUbyteSegment(object, column, segment, src); }
	@Override public void dmcSetUint8Values(          Object object, int column, int size, short[] src, int segmentNumber) { lowLevelIO.toodiSetUbyteValues(          object, column, size, src, segmentNumber); }
	@Override public void dmcSetUint8ValuesPart(      Object object, int column, int size, long firstRow, long len, short[] src, int segmentNumber) { lowLevelIO.toodiSetUbyteValuesPart(  object, column, size, firstRow, len, src, segmentNumber ); }

	/**
	 * The generic methods move column values as Object[] for any element type. Any boxing or
	 * conversion belongs to the backend.
	 */
	@Override public Object[] dmcGetGenericSegment(Object object, int column, int segment) { return lowLevelIO.toodiGetGenericSegment(object, column, segment); }

	@Override public Object[] dmcGetAllGenericValues(Object object, int column) 	{ return lowLevelIO.toodiGetAllGenericValues(object, column); 	}
	@Override public void dmcAppendGenericValues(Object object, int column, Object[] src, int size) 	{ lowLevelIO.toodiAppendGenericValues(object, column, src, size); 	}
	@Override public Object[] dmcGetGenericValues(Object object, int column, long firstRow, long len) 	{ return lowLevelIO.toodiGetGenericValues(object, column, firstRow, len); 	}
	
	@Override public void dmcSetGenericSegment(Object object, int column, int segment, Object[] src) {lowLevelIO.toodiSetGenericSegment(object, column, segment, src);}
	@Override public void dmcSetGenericValues(Object object, int column, int size, Object[] src, int segmentNumber) { lowLevelIO.toodiSetGenericValues(object, column, size, src, segmentNumber); }
	@Override public void dmcSetGenericValuesPart(Object object, int column, int size, long firstRow, long len, Object[] src, int segmentNumber) { lowLevelIO.toodiSetGenericValuesPart(object, column, size, firstRow, len, src, segmentNumber); }

	@Override public void dmcDeletePersistentButStoreMetaData(Object object) {lowLevelIO.toodiDeletePersistentButStoreMetaData(object);}
	/**
	 * This overload delegates to the one-argument version, so both reach
	 * toodiDeletePersistentButStoreMetaData through the same path.
	 */
	public void dmcDeletePersistentButStoreMetaData(Object object, int length) { dmcDeletePersistentButStoreMetaData(object); }
	/**
	 * Takes start and end rather than firstRow and len, so a range known as firstRow 100 and len
	 * 50 has to be converted before it is passed here. Whether end is inclusive is decided by the
	 * backend.
	 */
	@Override public void dmcEvictColumnPart(          Object object, int column, long start, long end) {lowLevelIO.toodiEvictColumnPart(object, column, start, end);}

	/**
	 * Object log strings are read one at a time by index, and the companion method gives how many
	 * there are.
	 */
	@Override public String dmcGetObjectLogString(      Object object, int index) {  return lowLevelIO.toodiGetObjectLogString(object, index);	}
	@Override public int    dmcNumberOfObjectLogStrings(Object object)            {  return lowLevelIO.toodiNumberOfObjectLogStrings(object);	}
	/**
	 * The store log calls pass userName and password on to the backend as plain String arguments,
	 * unchanged.
	 */
	@Override public String dmcGetStoreLogString      (Object store, String userName, String password, int index) {  return lowLevelIO.toodiGetStoreLogString      (store, userName, password, index);	}
	@Override public int    dmcNumberOfStoreLogStrings(Object store, String userName, String password)            {  return lowLevelIO.toodiNumberOfStoreLogStrings(store, userName, password);	}
	/**
	 * Forwards the caller's isForce flag as given.
	 */
	@Override public String dmcReserveID      (Object stores, boolean isForce, String objType, String idisURL) { return lowLevelIO.toodiReserveID      (stores, isForce, objType, idisURL); }
	/**
	 * Calls the same backend method as dmcReserveID, but always with isForce false; the flag
	 * parameter is not passed on. So dmcGetID(s, true, t, u) and dmcReserveID(s, false, t, u) make
	 * the same backend call.
	 */
	@Override public String dmcGetID          (Object stores, boolean flag,    String objType, String idisURL) { return lowLevelIO.toodiReserveID      (stores, false,   objType, idisURL); }
	@Override public String dmcGetCurrentSessionID(Object LLIO, String idType, Object LLIOitem) { return lowLevelIO.toodiGetCurrentSessionID(LLIO, idType, LLIOitem); }

	@Override public void   dmcFreezeObject(                Object object)             {lowLevelIO.toodiFreezeObject(object);}
	@Override public void   dmcFreezeObligatoryMetaData(       Object object)             {lowLevelIO.toodiFreezeObligatoryMetaData(object);}
	/**
	 * Column data is removed through segment removal in the backend, at three widths: all segments
	 * of all columns, all segments of one column, or a single segment.
	 */
	@Override public void   dmcRemoveAllColumnData(           Object object) {lowLevelIO.toodiRemoveAllSegments(object);}
	@Override public void   dmcRemoveColumnData(        Object object, int column) {lowLevelIO.toodiRemoveAllSegmentsOfColumn(object, column);}
	@Override public void   dmcRemoveSegment(     Object object, int column, int   segment) {lowLevelIO.toodiRemoveSegment(object, column, segment);}

	/**
	 * The query object is passed to the backend without inspection. The returned raw Collection is
	 * the same kind the other query methods give back.
	 */
	@SuppressWarnings("rawtypes")
	@Override public Collection dmcQueryWithQueryObject(  Object stores, Object queryObject) { return lowLevelIO.toodiQueryWithQueryObject(stores, queryObject); }

	/**
	 * Trims label and content first, so a null label or content throws NullPointerException before
	 * any window is created. Each call builds its own GUIDemo, reads the result for the trimmed
	 * content, and closes the GUI before returning; no GUI object is kept in a field.
	 */
	@Override
	public String dmcGui(String label, String content) {
		label = label.trim();
		content = content.trim();
		GUIDemo gui = new GUIDemo (label);
		String result = gui.Result(content);
		gui.closeGUI();
		return result;
	}

	/**
	 * Follows the same sequence as the two-argument version, with command also trimmed and passed
	 * to the two-argument Result. A null command fails at its trim, before the window is built.
	 */
	@Override
	public String dmcGui(String label, String content, String command) {
		label = label.trim();
		content = content.trim();
		command = command.trim();
		GUIDemo gui = new GUIDemo (label);
		String result = gui.Result(content, command);
		gui.closeGUI();
		return result;
	}	
}
