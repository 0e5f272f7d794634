/*
 * Declares the full set of low-level calls a store back end offers: library and store handles,
 * transactions, objects, queries, meta data, logs, segmented column data and deletion. All handles
 * are untyped Objects. toodiInitializeLLIO returns a library handle, toodiOpenStores turns it into
 * a stores handle, and object calls take handles from toodiOpenNewObject or
 * toodiOpenPersistentObject. In SuperStore, the shown implementation, object changes need a
 * transaction begun on the stores handle and reach disk only at commit. Column data is addressed
 * by a part index (dataIndex) and a segment number, with one block of methods for each element
 * type.
 */
package toodi;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The back end of the LLIO calls: every method that planck.idis.LLIOtoodi hands a dmc call on to,
 * with the parameters in the order of the dmc method that calls it.
 */
public interface LowLevelIO {

	// library, stores and transactions

	Object toodiInitializeLLIO(String initString);
	/**
	 * Takes the library handle from toodiInitializeLLIO, not a stores handle.
	 */
	void toodiCloseLLIO(Object LLIO);
	/**
	 * Returns the stores handle that transaction, query and object calls take. SuperStore loads
	 * the committed meta data into it and logs the opening.
	 */
	Object toodiOpenStores(Object LLIO);
	/**
	 * In SuperStore an open transaction is rolled back here, so changes not yet committed are
	 * lost.
	 */
	void toodiCloseStores(Object stores);
	/**
	 * Changes made between this call and a commit or rollback are kept in the handle. SuperStore
	 * refuses object changes outside a transaction with IllegalStateException.
	 */
	void toodiBeginTransaction(Object stores);
	/**
	 * SuperStore writes the handle's segments and changed records, logs the created and deleted
	 * objects, and ends the transaction. It throws if no transaction is open.
	 */
	void toodiCommitTransaction(Object stores);
	/**
	 * Commits and then begins again, so the handle can keep changing objects without a separate
	 * begin call.
	 */
	void toodiCommitAndResume(Object stores);
	/**
	 * Drops every uncommitted change by reloading the committed meta data and clearing the segment
	 * cache.
	 */
	void toodiRollback(Object stores);

	// objects, queries and IDs

	Object toodiOpenNewObject(Object stores, String objType, String idisURL);
	/**
	 * Opens an existing persistent object. objType must be its type or one of its supertypes, or
	 * SuperStore throws.
	 */
	Object toodiOpenPersistentObject(Object stores, String objType, String idisURL);
	/**
	 * Once closed, SuperStore refuses every later call on this handle.
	 */
	void toodiCloseObject(Object object);
	/**
	 * Replaces the object's in-memory record with the committed one and drops its cached segments.
	 */
	void refresh(Object object);
	/**
	 * Marks the object persistent within the transaction. SuperStore also marks every record it
	 * commits as persistent.
	 */
	void toodiMakePersistent(Object object);
	/**
	 * Results are collections of idisURLs of persistent objects, filtered by type, name pattern, a
	 * key-to-condition map and a query string, then sorted.
	 */
	Collection toodiQuery(Object stores, String objType, String name, Map metaDataSelection, String query, String sort, boolean isCaseSensitive, boolean isForceRefresh);
	/**
	 * Note that sort comes before query here. candidates limits the search to the given URLs or
	 * handles, and SuperStore always matches this overload case-insensitively.
	 */
	Collection toodiQuery(Object stores, String objType, String name, Map metaDataSelection, String sort, String query, Collection candidates, boolean isForceRefresh);
	/**
	 * The same search as toodiQuery, but SuperStore leaves the result unsorted.
	 */
	Collection toodiQueryForCandidates(Object stores, String objType, String name, Map metaDataSelection, String query, String sort, boolean isCaseSensitive, boolean isForceRefresh);
	/**
	 * No query string is taken, and SuperStore matches case-sensitively.
	 */
	Collection toodiQueryAll(Object stores, String objType, String name, Map metaDataSelection, String sort, boolean isForceRefresh);
	/**
	 * In SuperStore the query object is a Map from meta key to condition, used like
	 * metaDataSelection.
	 */
	Collection toodiQueryWithQueryObject(Object stores, Object queryObject);
	/**
	 * SuperStore clears the result collection, so read the result before closing it.
	 */
	void toodiCloseQuery(Object stores, Collection result);
	/**
	 * Returns object handles, not URLs, one for each persistent object.
	 */
	Set toodiGetMetaDataObjects(Object stores);
	/**
	 * Limited to objType and its subtypes.
	 */
	Set toodiGetMetaDataObjects(Object stores, String objType);
	/**
	 * SuperStore returns a stored ID unless isForce is set. Without isForce it returns an empty
	 * string for an unknown object; otherwise it makes a new objType#UUID ID.
	 */
	String toodiReserveID(Object stores, boolean isForce, String objType, String idisURL);
	/**
	 * SuperStore returns the stores handle's session ID, whatever idType and item are.
	 */
	String toodiGetCurrentSessionID(Object handle, String idType, Object item);
	/**
	 * SuperStore returns the single key=value line whose key equals parameter, or all its lines
	 * joined by newlines when none does.
	 */
	String toodiAboutStoreSystem(Object stores, String parameter);
	/**
	 * True when superType is objType itself or on objType's chain of supertypes in the schema.
	 */
	boolean toodiInstanceOf(String objType, String superType);
	/**
	 * SuperStore needs the toodi.gsm.device and toodi.sms.number system properties set.
	 */
	void toodiSendSMS(String message);

