package planck.idis;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <P>
 * A LLIO class must implement an LLIO interface and must be generic. A
 * DMC can be accessed by an application only if the application is
 * written accessing the LLIO interface and the LLIO implementation is
 * a plug-in, i.e. can be selected at run time and replaced by an other.
 * 
 * 
 */

public interface LLIO extends LLIOcommon {

	/**
	 * Returns the unique identifier for a data object.
	 * <p> This is important, because whenever a meta data object is used in any data model,
	 * it must be referenced with this ID.
	 * <p> If you don't want any data object to be the target of the reserved ID you can use the force flag.
	 * <br> This makes sense for example, when you want to create meta data objects which have a specific identifier.
	 *
	 * @param storeHandle Data store reference.
	 * @param isForce true if any existing object (with ID) should be overwritten.
	 * @param objType Object type of the object being created (if the object type is not already the right one, the ID for this type will be reserved anyway).
	 * @param idisURL The URL of data object which will be targeted by the reserved ID.
	 * @return The reserved ID or an empty string if no ID was reserved.
	 * @see LLIOcommon#dmcUniqueID
	 * @see LLIOcommon#dmcUniqueID2idisURL
	 */
	String dmcReserveID(Object storeHandle, boolean isForce, String objType, String idisURL);

	/**
	* Make a generic data object persistent.
	*
	* @param dataObject A data object.
	* @see LLIOcommon#dmcOpenNewObject
	* @see LLIOcommon#dmcMakePersistent
	*/
	void dmcMakePersistent(Object dataObject);

	/**
	 * Sends a message via the GSM network.
	 *
	 * @param message The message to be send.
	 */
	void dmcSendSMS(String message);
	
	/**
	 * Query data objects specified by objType, name, a condition and sort criteria.
	 * <P> If at least one query (parameter query) or one condition
	 * for the meta data in the parameter metaDataSelection contains
	 * a wildcard, the result list could be a very large list in time
	 * and memory. In general it would depend on the concrete implementation of
	 * the result list. Nevertheless it makes sense to find an implementation which
	 * can handle large lists.
	 * The class DmcResultList could be an efficient implementation. 
	 *
	 * @param storeHandle Data store reference.
	 * @param objType Object type.
	 * @param name Name of object to be queried.
	 * @param metaDataSelection HashMap containing conditions for meta data e.g. keys - "version" values - "=1234". Conditions including wildcards are noted as: "k1":"2%" - all keys startin with 2
	 * @param query Query for values of data object.
	 * @param sort String specifying the order in which the result list is to be sorted according to meta data.
	 * @param isCaseSensitive True if the query is case sensitive.
	 * @param isForceRefresh isForceRefresh False = read all matching idisURLs but not meta data. True = read all matching idisURLs and all meta data.
	 * @return List of matching data object idisURLs.
	 * @see LLIOcommon#dmcQueryWithQueryObject
	 * @see DmcQueryObject
	 */
	Collection dmcQuery(Object storeHandle, String objType, String name, Map metaDataSelection,
	        String query, String sort, boolean isCaseSensitive, boolean isForceRefresh);

	/**
	 * Query data objects specified by objType, name, condition, sort criteria and filter.
	 * <P> This method can return a lighter list as the other dmcQuery method. This list contains
	 * only idisURL without any meta data. If you have already the list with the identifier of
	 * idisURL you can add a filter list and receive only the idisURLs matching all the filter.
	 * This variant of dmcQuery is useful, if you want for example to filter graphical data objects,
	 * and the list of idisURL in the filter has approximately the similar size as the final filtered list.
	 * <P>If a list with the final meta data information is needed in any case, you can call for example
	 * before or after the method dmcQueryAll.
	 * <P> At this time there are two variants of the implementation necessary. If the method is called with
	 * idisURLs as apply on filter objects, the method must gather the result over all the data objects in the
	 * application filter. If the method is called with a filter object, only this must be applied as before.
	 * From the other methods is not necessary to differ between the cases.
	 *
	 * @param storeHandle Data store reference.
	 * @param objType Object type.
	 * @param name Name of object to be queried.
	 * @param metaDataSelection HashMap containing conditions for meta data e.g. keys - "version" values - "=1234". Conditions including wildcards are noted as: "k1":"2%" - all keys startin with 2
	 * @param sort String specifying the order in which the result list is to be sorted according to meta data (can only be of the form: verson ASC, name ASC).
	 * @param query Query for values of data object.
	 * @param candidates To restrict the target domain of the query additionally to the query specified with objType, name and ID.
	 * @param isForceRefresh isForceRefresh False = read all matching idisURLs but not meta data. True = read all matching idisURLs and all meta data.
	 * @return List of matching data object idisURLs.
	 * @see LLIOcommon#dmcQueryWithQueryObject
	 * @see DmcQueryObject
	 */
	Collection dmcQuery(Object storeHandle, String objType, String name, Map metaDataSelection, String sort,
	        String query, Collection candidates, boolean isForceRefresh);
	
