/*
 * builds each DMC tab through ProCDMCTab over a store that LLIOCallsTest fills with the runs
 * T_run:1, T_run:2, P_run:1 and P_run:2 before every test. each tab is searched by walking its
 * Swing component tree and driven by clicking buttons and setting text fields, and some tests
 * check the result by opening the store again through LLIOtoodi. the dmcGui test answers the
 * dialog from a second thread, since dmcGui waits until the dialog is closed.
 */
package planck.idis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// the DMC tabs through ProCDMCTab, and dmcGui through LLIOtoodi, on a store of two runs
class TabsAndGuiTest {

	@TempDir
	Path dir;

	/**
	 * JUnit makes a new test instance per test by default, so each test gets its own ProCDMCTab.
	 */
	DMCTabInterface tabs = new ProCDMCTab();

	@BeforeEach
	void fill() {
		LLIOCallsTest.fillWithTwoRuns(dir);
	}

	private String url(String key) {
		// the full object URL, with the store directory between the % signs.
		return "TOODI%file%" + dir + "%" + key + "%";
	}

	/**
	 * depth-first with the root first, in getComponents order, so an index such as get(1) depends
	 * on the order in which the tab adds its parts.
	 */
	private static <T> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof Container) for (Component c : ((Container) root).getComponents()) found.addAll(find(c, type));
		return found;
	}

	private static AbstractButton button(Component root, String text) {
		// takes the first button with exactly this text and throws NoSuchElementException if there
		// is none.
		return find(root, AbstractButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
	}

	private static List<Object> items(Component root) {
		// only the first JList found is read.
		JList<?> list = find(root, JList.class).get(0);
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < list.getModel().getSize(); i++) items.add(list.getModel().getElementAt(i));
		return items;
	}

	@Test
	void metaDataHistoryMdoAndDataTabsShowTheObject() {
		JTable meta = find(tabs.createMetaDataTab(url("T_run:2")), JTable.class).get(0);
		// row 3 of the meta data table holds startTime, with its value shown as the string
		// "1000000.0".
		assertEquals("startTime", meta.getValueAt(3, 0));
		assertEquals("1000000.0", meta.getValueAt(3, 1));

		assertTrue(items(tabs.createHistoryTab(url("T_run:2"))).get(0).toString().endsWith(" created"));

		LLIO llio = new LLIOtoodi();
		Object stores = llio.dmcOpenStores(llio.dmcInitializeLLIO("TOODI%file%" + dir));
		llio.dmcBeginTransaction(stores);
		// the link is committed before the MDO tab is built, so the tab finds P_run:1 among
		// T_run:2's meta data objects.
		llio.dmcAddMetaDataObject(llio.dmcOpenPersistentObject(stores, "demo.ToiDemo", url("T_run:2")), llio.dmcOpenPersistentObject(stores, "demo.PointingDemo", url("P_run:1")));
		llio.dmcCommitTransaction(stores);
		JTable mdo = find(tabs.createMDOTab(url("T_run:2")), JTable.class).get(0);
		// each MDO row shows index, URL and class name.
		assertEquals(List.of(0, url("P_run:1"), "demo.PointingDemo"), List.of(mdo.getValueAt(0, 0), mdo.getValueAt(0, 1), mdo.getValueAt(0, 2)));

		JTable data = find(tabs.createDataTab(url("P_run:2")), JTable.class).get(0);
		assertEquals(List.of("theta", "phi"), List.of(data.getColumnName(0), data.getColumnName(1)));
		assertEquals(List.of(6080.0, 5070.0), List.of(data.getValueAt(80, 0), data.getValueAt(70, 1)));
	}

	@Test
	void queryTabListsTheMatchingUrls() {
		// the pattern "T_%" with "version DESC" lists T_run:2 before T_run:1.
		JComponent tab = tabs.createQueryTab(url("T_run:2"), "T_%", "", "", "version DESC", false);
		button(tab, "Query").doClick();
		assertEquals(List.of(url("T_run:2"), url("T_run:1")), items(tab));
		// filling the second field with "1" leaves only T_run:1.
		find(tab, JTextField.class).get(1).setText("1");
		button(tab, "Query").doClick();
		assertEquals(List.of(url("T_run:1")), items(tab));
		// "detector" in the third field is rejected as a condition, which empties the list and
		// shows the message in the text area.
		find(tab, JTextField.class).get(2).setText("detector");
		button(tab, "Query").doClick();
		assertEquals(List.of(), items(tab));
		assertEquals("not a condition: detector", find(tab, JTextArea.class).get(0).getText());

		// the shorter overload still builds three text fields; its condition picks out the two P
		// runs.
		JComponent unsorted = tabs.createQueryTab(url("T_run:2"), "", "", "detector = LFI%", true);
		assertEquals(3, find(unsorted, JTextField.class).size());
		button(unsorted, "Query").doClick();
		assertEquals(List.of(url("P_run:1"), url("P_run:2")), items(unsorted));
	}

	@Test
	void listEditorAddsAndReplacesInTheStore() {
		JComponent tab = tabs.createListEditorTab(url("T_run:2"));
		find(tab, JTextField.class).get(0).setText("first");
		button(tab, "Add").doClick();
		find(tab, JTextField.class).get(0).setText("second");
		button(tab, "Add").doClick();
		find(tab, JList.class).get(0).setSelectedIndex(0);
		find(tab, JTextField.class).get(0).setText("third");
		// Replace swaps the selected first entry, so the list reads third, second.
		button(tab, "Replace").doClick();
		// a new tab over the same URL shows the list as stored, not the list held by the old tab.
		assertEquals(List.of("third", "second"), items(tabs.createListEditorTab(url("T_run:2"))));
	}

	@Test
	void deleteTabActsOnTheSelectionAndHidesButtons() {
		JComponent some = tabs.createDeleteTab(url("T_run:1"), true, false, true, false);
		// the four flags choose which buttons show; buttons with empty text are left out of the
		// comparison.
		assertEquals(List.of("Delete unsafe", "Evict"), find(some, AbstractButton.class).stream().map(AbstractButton::getText).filter(t -> !t.isEmpty()).collect(Collectors.toList()));

		JComponent tab = tabs.createDeleteTab(new String[] {url("P_run:2"), url("T_run:2")}, false, false, false, false);
		JList<?> list = find(tab, JList.class).get(0);
		// the tab goes into a packed frame so it has a real size for the layout checks.
		JFrame frame = new JFrame();
		frame.add(tab);
		frame.pack();
		list.setSelectedIndex(0);
		// P_run:2 is held by T_run:2, so the delete is refused and the status shows the URL and
		// the reason.
		button(tab, "Delete").doClick();
		// lays the frame out again after the status text changed.
		frame.validate();
		frame.dispose();
		// the refusal is wider than the packed tab: it wraps, and the tab holds all its lines
		JTextArea status = find(tab, JTextArea.class).get(0);
		assertEquals(url("P_run:2") + ": P_run:2 is held by T_run:2", status.getText());
		assertEquals(status.getPreferredSize(), status.getSize());
		assertTrue(status.getY() + status.getHeight() <= tab.getHeight());
		list.setSelectedIndex(1);
		// T_run:2 first loses its data, then is deleted, after which P_run:2 is no longer held and
		// can go too.
		button(tab, "Delete data keep meta data").doClick();
		button(tab, "Delete").doClick();
		list.setSelectedIndex(0);
		button(tab, "Delete").doClick();
		assertEquals(List.of(), items(tab));

		LLIO llio = new LLIOtoodi();
		Object stores = llio.dmcOpenStores(llio.dmcInitializeLLIO("TOODI%file%" + dir));
		// with every filter null the query lists all that is left.
		assertEquals(List.of(url("P_run:1"), url("T_run:1")), llio.dmcQueryAll(stores, null, null, null, null, false));
	}

	@Test
	void treeTabHoldsEachObjectWithItsPartsAndSegments() {
		JTree tree = find(tabs.createTreeTab(new String[] {url("T_run:2"), url("P_run:2")}), JTree.class).get(0);
		Object root = tree.getModel().getRoot();
		assertEquals(2, tree.getModel().getChildCount(root));
		// child 3 of the first object is its data parts node, whose children are the columns and,
		// under them, their segments.
		Object parts = tree.getModel().getChild(tree.getModel().getChild(root, 0), 3);
		assertEquals("data parts", parts.toString());
		Object toi = tree.getModel().getChild(parts, 0);
		assertEquals("0 toi (Double, K)", toi.toString());
		// the second segment of column 0 covers rows 100 to 199.
		assertEquals("toi_1: rows 100 to 199", tree.getModel().getChild(toi, 1).toString());
		JTree one = find(tabs.createTreeTab(url("T_run:1")), JTree.class).get(0);
		assertEquals(1, one.getModel().getChildCount(one.getModel().getRoot()));
	}

	@Test
	void graphicTabDrawsTheNumericParts() {
		JComponent graphic = tabs.createGraphicTab(url("P_run:2"));
		// the tab gets its size by hand, since no layout manager sizes it here.
		graphic.setSize(200, 100);
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		graphic.paint(image.getGraphics());
		int drawn = 0;
		// the image starts black, so every pixel that is not opaque black was painted by the tab.
		for (int x = 0; x < 200; x++) for (int y = 0; y < 100; y++) if (image.getRGB(x, y) != 0xff000000) drawn++;
		assertTrue(drawn > 200, "pixels drawn: " + drawn);
	}

	@Test
	void dmcGuiReturnsWhatIsTypedAndMinimalKeepsTheValue() throws Exception {
		LLIOtoodi llio = new LLIOtoodi();
		// the answer is started first, because dmcGui blocks until the dialog closes.
		new Thread(() -> answer("typed")).start();
		// answer looks for the exact title "Title", so the spaces around the given title must be
		// trimmed; the typed text replaces the value.
		assertEquals("typed", llio.dmcGui(" Title ", " value "));
		new Thread(() -> answer("ignored")).start();
		// with "minimal" the returned value is the given one, even though "ignored" is typed into
		// any field there.
		assertEquals("value", llio.dmcGui("Title", "value", "minimal"));
	}

	// waits for the dialog, types text into its field, if any, and presses OK
	private static void answer(String text) {
		try {
			JDialog dialog = null;
			while (dialog == null) {
				// polls every 50 ms until a showing JDialog titled "Title" appears, and waits for
				// good if none does.
				Thread.sleep(50);
				for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals("Title")) dialog = (JDialog) w;
			}
			JDialog shown = dialog;
			// the dialog's components are touched only on the event dispatch thread.
			SwingUtilities.invokeAndWait(() -> {
				for (JTextField field : find(shown, JTextField.class)) {
					assertNotEquals("", field.getText());
					// selecting first makes the typed characters replace the prefilled value.
					field.selectAll();
					for (char c : text.toCharArray()) field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
				}
				button(shown, "OK").doClick();
			});
		} catch (Exception e) {
			// wraps the checked exceptions of sleep and invokeAndWait so the thread's lambda can
			// call this method.
			throw new IllegalStateException(e);
		}
	}
}
