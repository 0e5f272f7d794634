package toodi.gui.tabs;

import javax.swing.JComponent;

public class DMCTabFactory {
	public static JComponent createMetaDataTab(String idisURL) { return null; }
	public static JComponent createQueryTab(String idisURL, String name, String version, String query, String sort, boolean caseSensitive) { return null; }
	public static JComponent createQueryTab(String idisURL, String name, String version, String query, boolean caseSensitive) { return null; }
	public static JComponent createListEditorTab(String idisURL) { return null; }
	public static JComponent createDeleteTab(String idisURL, boolean a, boolean b, boolean c, boolean d) { return null; }
	public static JComponent createDeleteTab(String[] idisURLs, boolean a, boolean b, boolean c, boolean d) { return null; }
	public static JComponent createTreeTab(String idisURL) { return null; }
	public static JComponent createTreeTab(String[] idisURLs) { return null; }
	public static JComponent createHistoryTab(String idisURL) { return null; }
	public static JComponent createMDOTab(String idisURL) { return null; }
	public static JComponent createDataTab(String idisURL) { return null; }
	public static JComponent createGraphicTab(String idisURL) { return null; }
}