	/**
	 * Query data objects specified by objType, name, a condition and sort criteria.
	 * <P> If at least one query (parameter query) or one condition
	 * for the meta data in the parameter metaDataSelection contains
	 * a wildcard, the result list could be a very large list in time
	 * and memory. In general it would depend on the concrete implementation of
	 * the result list. Nevertheless it makes sense to find an implementation which
	 * can handle large lists.
	 * The class DmcResultList could be an efficient implementation. 
	 *
	 * @param storeHandle Data store reference.
	 * @param objType Object type.
	 * @param name Name of object to be queried.
	 * @param metaDataSelection HashMap containing conditions for meta data e.g. keys - "version" values - "=1234". Conditions including wildcards are noted as: "k1":"2%" - all keys startin with 2
	 * @param query Query for values of data object.
	 * @param sort String specifying the order in which the result list is to be sorted according to meta data.
	 * @param isCaseSensitive True if the query is case sensitive.
	 * @param isForceRefresh isForceRefresh False = read all matching idisURLs but not persistent meta data. True = read all matching idisURLs and all persistent meta data.
	 * @return List of matching data object idisURLs.
	 * @see LLIOcommon#dmcQueryWithQueryObject
	 * @see DmcQueryObject
	 */
	Collection dmcQueryForCandidates(Object storeHandle, String objType, String name, Map metaDataSelection,
	        String query, String sort, boolean isCaseSensitive, boolean isForceRefresh);
	
	/**
	 * Query all data objects specified by objType, name, condition and sort criteria.
	 *
	 * @param storeHandle Data store reference.
	 * @param objType Object type.
	 * @param name Name of object to be queried.
	 * @param metaDataSelection HashMap containing conditions for meta data e.g. keys - "version" values - "=1234". Conditions including wildcards are noted as: "k1":"2%" - all keys startin with 2
	 * @param sort String specifying the order in which the result list is to be sorted according to meta data.
	 * @param isForceRefresh isForceRefresh False = read all matching idisURLs but not persistent meta data. True = read all matching idisURLs and all persistent meta data.
	 * @return List of matching data object idisURLs.
	 * @see LLIOcommon#dmcQueryWithQueryObject
	 * @see DmcQueryObject
	 */
	Collection dmcQueryAll(Object storeHandle, String objType, String name, Map metaDataSelection,
	        String sort, boolean isForceRefresh);

	
	Collection dmcQueryWithQueryObject(Object storeHandle, Object queryObject);
	
	/**
	 * Is the result of  meta data check if for the specified object type, the entry of all obligatory meta data is forced.
	 * <P> LLIO must offer the possibility to make a database specific meta data check.
	 * The application can offer this check to the user in one of the methods dmcMakePersistent or dmcUpdateValues.
	 * In this case the user must be informed about the results of the check and has the possibility to cancel this
	 * action.
	 *
	 * @param dataObject A generic data object.
	 * @return result of the check.
	 * @see LLIOcommon#dmcOpenNewObject
	 */
	boolean dmcObligatoryMetaDataCheck(Object dataObject);

	
  
	/**
	 * Add a collection of meta data objects to an existing data object.
	 *
	 * @param dataObject A data object.
	 * @param associatedMetaDataObject A meta data object.
	 * @see LLIOcommon#dmcOpenPersistentObject
	 * @see LLIOcommon#dmcGetAssociatedMetaDataObjects
	 */
	void dmcAddMetaDataObject(Object dataObject, Collection associatedMetaDataObject);

