package planck.idis;

import javax.swing.JComponent;

/** 
 * Interface for creating tabs for configuring a DmcTable object.
 * <P>
 * It is possible to create an DMC graphic tool which can be dynamically enhanced
 * by providing tabs for properties of the tool.
 *
 */
public interface DMCTabInterface {
	
	/**
	 * create query tab
	 * @param idisURL idisURL of requested data object
	 * @param name name
	 * @param version version
	 * @param query query
	 * @param sort sort order (hint: if sort is empty it contains only the double quotation characters: ""
	 * @param caseSensitive true, if query is case sensitive
	 */
	public JComponent createQueryTab(String idisURL, String name, String version,
			String query, String sort, boolean caseSensitive);
	
	/**
	 * create query tab
	 * @param idisURL idisURL of requested data object
	 * @param name name
	 * @param version version
	 * @param query query
	 * @param caseSensitive true, if query is case sensitive
	 */
	public JComponent createQueryTab(String idisURL, String name, String version,
			String query, boolean caseSensitive);
	
	/**
	 * create list editor tab
	 * @param idisURL idisURL of requested data object
	 */
	public JComponent createListEditorTab(String idisURL);
	
	/**
	 * create meta data tab
	 * @param idisURL idisURL of requested data object
	 */
	public JComponent createMetaDataTab(String idisURL);

	/**
	 * create delete tab
	 * @param idisURL idisURL of requested data object
	 * @param warnBeforeDeleteData true, if there should be first a warning before data can be deleted
	 * @param warnBeforeDeleteMetaData true, if there should be first a warning before meta data can be deleted
	 * @param warnBeforeDeleteAssociated true, if there should be first a warning before associated objects can be deleted
	 * @param warnBeforeEviction true, if there should be first a warning before objects are evicted
	 */
	public JComponent createDeleteTab(String idisURL,
			boolean warnBeforeDeleteData,
			boolean warnBeforeDeleteMetaData,
			boolean warnBeforeDeleteAssociated,
			boolean warnBeforeEviction);
	
	/**
	 * create delete tab
	 * @param idisURLs idisURLs of requested data objects
	 * @param warnBeforeDeleteData true, if there should be first a warning before data can be deleted
	 * @param warnBeforeDeleteMetaData true, if there should be first a warning before meta data can be deleted
	 * @param warnBeforeDeleteAssociated true, if there should be first a warning before associated objects can be deleted
	 * @param warnBeforeEviction true, if there should be first a warning before objects are evicted
	 */
	public JComponent createDeleteTab(String[] idisURLs,
			boolean warnBeforeDeleteData,
			boolean warnBeforeDeleteMetaData,
			boolean warnBeforeDeleteAssociated,
			boolean warnBeforeEviction);
	
	/**
	 * create tree tab
	 * @param idisURL idisURL of requested data object
	 */
	public JComponent createTreeTab(String idisURL);
	
	/**
	 * create tree tab
	 * @param idisURLs idisURLs of requested data objects
	 */
	public JComponent createTreeTab(String[] idisURLs);
	
	/**
	 * create history tab
	 * @param idisURL idisURL of requested data object
	 */
	public JComponent createHistoryTab(String idisURL);
	
	/**
	 * create mdo tab
	 * @param idisURL idisURL of requested data object
	 */
	public JComponent createMDOTab(String idisURL);
	
	/**
	 * create data tab
	 * @param idisURL idisURL of requested data object
	 */
	public JComponent createDataTab(String idisURL);
	
	/**
	 * create graphic tab
	 * @param idisURL idisURL of requested data object
	 */
	public JComponent createGraphicTab(String idisURL);
}
