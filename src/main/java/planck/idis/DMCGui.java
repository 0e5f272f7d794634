package planck.idis;

/**
 * Generic interface for the DmcTreeWalker to generate a graphic user interface for the data objects.
 * <P> This interface is designed to generate graphic user interfaces for displaying
 * data objects with a lot of segments in a tree structure.
 * If this interface is not implemented by the data access object, the DmcTable tool
 * tries to create a table GUI by mapping the segments to column attributes.
 * <P> If you have a table object which you want to display you have certainly two possibilities.
 * You can offer this column access or you can design a specific GUI. If you choose column access, you can use
 * the DmcTable TreeWalker to display the table in a table. Otherwise you can use this interface, which
 * gives you the possibility to display whatever you want.
 *
 *
 */
public interface DMCGui {

	/**
	 * Returns the gui on the meta data properties
	 *
	 * @param objType  objType for which gui of elements will be returned
	 * @param path    if a tree model is seen as an object tree, the path must start in the root element and not with the first element below root (see DmcDataObjectFactories)
	 * @return        gui with elements
	 */
	public String dmcGui(String objType, String path);
	/**
	 * Returns the gui on the data parts segments.
	 *
	 * @param name  name of gui to be returned
	 * @param value value of the property
	 * @param guiParameter gui specification parameter, in case this method is called by dmcTable or other gui tools to inform in which context the gui will be later used, e.g. for editing data (return a "minimal" input gui, i.e. gui with no input fields but only labels)
	 * @return the gui of the given property name
	 */
	public String dmcGui(String name, String value, String guiParameter);
}