	/**
	 * Get all associated objects from a generic data object.
	 *
	 * @param dataObject A data object.
	 * @return HashMap of associated data objects.
	 * @see LLIOcommon#dmcOpenPersistentObject
	 * @see LLIOcommon#dmcSetAssociatedObject
	 */
	Map dmcGetAssociatedObjects(Object dataObject);

	
	/**
	 * Get the column info objects which can be reached over a relationship beginning with the given objType.
	 * <P> If you have for example a data object of type CollectionOfPositions, which has a meta data of type
	 * InstrumentChannelConf, and you are interested in the associated velocities data objects with the component
	 * knot of the InstrumentChannelConf, the name you need is InstrumentChannelConf.Velocities.Knot.
	 * @param objType the objType of the data object, where the way over meta data associations should start.
	 * @param associationValue the name of an association relationship
	 * @return List of column info objects which can the data object associated under the specification of the association value.
	 * @see #dmcGetAssociatedObjectsColumnInfo
	 */
	List dmcGetAssociatedObjectsColumnInfoNominal(String objType, String associationValue);
	
	/**
	 * Takes an object where dmcGetAssociatedObjectsColumnInfoNominal takes an objType.
	 * associationValue uses the same dotted path form described there, e.g.
	 * InstrumentChannelConf.Velocities.Knot.
	 */
	List dmcGetAssociatedObjectsColumnInfo(Object objForDatastoreHandle, String associationValue);
	
	/**
	 * Writes the whole array as segment segmentNumber of data part dataIndex. Unlike
	 * dmcSetDoubleValues it takes no size argument. The demo calls it between dmcBeginTransaction
	 * and dmcCommitTransaction, and table data persists only in transactions.
	 */
	void dmcSetDoubleSegment(Object dataObject, int dataIndex, int segmentNumber,
	        double[] segment);

	/**
	 * Returns the whole segment written under the same dataIndex and segmentNumber. A single row
	 * is reached by indexing the array, e.g. segment 1 index 45 for row 145 when segment 0 holds
	 * 100 rows.
	 */
	double[] dmcGetDoubleSegment(Object dataObject, int dataIndex, int segmentNumber);

	/* ======================================= */
	/* setting and getting data values methods */
	/* ======================================= */

	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param segment Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetDoubleValues(Object dataObject, int dataIndex, int size,
	        double[] segment, int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param segment Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
	void dmcSetDoubleValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, double[] segment, int segmentNumber);

	/**
	 * Float counterpart of dmcSetDoubleSegment. The whole array becomes segment segmentNumber of
	 * data part dataIndex, with no size argument.
	 */
	void dmcSetFloatSegment(Object dataObject, int dataIndex, int segmentNumber,
	        float[] segment);

	/**
	 * Returns the float segment written under the same dataIndex and segmentNumber.
	 */
	float[] dmcGetFloatSegment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param segment Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetFloatValues(Object dataObject, int dataIndex, int size,
	        float[] segment, int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param segment Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
	void dmcSetFloatValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, float[] segment, int segmentNumber);

	/**
	 * Java byte is signed, -128 to 127. Unsigned 8-bit columns go through the Uint8 methods with
	 * short arrays instead. Addressing matches dmcSetDoubleSegment.
	 */
	void dmcSetByteSegment(Object dataObject, int dataIndex, int segmentNumber,
	        byte[] segment);

	/**
	 * Returns signed bytes for the segment written under the same dataIndex and segmentNumber.
	 */
	byte[] dmcGetByteSegment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param segment Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetByteValues(Object dataObject, int dataIndex, int size,
	        byte[] segment, int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param segment Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
	void dmcSetByteValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, byte[] segment, int segmentNumber);

	/**
	 * Signed 16-bit column held as short, -32768 to 32767. For unsigned 16-bit use the Uint16
	 * methods. Addressing matches dmcSetDoubleSegment.
	 */
	void dmcSetInt16Segment(Object dataObject, int dataIndex, int segmentNumber,
	        short[] segment);

	/**
	 * Returns the short segment written under the same dataIndex and segmentNumber.
	 */
	short[] dmcGetInt16Segment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param segment Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetInt16Values(Object dataObject, int dataIndex, int size,
	        short[] segment, int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param segment Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
	void dmcSetInt16ValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, short[] segment, int segmentNumber);

	/**
	 * Signed 32-bit column held as int. For unsigned 32-bit use the Uint32 methods with long
	 * arrays. Addressing matches dmcSetDoubleSegment.
	 */
	void dmcSetInt32Segment(Object dataObject, int dataIndex, int segmentNumber,
	        int[] segment);

