package planck.idis;

import javax.swing.JComponent;

import toodi.gui.tabs.DMCTabFactory;

/**
 * Every method hands its arguments unchanged to the static DMCTabFactory method of the same name
 * and returns its result; the class holds no state, so any rule on the arguments comes from the
 * factory.
 */
public class ProCDMCTab implements DMCTabInterface {
	// meta data tab

	public JComponent createMetaDataTab(String DMCtype) {

		return DMCTabFactory.createMetaDataTab(DMCtype);
	}

	// more management functions

	public JComponent createQueryTab(String storeName,
                        String DMCType, String userName, String password,
			String serverURL, boolean debugFlag) {

		return DMCTabFactory.createQueryTab(storeName,
                        DMCType, userName, password,
			serverURL, debugFlag);
	}

	public JComponent createQueryTab(String storeName,
                        String DMCType, String userName, String password,
			boolean debugFlag) {

		// This overload takes no serverURL and leaves that choice to the matching factory
		// overload.
		return DMCTabFactory.createQueryTab(storeName,
                        DMCType, userName, password, debugFlag);
	}

	public JComponent createListEditorTab(String DMCType) {

		return DMCTabFactory.createListEditorTab(DMCType);

	}

	public JComponent createDeleteTab(String DMCType,
			boolean hideDeletePersistentSafeButton,
			boolean hideDeletePersistentUnsafeButton,
			boolean hideDeletePersistentButStoreMetaDataButton, 
			boolean hideDeleteGarbageButton) {

		// The four hide flags are positional booleans of one type, so swapping two still compiles;
		// keep their order in step with the factory.
		return DMCTabFactory.createDeleteTab(DMCType,
			hideDeletePersistentSafeButton,
			hideDeletePersistentUnsafeButton,
			hideDeletePersistentButStoreMetaDataButton, 
			hideDeleteGarbageButton);

	}
	public JComponent createDeleteTab(String DMCTypes[], 
			boolean hideDeletePersistentSafeButton,
			boolean hideDeletePersistentUnsafeButton,
			boolean hideDeletePersistentButStoreMetaDataButton, 
			boolean hideDeleteGarbageButton) {

		return DMCTabFactory.createDeleteTab(DMCTypes,
			hideDeletePersistentSafeButton,
			hideDeletePersistentUnsafeButton,
			hideDeletePersistentButStoreMetaDataButton, 
			hideDeleteGarbageButton);
	}

	public JComponent createTreeTab(String DMCType) {

		return DMCTabFactory.createTreeTab(DMCType);

	}

	public JComponent createTreeTab(String DMCTypes[]) {

		return DMCTabFactory.createTreeTab(DMCTypes);

	}

	public JComponent createHistoryTab(String DMCType) {

		return DMCTabFactory.createHistoryTab(DMCType);

	}

	public JComponent createMDOTab(String DMCType) {

		return DMCTabFactory.createMDOTab(DMCType);

	}

	public JComponent createDataTab(String DMCType) {

		return DMCTabFactory.createDataTab(DMCType);

	}

	public JComponent createGraphicTab(String DMCType) {

		return DMCTabFactory.createGraphicTab(DMCType);

	}

}
