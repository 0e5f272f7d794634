/*
 * Implements DMCTabInterface by passing each tab request unchanged to the matching static
 * DMCTabFactory method and returning the Swing component it builds. The class holds no state, so
 * its methods can be called in any order and from any number of places. Each tab is keyed by an
 * idisURL string; the delete and tree tabs also accept an array of URLs.
 */
package planck.idis;

import javax.swing.JComponent;

import toodi.gui.tabs.DMCTabFactory;

public class ProCDMCTab implements DMCTabInterface {
	// meta data tab

	public JComponent createMetaDataTab(String idisURL) {

		return DMCTabFactory.createMetaDataTab(idisURL);
	}

	// more management functions

	public JComponent createQueryTab(String idisURL,
                        String name, String version, String query,
			String sort, boolean caseSensitive) {

		// The sort string and the caseSensitive flag go through as given, with no checks or
		// defaults added here.
		return DMCTabFactory.createQueryTab(idisURL,
                        name, version, query,
			sort, caseSensitive);
	}

	public JComponent createQueryTab(String idisURL,
                        String name, String version, String query,
			boolean caseSensitive) {

		// This overload takes no sort and leaves that choice to the matching factory
		// overload.
		return DMCTabFactory.createQueryTab(idisURL,
                        name, version, query, caseSensitive);
	}

	public JComponent createListEditorTab(String idisURL) {

		return DMCTabFactory.createListEditorTab(idisURL);

	}

	public JComponent createDeleteTab(String idisURL,
			boolean hideDeletePersistentSafeButton,
			boolean hideDeletePersistentUnsafeButton,
			boolean hideDeletePersistentButStoreMetaDataButton, 
			boolean hideDeleteGarbageButton) {

		// All four hide flags are booleans of the same type, so their order must match the
		// factory's parameters exactly, or the wrong button would be hidden with no error.
		return DMCTabFactory.createDeleteTab(idisURL,
			hideDeletePersistentSafeButton,
			hideDeletePersistentUnsafeButton,
			hideDeletePersistentButStoreMetaDataButton, 
			hideDeleteGarbageButton);

	}
	public JComponent createDeleteTab(String idisURLs[], 
			boolean hideDeletePersistentSafeButton,
			boolean hideDeletePersistentUnsafeButton,
			boolean hideDeletePersistentButStoreMetaDataButton, 
			boolean hideDeleteGarbageButton) {

		// Same as the single-URL version, but the whole URL array is passed through as one
		// argument.
		return DMCTabFactory.createDeleteTab(idisURLs,
			hideDeletePersistentSafeButton,
			hideDeletePersistentUnsafeButton,
			hideDeletePersistentButStoreMetaDataButton, 
			hideDeleteGarbageButton);
	}

	public JComponent createTreeTab(String idisURL) {

		return DMCTabFactory.createTreeTab(idisURL);

	}

	/**
	 * Array form of the tree tab, passed to the factory's array overload.
	 */
	public JComponent createTreeTab(String idisURLs[]) {

		return DMCTabFactory.createTreeTab(idisURLs);

	}

	public JComponent createHistoryTab(String idisURL) {

		return DMCTabFactory.createHistoryTab(idisURL);

	}

	public JComponent createMDOTab(String idisURL) {

		return DMCTabFactory.createMDOTab(idisURL);

	}

	public JComponent createDataTab(String idisURL) {

		return DMCTabFactory.createDataTab(idisURL);

	}

	public JComponent createGraphicTab(String idisURL) {

		return DMCTabFactory.createGraphicTab(idisURL);

	}

}