	/**
	 * Returns the int segment written under the same dataIndex and segmentNumber.
	 */
	int[] dmcGetInt32Segment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param segment Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetInt32Values(Object dataObject, int dataIndex, int size, int[] segment,
	        int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param segment Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
	void dmcSetInt32ValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, int[] segment, int segmentNumber);

	/**
	 * Signed 64-bit column held as long. There is no unsigned 64-bit variant in this interface.
	 * Addressing matches dmcSetDoubleSegment.
	 */
	void dmcSetInt64Segment(Object dataObject, int dataIndex, int segmentNumber,
	        long[] segment);

	/**
	 * Returns the long segment written under the same dataIndex and segmentNumber.
	 */
	long[] dmcGetInt64Segment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param segment Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetInt64Values(Object dataObject, int dataIndex, int size, long[] segment,
	        int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param segment Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
	void dmcSetInt64ValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, long[] segment, int segmentNumber);

	/**
	 * Boolean counterpart of dmcSetDoubleSegment. The whole array becomes one segment of data part
	 * dataIndex.
	 */
	void dmcSetBooleanSegment(Object dataObject, int dataIndex, int segmentNumber,
	        boolean[] segment);

	/**
	 * Returns the boolean segment written under the same dataIndex and segmentNumber.
	 */
	boolean[] dmcGetBooleanSegment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param segment Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetBooleanValues(Object dataObject, int dataIndex, int size,
	        boolean[] segment, int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param segment Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
 
	void dmcSetBooleanValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, boolean[] segment, int segmentNumber);
	
	
	/**
	 * Char counterpart of dmcSetDoubleSegment. Each array element is one row of the segment.
	 */
	void dmcSetCharSegment(Object dataObject, int dataIndex, int segmentNumber,
	        char[] segment);

	/**
	 * Returns the char segment written under the same dataIndex and segmentNumber.
	 */
	char [] dmcGetCharSegment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param segment Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetCharValues(Object dataObject, int dataIndex, int size,
	        char [] segment, int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param segment Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
 
	void dmcSetCharValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, char[] segment, int segmentNumber);
	
	/**
	 * String counterpart of dmcSetDoubleSegment. Each array element is one row of the segment.
	 */
	void dmcSetStringSegment(Object dataObject, int dataIndex, int segmentNumber,
	        String[] segment);

	/**
	 * Returns the String segment written under the same dataIndex and segmentNumber.
	 */
	String [] dmcGetStringSegment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param segment Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetStringValues(Object dataObject, int dataIndex, int size,
	        String [] segment, int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param segment Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
	 
	void dmcSetStringValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, String[] segment, int segmentNumber);
	
	/**
	 * Unsigned 8-bit values come back as short because a Java byte is signed, -128 to 127. A
	 * stored 200 therefore reads as 200, not -56. This method takes no row range, unlike
	 * dmcGetUint8Values.
	 */
	short[] dmcGetAllUint8Values(Object dataObject, int dataIndex); 

	/**
	 * firstRow and len are long, so a data part may hold more rows than an int can count. Rows are
	 * numbered across segments, as in the demo read of row 145 from segment 1.
	 */
	short[] dmcGetUint8Values(Object dataObject, int dataIndex, long firstRow, long len); 

	/**
	 * Writes all the Values of a part, starting with the next free row index.
	 *
	 * @param dataObject A generic obejct.
	 * @param dataIndex Index of data part.
	 * @param values values.
	 * @see LLIOcommon#dmcOpenNewObject
	 */
	void dmcAppendUint8Values(Object dataObject, int dataIndex, short[] values, int size);
	
	/**
	 * The short array carries unsigned 8-bit values, 0 to 255, since a Java byte cannot hold
	 * values above 127. Addressing matches dmcSetDoubleSegment.
	 */
	void dmcSetUint8Segment(Object dataObject, int dataIndex, int segmentNumber,
	        short[] segment);

	/**
	 * Returns the segment as short[] so that values 128 to 255 stay positive. The indices match
	 * those used for dmcSetUint8Segment.
	 */
	short[] dmcGetUint8Segment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param value Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetUint8Values(Object dataObject, int dataIndex, int size,
	        short[] value, int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param value Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
	void dmcSetUint8ValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, short[] value, int segmentNumber);
  	
	/**
	 * Unsigned 16-bit values come back as int because a Java short only reaches 32767. The range 0
	 * to 65535 fits. This method takes no row range, unlike dmcGetUint16Values.
	 */
	int[] dmcGetAllUint16Values(Object dataObject, int dataIndex); 