	// meta data

	Set toodiGetObligatoryMetaKeys(Object object);
	/**
	 * True when every obligatory key of the type and its supertypes has a meta value.
	 */
	boolean toodiObligatoryMetaDataCheck(Object object);
	/**
	 * After this, obligatory keys can no longer be set or removed, but other keys still can.
	 */
	void toodiFreezeObligatoryMetaData(Object object);
	/**
	 * After this, SuperStore refuses every change to the object, its data segments included.
	 */
	void toodiFreezeObject(Object object);
	/**
	 * value is parsed according to dataType, which in SuperStore is one of Double, Float, Byte,
	 * Int16, Int32, Int64, Boolean, Char or String. Any other name throws.
	 */
	void toodiSetMetaValue(Object object, String key, String value, String dataType);
	/**
	 * Returns the value as text, or null when the key is absent.
	 */
	String toodiGetMetaValue(Object object, String key);
	void toodiRemoveMetaKey(Object object, String key);
	boolean toodiMetaKeyIsPresent(Object object, String key);
	Set toodiGetMetaKeys(Object object);
	/**
	 * The typed setters store the value as that Java type. The typed getters convert any stored
	 * number, or parse the stored text, and throw when the key is absent.
	 */
	void toodiSetMetaValueAsDouble(Object object, String key, double value);
	double toodiGetMetaValueAsDouble(Object object, String key);
	void toodiSetMetaValueAsFloat(Object object, String key, float value);
	float toodiGetMetaValueAsFloat(Object object, String key);
	void toodiSetMetaValueAsByte(Object object, String key, byte value);
	/**
	 * Narrowing getters keep the low bits, so a stored 300 read as a byte gives 44.
	 */
	byte toodiGetMetaValueAsByte(Object object, String key);
	void toodiSetMetaValueAsShort(Object object, String key, short value);
	short toodiGetMetaValueAsShort(Object object, String key);
	void toodiSetMetaValueAsInteger(Object object, String key, int value);
	int toodiGetMetaValueAsInteger(Object object, String key);
	void toodiSetMetaValueAsLong(Object object, String key, long value);
	long toodiGetMetaValueAsLong(Object object, String key);
	void toodiSetMetaValueAsBoolean(Object object, String key, boolean value);
	boolean toodiGetMetaValueAsBoolean(Object object, String key);
	void toodiSetMetaValueAsCharacter(Object object, String key, char value);
	char toodiGetMetaValueAsCharacter(Object object, String key);
	void toodiSetMetaValueAsString(Object object, String key, String value);
	String toodiGetMetaValueAsString(Object object, String key);

	/**
	 * Meta data strings and meta data objects are lists on the object, with indexes from 0 in
	 * insertion order.
	 */
	void toodiAddMetaDataString(Object object, String value);
	String toodiGetMetaDataString(Object object, int index);
	int toodiIndexOfMetaDataString(Object object, String value);
	int toodiNumberOfMetaDataStrings(Object object);
	void toodiReplaceMetaDataString(Object object, int index, String value);
	/**
	 * Stores the reference by name:version. While this reference is held, toodiDeletePersistent
	 * refuses to delete the referenced object.
	 */
	void toodiAddMetaDataObject(Object object, Object metaDataObject);
	/**
	 * Adds each element in the collection's iteration order.
	 */
	void toodiAddMetaDataObject(Object object, Collection metaDataObjects);
	Object toodiGetMetaDataObject(Object object, int index);
	int toodiIndexOfMetaDataObject(Object object, Object metaDataObject);
	int toodiNumberOfMetaDataObjects(Object object);
	/**
	 * A null metaDataObject leaves a null entry at that index.
	 */
	void toodiReplaceMetaDataObject(Object object, int index, Object metaDataObject);
	/**
	 * Replaces any object already associated under key.
	 */
	void toodiSetAssociatedObject(Object object, Object associated, String key);
	Object toodiGetAssociatedObject(Object object, String key);
	/**
	 * Maps each association key to a handle of its object, sorted by key in SuperStore.
	 */
	Map toodiGetAssociatedObjects(Object object);
	/**
	 * Walks a dot-separated path of association keys through the schema, starting from objType,
	 * and returns the name:type:unit column strings of the type it reaches.
	 */
	List toodiGetAssociatedObjectsColumnInfoNominal(String objType, String path);
	/**
	 * The same walk, but over the stored associations of a live object, using the columns that
	 * object reports.
	 */
	List toodiGetAssociatedObjectsColumnInfo(Object object, String path);