	/**
	 * Same row addressing as dmcGetUint8Values. firstRow and len are long row positions counted
	 * across segments.
	 */
	int[] dmcGetUint16Values(Object dataObject, int dataIndex, long firstRow, long len); 

	/**
	 * Writes all the Values of a part, starting with the next free row index.
	 *
	 * @param dataObject A generic object.
	 * @param dataIndex Index of data part.
	 * @param values Values.
	 * @see LLIOcommon#dmcOpenNewObject
	 */
	void dmcAppendUint16Values(Object dataObject, int dataIndex, int[] values, int size);

	/**
	 * The int array carries unsigned 16-bit values, 0 to 65535. Addressing by dataIndex and
	 * segmentNumber matches dmcSetDoubleSegment.
	 */
	void dmcSetUint16Segment(Object dataObject, int dataIndex, int segmentNumber,
	        int[] segment);

	/**
	 * Returns the segment as int[] so that values above 32767 stay positive. The indices match
	 * those used for dmcSetUint16Segment.
	 */
	int[] dmcGetUint16Segment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param value Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetUint16Values(Object dataObject, int dataIndex, int size,
	        int[] value, int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param value Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
	void dmcSetUint16ValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, int[] value, int segmentNumber);
  
	/**
	 * Unsigned 32-bit values come back as long because a Java int only reaches 2147483647. The
	 * range 0 to 4294967295 fits. This method takes no row range, unlike dmcGetUint32Values.
	 */
	long[] dmcGetAllUint32Values(Object dataObject, int dataIndex); 

	/**
	 * Same row addressing as dmcGetUint8Values. firstRow and len are long row positions counted
	 * across segments.
	 */
	long[] dmcGetUint32Values(Object dataObject, int dataIndex, long firstRow, long len); 

	/**
	 * Writes all the Values of a part, starting with the next free row index.
	 *
	 * @param dataObject A generic object.
	 * @param dataIndex Index of data part.
	 * @param values Values.
	 * @see LLIOcommon#dmcOpenNewObject
	 */
	void dmcAppendUint32Values(Object dataObject, int dataIndex, long[] values, int size);
	
	/**
	 * The long array carries unsigned 32-bit values, 0 to 4294967295. Addressing by dataIndex and
	 * segmentNumber matches dmcSetDoubleSegment.
	 */
	void dmcSetUint32Segment(Object dataObject, int dataIndex, int segmentNumber,
	        long[] segment);

	/**
	 * Returns the segment as long[] so that values above 2147483647 stay positive. The indices
	 * match those used for dmcSetUint32Segment.
	 */
	long[] dmcGetUint32Segment(Object dataObject, int dataIndex, int segmentNumber);


	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param value Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetUint32Values(Object dataObject, int dataIndex, int size,
	        long[] value, int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param value Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
	void dmcSetUint32ValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, long[] value, int segmentNumber);
			
	/**
	 * Object[] counterpart of dmcSetDoubleSegment for data parts without a primitive type method.
	 * The element class is not fixed by this interface.
	 */
	void dmcSetGenericSegment(Object dataObject, int dataIndex, int segmentNumber,
	        Object[] segment);

	/**
	 * Returns the Object[] segment written under the same dataIndex and segmentNumber. Callers
	 * cast the elements themselves.
	 */
	Object[] dmcGetGenericSegment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Write a segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param segmentNumber Number of segment to be written.
	 * @param segment Segment data.
	 * @see LLIOcommon#dmcOpenNewObject
	 * @see LLIOcommon#dmcRemoveSegment
	 */
	void dmcSetGenericValues(Object dataObject, int dataIndex, int size,
	        Object[] segment, int segmentNumber);

	/**
	 * Write a part of segment (rows) of a column of a table object.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param size Which amount of original segments should be written in one segment.
	 * @param firstRow The index of the first row.
	 * @param len Number of rows to be written.
	 * @param segment Segment data.
	 * @param segmentNumber Number of segment to be written.
	 * @see LLIOcommon#dmcBeginTransaction
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
	void dmcSetGenericValuesPart(Object dataObject, int dataIndex, int size,
	        long firstRow, long len, Object[] segment, int segmentNumber);
	
	
	
	/**
	 * Generic counterpart of dmcGetUint8Values. firstRow and len are long row positions counted
	 * across segments.
	 */
	Object[] dmcGetGenericValues(Object dataObject, int dataIndex, long firstRow, long len); 