	// logs

	String toodiGetObjectLogString(Object object, int index);
	/**
	 * The object log holds its created, committed, frozen and data-deleted entries, oldest first.
	 */
	int toodiNumberOfObjectLogStrings(Object object);
	/**
	 * The timestamp of the object's newest log entry.
	 */
	String toodiGetTime(Object object);
	/**
	 * Store log lines are filtered by userName, and a null or empty userName gives every line.
	 */
	String toodiGetStoreLogString(Object handle, String userName, String password, int index);
	int toodiNumberOfStoreLogStrings(Object handle, String userName, String password);

	// data parts and segments

	int toodiGetNumberOfColumns(Object object);
	/**
	 * Returns -1 when no column has this name.
	 */
	int toodiGetIndexOfColumn(Object object, String name);
	String toodiGetNameOfColumn(Object object, int dataIndex);
	String toodiGetTypeOfColumn(Object object, int dataIndex);
	String toodiGetUnitOfColumn(Object object, int dataIndex);
	/**
	 * The number of rows in the part, summed over its segments.
	 */
	long toodiGetSizeOfColumn(Object object, int dataIndex);
	int toodiGetNumberOfSegments(Object object, int dataIndex);
	int toodiGetSizeOfSegment(Object object, int dataIndex, int segmentNumber);
	String toodiGetNameOfSegment(Object object, int dataIndex, int segmentNumber);
	/**
	 * Lowest and highest both return -1 for a part with no segments, so appending to an empty part
	 * starts at segment 0.
	 */
	int toodiGetLowestSegmentNumber(Object object, int dataIndex);
	int toodiGetHighestSegmentNumber(Object object, int dataIndex);
	/**
	 * Each entry is {segment number, first row of that segment in the part, row count}, for every
	 * segment that overlaps rows firstRow to firstRow+len-1.
	 */
	int[][] toodiGetSegmentNumbers(Object object, int dataIndex, long firstRow, long len);
	/**
	 * Marks a segment that was edited in place, in the array a segment getter returned, so it is
	 * written at commit.
	 */
	void toodiChangedSegment(Object object, int dataIndex, int segmentNumber);
	void toodiRemoveSegment(Object object, int dataIndex, int segmentNumber);
	void toodiRemoveAllSegmentsOfColumn(Object object, int dataIndex);
	void toodiRemoveAllSegments(Object object);
	/**
	 * Eviction drops cached arrays that hold no uncommitted change, and they are read again from
	 * disk when next needed.
	 */
	void toodiEvict(Object object);
	void toodiEvictSegment(Object object, int dataIndex, int segmentNumber);
	/**
	 * toRow is inclusive.
	 */
	void toodiEvictColumnPart(Object object, int dataIndex, long fromRow, long toRow);

	/**
	 * Each element type has the same seven calls. SetSegment stores the given array itself as the
	 * segment. SetValues stores its first size elements. SetValuesPart copies len values into the
	 * segment from row firstRow.
	 */
	void toodiSetBooleanSegment(Object object, int dataIndex, int segmentNumber, boolean[] segment);
	void toodiSetBooleanValues(Object object, int dataIndex, int size, boolean[] segment, int segmentNumber);
	void toodiSetBooleanValuesPart(Object object, int dataIndex, int size, long firstRow, long len, boolean[] segment, int segmentNumber);
	/**
	 * Adds the first size values as a new segment numbered one past the highest.
	 */
	void toodiAppendBooleanValues(Object object, int dataIndex, boolean[] values, int size);
	/**
	 * The segment getter returns the cached array itself, so edits to it need toodiChangedSegment.
	 * The All and ranged getters copy rows across segments in number order.
	 */
	boolean[] toodiGetBooleanSegment(Object object, int dataIndex, int segmentNumber);
	boolean[] toodiGetAllBooleanValues(Object object, int dataIndex);
	boolean[] toodiGetBooleanValues(Object object, int dataIndex, long firstRow, long len);