	/**
	 * Generic counterpart of dmcGetAllUint8Values. It returns every row of data part dataIndex as
	 * Object[] and takes no row range, unlike dmcGetGenericValues.
	 */
	Object[] dmcGetAllGenericValues(Object dataObject, int dataIndex); 

	/**
	 * Writes all the Values of a part, starting with the next free row index.
	 *
	 * @param dataObject A generic object.
	 * @param dataIndex Index of data part.
	 * @param values Values.
	 * @see LLIOcommon#dmcOpenNewObject
	 */
	void dmcAppendGenericValues(Object dataObject, int dataIndex, 
			Object[] values, int size);

	
	/**
	 * Remove one segment specified by segmentNumber.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param segmentNumber Number of segment to be removed.
	 * @see LLIOcommon#dmcOpenPersistentObjectColumnStore
	 * @see LLIOcommon#dmcSetValuesOfSegment
	 */
	void dmcRemoveSegment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Get the number of segments from data part dataIndex of data object dataObject in
	 * the table specified by segmentID.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @return num
	 * @see LLIOcommon#dmcGetMetaValue
	 * @see LLIOcommon#dmcGetValuesOfSegment
	 */
	int dmcGetNumberOfSegments(Object dataObject, int dataIndex);

	/**
	 * Get the size of one segment from data part dataIndex of data object dataObject in
	 * the table specified by segmentID.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param segmentNumber Number of segment.
	 * @return num
	 * @see LLIOcommon#dmcGetMetaValue
	 * @see LLIOcommon#dmcGetValuesOfSegment
	 */
	int dmcGetSizeOfSegment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Maps a column identifier to the int dataIndex that all segment and value methods take. The
	 * demo instead hard-codes data parts 0 and 1.
	 */
	int dmcGetIndexOfColumn(Object dataObject, String dataSegmentID);

	/**
	 * Get the name of a segment from one segment of a data object over data column number dataIndex.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param segmentNumber Number of segment.
	 * @return name of segment
	 */
	String dmcGetNameOfSegment(Object dataObject, int dataIndex, int segmentNumber);

	/**
	 * Get the highest segmentNumber.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @return int highest segment number.
	 */
	int dmcGetHighestSegmentNumber(Object dataObject, int dataIndex);

	/**
	 * Get the lowest segmentNumber.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @return int lowest segment number.
	 */
	int dmcGetLowestSegmentNumber(Object dataObject, int dataIndex);

	/**
	 * Get an array of indices of segments written in data part dataIndex of dataObject.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param firstRow The index of the first row.
	 * @param len Number of segments which should be returned.
	 * @return segment numbers
	 * @see LLIOcommon#dmcOpenPersistentObject
	 */
	int[][] dmcGetSegmentNumbers(Object dataObject, int dataIndex, long firstRow, long len);

	/**
	 * Get all meta data objects stored in the connected meta data store.
	 *
	 * @param storeHandle Data store reference.
	 * @return List of meta data objects
	 * @see LLIOcommon#dmcOpenNewObject
	 */
	Set dmcGetMetaDataObjects(Object storeHandle);
  
	/**
	 * Get all meta data objects of a given objType stored in the connected meta data store.
	 *
	 * @param storeHandle Data store reference.
	 * @param objType Object type.
	 * @return List of meta data objects
	 * @see LLIOcommon#dmcOpenNewObject
	 */
	Set dmcGetMetaDataObjects(Object storeHandle, String objType);
  
	/**
	 * Evict one segment specified by segmentNumber.
	 *
	 * @param dataObject A generic data object.
	 * @param dataIndex Index of data part.
	 * @param segmentNumber Number of segment to be evicted.
	 */
	void dmcEvictSegment(Object dataObject, int dataIndex, int segmentNumber);
	
	/**
	 * <P> If the data of a segment is changed this method must be called to ensure that the 
	 * changes are persistent.
	 *
	 * @param dataObject A persistent object.
	 * @param dataIndex Index of data part.
	 * @param segmentNumber Number of the changed segment.
	 */
	void dmcChangedSegment(Object dataObject, int dataIndex, int segmentNumber);
      
	/**
	 * Returns information about the data store system
	 *
	 * @param storeHandle Data store reference.
	 * @param parameter parameter string.
	 * @return string with information about the data store system
	 */
	String dmcAboutStoreSystem(Object storeHandle, String parameter);		
	
}