	void toodiSetByteSegment(Object object, int dataIndex, int segmentNumber, byte[] segment);
	void toodiSetByteValues(Object object, int dataIndex, int size, byte[] segment, int segmentNumber);
	void toodiSetByteValuesPart(Object object, int dataIndex, int size, long firstRow, long len, byte[] segment, int segmentNumber);
	void toodiAppendByteValues(Object object, int dataIndex, byte[] values, int size);
	byte[] toodiGetByteSegment(Object object, int dataIndex, int segmentNumber);
	byte[] toodiGetAllByteValues(Object object, int dataIndex);
	byte[] toodiGetByteValues(Object object, int dataIndex, long firstRow, long len);

	void toodiSetCharacterSegment(Object object, int dataIndex, int segmentNumber, char[] segment);
	void toodiSetCharacterValues(Object object, int dataIndex, int size, char[] segment, int segmentNumber);
	void toodiSetCharacterValuesPart(Object object, int dataIndex, int size, long firstRow, long len, char[] segment, int segmentNumber);
	void toodiAppendCharacterValues(Object object, int dataIndex, char[] values, int size);
	char[] toodiGetCharacterSegment(Object object, int dataIndex, int segmentNumber);
	char[] toodiGetAllCharacterValues(Object object, int dataIndex);
	char[] toodiGetCharacterValues(Object object, int dataIndex, long firstRow, long len);

	void toodiSetDoubleSegment(Object object, int dataIndex, int segmentNumber, double[] segment);
	void toodiSetDoubleValues(Object object, int dataIndex, int size, double[] segment, int segmentNumber);
	void toodiSetDoubleValuesPart(Object object, int dataIndex, int size, long firstRow, long len, double[] segment, int segmentNumber);
	void toodiAppendDoubleValues(Object object, int dataIndex, double[] values, int size);
	double[] toodiGetDoubleSegment(Object object, int dataIndex, int segmentNumber);
	double[] toodiGetAllDoubleValues(Object object, int dataIndex);
	double[] toodiGetDoubleValues(Object object, int dataIndex, long firstRow, long len);

	void toodiSetFloatSegment(Object object, int dataIndex, int segmentNumber, float[] segment);
	void toodiSetFloatValues(Object object, int dataIndex, int size, float[] segment, int segmentNumber);
	void toodiSetFloatValuesPart(Object object, int dataIndex, int size, long firstRow, long len, float[] segment, int segmentNumber);
	void toodiAppendFloatValues(Object object, int dataIndex, float[] values, int size);
	float[] toodiGetFloatSegment(Object object, int dataIndex, int segmentNumber);
	float[] toodiGetAllFloatValues(Object object, int dataIndex);
	float[] toodiGetFloatValues(Object object, int dataIndex, long firstRow, long len);

	void toodiSetIntegerSegment(Object object, int dataIndex, int segmentNumber, int[] segment);
	void toodiSetIntegerValues(Object object, int dataIndex, int size, int[] segment, int segmentNumber);
	void toodiSetIntegerValuesPart(Object object, int dataIndex, int size, long firstRow, long len, int[] segment, int segmentNumber);
	void toodiAppendIntegerValues(Object object, int dataIndex, int[] values, int size);
	int[] toodiGetIntegerSegment(Object object, int dataIndex, int segmentNumber);
	int[] toodiGetAllIntegerValues(Object object, int dataIndex);
	int[] toodiGetIntegerValues(Object object, int dataIndex, long firstRow, long len);

	void toodiSetLongSegment(Object object, int dataIndex, int segmentNumber, long[] segment);
	void toodiSetLongValues(Object object, int dataIndex, int size, long[] segment, int segmentNumber);
	void toodiSetLongValuesPart(Object object, int dataIndex, int size, long firstRow, long len, long[] segment, int segmentNumber);
	void toodiAppendLongValues(Object object, int dataIndex, long[] values, int size);
	long[] toodiGetLongSegment(Object object, int dataIndex, int segmentNumber);
	long[] toodiGetAllLongValues(Object object, int dataIndex);
	long[] toodiGetLongValues(Object object, int dataIndex, long firstRow, long len);

	void toodiSetShortSegment(Object object, int dataIndex, int segmentNumber, short[] segment);
	void toodiSetShortValues(Object object, int dataIndex, int size, short[] segment, int segmentNumber);
	void toodiSetShortValuesPart(Object object, int dataIndex, int size, long firstRow, long len, short[] segment, int segmentNumber);
	void toodiAppendShortValues(Object object, int dataIndex, short[] values, int size);
	short[] toodiGetShortSegment(Object object, int dataIndex, int segmentNumber);
	short[] toodiGetAllShortValues(Object object, int dataIndex);
	short[] toodiGetShortValues(Object object, int dataIndex, long firstRow, long len);

	void toodiSetStringSegment(Object object, int dataIndex, int segmentNumber, String[] segment);
	void toodiSetStringValues(Object object, int dataIndex, int size, String[] segment, int segmentNumber);
	void toodiSetStringValuesPart(Object object, int dataIndex, int size, long firstRow, long len, String[] segment, int segmentNumber);
	void toodiAppendStringValues(Object object, int dataIndex, String[] values, int size);
	String[] toodiGetStringSegment(Object object, int dataIndex, int segmentNumber);
	String[] toodiGetAllStringValues(Object object, int dataIndex);
	String[] toodiGetStringValues(Object object, int dataIndex, long firstRow, long len);

	/**
	 * Unsigned types travel one Java size wider: unsigned bytes in short arrays, unsigned shorts
	 * in int arrays and unsigned ints in long arrays.
	 */
	void toodiSetUbyteSegment(Object object, int dataIndex, int segmentNumber, short[] segment);
	void toodiSetUbyteValues(Object object, int dataIndex, int size, short[] segment, int segmentNumber);
	void toodiSetUbyteValuesPart(Object object, int dataIndex, int size, long firstRow, long len, short[] segment, int segmentNumber);
	void toodiAppendUbyteValues(Object object, int dataIndex, short[] values, int size);
	short[] toodiGetUbyteSegment(Object object, int dataIndex, int segmentNumber);
	short[] toodiGetAllUbyteValues(Object object, int dataIndex);
	short[] toodiGetUbyteValues(Object object, int dataIndex, long firstRow, long len);

	void toodiSetUshortSegment(Object object, int dataIndex, int segmentNumber, int[] segment);
	void toodiSetUshortValues(Object object, int dataIndex, int size, int[] segment, int segmentNumber);
	void toodiSetUshortValuesPart(Object object, int dataIndex, int size, long firstRow, long len, int[] segment, int segmentNumber);
	void toodiAppendUshortValues(Object object, int dataIndex, int[] values, int size);
	int[] toodiGetUshortSegment(Object object, int dataIndex, int segmentNumber);
	int[] toodiGetAllUshortValues(Object object, int dataIndex);
	int[] toodiGetUshortValues(Object object, int dataIndex, long firstRow, long len);

	void toodiSetUintegerSegment(Object object, int dataIndex, int segmentNumber, long[] segment);
	void toodiSetUintegerValues(Object object, int dataIndex, int size, long[] segment, int segmentNumber);
	void toodiSetUintegerValuesPart(Object object, int dataIndex, int size, long firstRow, long len, long[] segment, int segmentNumber);
	void toodiAppendUintegerValues(Object object, int dataIndex, long[] values, int size);
	long[] toodiGetUintegerSegment(Object object, int dataIndex, int segmentNumber);
	long[] toodiGetAllUintegerValues(Object object, int dataIndex);
	long[] toodiGetUintegerValues(Object object, int dataIndex, long firstRow, long len);

	/**
	 * In SuperStore the Generic getters read a part of any element type, with each value boxed.
	 */
	void toodiSetGenericSegment(Object object, int dataIndex, int segmentNumber, Object[] segment);
	void toodiSetGenericValues(Object object, int dataIndex, int size, Object[] segment, int segmentNumber);
	void toodiSetGenericValuesPart(Object object, int dataIndex, int size, long firstRow, long len, Object[] segment, int segmentNumber);
	void toodiAppendGenericValues(Object object, int dataIndex, Object[] values, int size);
	Object[] toodiGetGenericSegment(Object object, int dataIndex, int segmentNumber);
	Object[] toodiGetAllGenericValues(Object object, int dataIndex);
	Object[] toodiGetGenericValues(Object object, int dataIndex, long firstRow, long len);

	// deletion

	void toodiDeletePersistent(Object object);
	/**
	 * Unlike toodiDeletePersistent, this does not first check whether other objects hold
	 * references to this one.
	 */
	void toodiDeletePersistentUnsafe(Object object);
	/**
	 * Removes all data segments but keeps the object and its meta data, and adds a log entry.
	 */
	void toodiDeletePersistentButStoreMetaData(Object object);
}
