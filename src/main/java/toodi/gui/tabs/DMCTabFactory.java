/*
 * Builds Swing components that show or edit persistent objects through a SuperStore: a meta data
 * table, a query form, a meta data string editor, delete buttons, a tree, the object log, a meta
 * data object table, a data table and a line graph. Each factory method first builds a Target,
 * which opens the store named by the URL's leading fields and then the object at the URL. Tabs
 * that take several URLs pass one shared map, so URLs in the same store reuse one stores handle.
 * Edits go through Target.transaction, whose returned text becomes the tab's status. Read-only
 * tabs load their data once, when they are built.
 */
package toodi.gui.tabs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import toodi.adapter.SuperStore;

/**
 * The DMC tabs of ProCDMCTab. Each tab opens the store that the first three fields of its
 * idisURL name, through SuperStore, and the object at the URL with type common.GenericNamed.
 */
public class DMCTabFactory {

	/**
	 * Type handed to toodiOpenPersistentObject for every URL opened here, whatever kind of object
	 * the URL names.
	 */
	static final String TYPE = "common.GenericNamed";

	// the store and the object of an idisURL; the URLs of one tab share a stores handle for each store
	static class Target {
		/**
		 * Each Target gets its own SuperStore instance, even when its stores handle is shared with
		 * other Targets through the map.
		 */
		final SuperStore store = new SuperStore();
		final Object stores, object;

		Target(String idisURL) {
			this(idisURL, new HashMap<>());
		}

		Target(String idisURL, Map<String, Object> opened) {
			// The limit -1 keeps trailing empty fields, so "TOODI%file%/d%T:2%" gives five fields
			// and the store key "TOODI%file%/d". A URL with only two fields gets an empty third
			// field in the key. A URL with no "%" fails on f[1].
			String[] f = idisURL.split("%", -1);
			// The store key is also the string passed to toodiInitializeLLIO. computeIfAbsent
			// initializes and opens the store only the first time a key is seen in this map; later
			// URLs in that store reuse the handle.
			stores = opened.computeIfAbsent(f[0] + "%" + f[1] + "%" + (f.length > 2 ? f[2] : ""), init -> store.toodiOpenStores(store.toodiInitializeLLIO(init)));
			object = store.toodiOpenPersistentObject(stores, TYPE, idisURL);
		}

		// runs a change in a transaction of its own; a refusal rolls it back and comes back as text
		String transaction(Consumer<Target> change) {
			// Any RuntimeException from begin, the change or commit is caught. It triggers a
			// rollback, and its message is returned in place of "done", which DeleteTab compares
			// against.
			try {
				store.toodiBeginTransaction(stores);
				change.accept(this);
				store.toodiCommitTransaction(stores);
				return "done";
			} catch (RuntimeException e) {
				store.toodiRollback(stores);
				return e.getMessage();
			}
		}
	}

	/**
	 * The top components go into a left-aligned bar in NORTH, and the center component is wrapped
	 * in a scroll pane. Callers may still add a SOUTH component, as the query and delete tabs do
	 * with their status.
	 */
	private static JPanel panel(JComponent center, JComponent... top) {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (JComponent c : top) bar.add(c);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(bar, BorderLayout.NORTH);
		panel.add(new JScrollPane(center), BorderLayout.CENTER);
		return panel;
	}

	// a status line of its own below the list, wrapped so that the packed window shows it whole
	private static JTextArea status() {
		// A JTextArea rather than a label, so that long messages wrap. It is made non-editable and
		// transparent and given the label font so that it looks like a label.
		JTextArea status = new JTextArea();
		status.setLineWrap(true);
		status.setEditable(false);
		status.setOpaque(false);
		status.setFont(UIManager.getFont("Label.font"));
		return status;
	}

	private static JButton button(String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		return button;
	}

	// meta data tab: key | value

	public static JComponent createMetaDataTab(String idisURL) {
		Target t = new Target(idisURL);
		List<Object[]> rows = new ArrayList<>();
		// Keys are cast to String for the value lookup. The table is filled once and is not
		// refreshed afterwards.
		for (Object key : t.store.toodiGetMetaKeys(t.object)) rows.add(new Object[] {key, t.store.toodiGetMetaValue(t.object, (String) key)});
		return new JScrollPane(new JTable(rows.toArray(new Object[0][]), new String[] {"key", "value"}));
	}

	// query tab: fields name, version, query and sort, a case sensitive check box and the result URLs

	public static JComponent createQueryTab(String idisURL, String name, String version, String query, String sort, boolean caseSensitive) {
		// Only this overload shows a sort field. The other passes null, which hides the field and
		// sends a null sort to the query.
		return queryTab(idisURL, name, version, query, new JTextField(sort, 15), caseSensitive);
	}

	public static JComponent createQueryTab(String idisURL, String name, String version, String query, boolean caseSensitive) {
		return queryTab(idisURL, name, version, query, null, caseSensitive);
	}

	private static JComponent queryTab(String idisURL, String name, String version, String query, JTextField sort, boolean caseSensitive) {
		Target t = new Target(idisURL);
		JTextField nameField = new JTextField(name, 10), versionField = new JTextField(version, 4), queryField = new JTextField(query, 20);
		JCheckBox cases = new JCheckBox("case sensitive", caseSensitive);
		DefaultListModel<Object> result = new DefaultListModel<>();
		JTextArea status = status();
		JButton run = button("Query", () -> {
			// The version is trimmed. An empty version adds no condition; otherwise "2" becomes
			// the condition map {version: "=2"}.
			String v = versionField.getText().trim();
			result.clear();
			status.setText("");
			try {
				// Each press clears the old results first. If the query throws, the list stays
				// empty and the message goes to the status line. Blank name, query and sort texts
				// are sent as null.
				result.addAll(t.store.toodiQuery(t.stores, null, empty(nameField.getText()), v.isEmpty() ? null : Map.of("version", "=" + v),
					empty(queryField.getText()), sort == null ? null : empty(sort.getText()), cases.isSelected(), true));
			} catch (RuntimeException e) {
				status.setText(e.getMessage());
			}
		});
		List<JComponent> top = new ArrayList<>(List.of(new JLabel("name"), nameField, new JLabel("version"), versionField, new JLabel("query"), queryField));
		if (sort != null) top.addAll(List.of(new JLabel("sort"), sort));
		top.addAll(List.of(cases, run));
		JPanel panel = panel(new JList<>(result), top.toArray(new JComponent[0]));
		panel.add(status, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Null or blank input becomes null, anything else is trimmed. For example, "  T_% " gives
	 * "T_%", and "   " gives null.
	 */
	private static String empty(String text) {
		return text == null || text.isBlank() ? null : text.trim();
	}

	// list editor tab: the meta data strings, with Add and Replace

	public static JComponent createListEditorTab(String idisURL) {
		Target t = new Target(idisURL);
		DefaultListModel<String> strings = new DefaultListModel<>();
		JList<String> list = new JList<>(strings);
		JTextField field = new JTextField(20);
		JLabel status = new JLabel();
		Runnable reload = () -> {
			strings.clear();
			// The count is read again from the store, and the list is rebuilt after every action.
			// This keeps the view in step with what was committed or rolled back.
			for (int i = 0; i < t.store.toodiNumberOfMetaDataStrings(t.object); i++) strings.addElement(t.store.toodiGetMetaDataString(t.object, i));
		};
		reload.run();
		JButton add = button("Add", () -> {
			// The field's text is added as it is, even when empty. The status shows "done" or the
			// refusal message.
			status.setText(t.transaction(x -> x.store.toodiAddMetaDataString(x.object, field.getText())));
			reload.run();
		});
		JButton replace = button("Replace", () -> {
			int i = list.getSelectedIndex();
			// With no selection, getSelectedIndex returns -1, so no transaction runs and a hint is
			// shown instead. The list still reloads.
			status.setText(i < 0 ? "select a string" : t.transaction(x -> x.store.toodiReplaceMetaDataString(x.object, i, field.getText())));
			reload.run();
		});
		// Here the status is a JLabel in the top bar, not the wrapping area used by the query and
		// delete tabs.
		return panel(list, field, add, replace, status);
	}

	// delete tab: the URLs, with a button for each kind of deletion and Evict, each left out when hidden

	public static JComponent createDeleteTab(String idisURL, boolean hideDeletePersistentSafeButton, boolean hideDeletePersistentUnsafeButton,
			boolean hideDeletePersistentButStoreMetaDataButton, boolean hideDeleteGarbageButton) {
		return createDeleteTab(new String[] {idisURL}, hideDeletePersistentSafeButton, hideDeletePersistentUnsafeButton,
			hideDeletePersistentButStoreMetaDataButton, hideDeleteGarbageButton);
	}

	public static JComponent createDeleteTab(String[] idisURLs, boolean hideDeletePersistentSafeButton, boolean hideDeletePersistentUnsafeButton,
			boolean hideDeletePersistentButStoreMetaDataButton, boolean hideDeleteGarbageButton) {
		DeleteTab tab = new DeleteTab();
		// All URLs share this map, so Targets in the same store share one stores handle.
		Map<String, Object> opened = new HashMap<>();
		for (String url : idisURLs) {
			// The two lists are filled in the same order, so a URL's index in urls is the index of
			// its Target.
			tab.targets.add(new Target(url, opened));
			tab.urls.addElement(url);
		}
		// Only the two delete buttons pass true, so only their successes take URLs off the list.
		// "Keep meta data" and Evict leave them listed.
		tab.button(hideDeletePersistentSafeButton, "Delete", true, x -> x.store.toodiDeletePersistent(x.object));
		tab.button(hideDeletePersistentUnsafeButton, "Delete unsafe", true, x -> x.store.toodiDeletePersistentUnsafe(x.object));
		tab.button(hideDeletePersistentButStoreMetaDataButton, "Delete data keep meta data", false, x -> x.store.toodiDeletePersistentButStoreMetaData(x.object));
		tab.button(hideDeleteGarbageButton, "Evict", false, x -> x.store.toodiEvict(x.object));
		JPanel panel = panel(tab.list, tab.top.toArray(new JComponent[0]));
		panel.add(tab.status, BorderLayout.SOUTH);
		return panel;
	}

	static class DeleteTab {
		final DefaultListModel<String> urls = new DefaultListModel<>();
		final JList<String> list = new JList<>(urls);
		final List<Target> targets = new ArrayList<>();
		final List<JComponent> top = new ArrayList<>();
		final JTextArea status = status();

		// a button that acts on each selected object in a transaction; a deleted one leaves the list
		void button(boolean hide, String text, boolean deletes, Consumer<Target> action) {
			if (hide) return;
			top.add(DMCTabFactory.button(text, () -> {
				List<String> said = new ArrayList<>();
				for (String url : list.getSelectedValuesList()) {
					// Each selected URL runs its own transaction, and a refusal does not stop the
					// rest. If a URL appears twice in the list, indexOf always finds its first
					// copy.
					String result = targets.get(urls.indexOf(url)).transaction(action);
					said.add(url + ": " + result);
					if (deletes && result.equals("done")) {
						// The Target is removed first, while indexOf can still find the URL's
						// position.
						targets.remove(urls.indexOf(url));
						urls.removeElement(url);
					}
				}
				// The status reads, for example, "A: done; B: <message>".
				status.setText(String.join("; ", said));
			}));
		}
	}

	// tree tab: a node per object with its meta data, associated objects, meta data objects and data parts

	public static JComponent createTreeTab(String idisURL) {
		return createTreeTab(new String[] {idisURL});
	}

	public static JComponent createTreeTab(String[] idisURLs) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("objects");
		Map<String, Object> opened = new HashMap<>();
		for (String url : idisURLs) {
			Target t = new Target(url, opened);
			SuperStore s = t.store;
			Object o = t.object;
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(url), meta = new DefaultMutableTreeNode("meta data"),
				associated = new DefaultMutableTreeNode("associated objects"), objects = new DefaultMutableTreeNode("meta data objects"),
				parts = new DefaultMutableTreeNode("data parts");
			for (Object key : s.toodiGetMetaKeys(o)) meta.add(new DefaultMutableTreeNode(key + " = " + s.toodiGetMetaValue(o, (String) key)));
			// Each associated object is shown as "key -> value" through a raw Map.Entry cast.
			for (Object e : s.toodiGetAssociatedObjects(o).entrySet()) associated.add(new DefaultMutableTreeNode(((Map.Entry) e).getKey() + " -> " + ((Map.Entry) e).getValue()));
			for (int i = 0; i < s.toodiNumberOfMetaDataObjects(o); i++) objects.add(new DefaultMutableTreeNode(i + ": " + s.toodiGetMetaDataObject(o, i)));
			for (int p = 0; p < s.toodiGetNumberOfColumns(o); p++) {
				DefaultMutableTreeNode part = new DefaultMutableTreeNode(p + " " + s.toodiGetNameOfColumn(o, p) + " (" + s.toodiGetTypeOfColumn(o, p) + ", " + s.toodiGetUnitOfColumn(o, p) + ")");
				// Segments are asked for over rows 0 to the column size. Each array is read as
				// segment number, first row and row count, so first row 100 with count 50 shows
				// "rows 100 to 149".
				for (int[] seg : s.toodiGetSegmentNumbers(o, p, 0, s.toodiGetSizeOfColumn(o, p)))
					part.add(new DefaultMutableTreeNode(s.toodiGetNameOfSegment(o, p, seg[0]) + ": rows " + seg[1] + " to " + (seg[1] + seg[2] - 1)));
				parts.add(part);
			}
			for (DefaultMutableTreeNode child : List.of(meta, associated, objects, parts)) node.add(child);
			root.add(node);
		}
		JTree tree = new JTree(root);
		// getRowCount is re-read on each pass, and expanding adds rows, so the loop also reaches
		// and expands every nested level.
		for (int row = 0; row < tree.getRowCount(); row++) tree.expandRow(row);
		return new JScrollPane(tree);
	}

	// history tab: the object log

	public static JComponent createHistoryTab(String idisURL) {
		Target t = new Target(idisURL);
		DefaultListModel<String> log = new DefaultListModel<>();
		for (int i = 0; i < t.store.toodiNumberOfObjectLogStrings(t.object); i++) log.addElement(t.store.toodiGetObjectLogString(t.object, i));
		return new JScrollPane(new JList<>(log));
	}

	// MDO tab: index | URL | objType of the meta data objects

	public static JComponent createMDOTab(String idisURL) {
		Target t = new Target(idisURL);
		Object[][] rows = new Object[t.store.toodiNumberOfMetaDataObjects(t.object)][];
		for (int i = 0; i < rows.length; i++) {
			Object mdo = t.store.toodiGetMetaDataObject(t.object, i);
			// A null slot in the meta data object list shows as an empty URL and objType instead
			// of failing.
			rows[i] = new Object[] {i, mdo == null ? "" : mdo.toString(), mdo == null ? "" : t.store.toodiGetMetaValue(mdo, "objType")};
		}
		return new JScrollPane(new JTable(rows, new String[] {"index", "URL", "objType"}));
	}

	// the rows of each data part, boxed
	private static List<Object[]> parts(Target t) {
		List<Object[]> parts = new ArrayList<>();
		// The list index equals the part number, which the data tab relies on to name its columns.
		for (int p = 0; p < t.store.toodiGetNumberOfColumns(t.object); p++) parts.add(t.store.toodiGetAllGenericValues(t.object, p));
		return parts;
	}

	// data tab: a column per part, its rows

	public static JComponent createDataTab(String idisURL) {
		Target t = new Target(idisURL);
		List<Object[]> parts = parts(t);
		// The table is as tall as the longest part, and shorter parts leave null cells at the
		// bottom. With no parts there are zero rows.
		int rows = parts.stream().mapToInt(p -> p.length).max().orElse(0);
		Object[][] cells = new Object[rows][parts.size()];
		String[] names = new String[parts.size()];
		for (int p = 0; p < parts.size(); p++) {
			names[p] = t.store.toodiGetNameOfColumn(t.object, p);
			for (int r = 0; r < parts.get(p).length; r++) cells[r][p] = parts.get(p)[r];
		}
		return new JScrollPane(new JTable(cells, names));
	}

	// graphic tab: each numeric part as a line of value against row

	public static JComponent createGraphicTab(String idisURL) {
		List<Object[]> lines = new ArrayList<>();
		// A part counts as numeric only when it is non-empty and its first value is a Number.
		// Every later value is cast to Number when painting.
		for (Object[] part : parts(new Target(idisURL))) if (part.length > 0 && part[0] instanceof Number) lines.add(part);
		JComponent graphic = new JComponent() {
			@Override protected void paintComponent(Graphics g) {
				// Min and max are taken over all lines, so the lines share one vertical scale.
				double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
				int rows = 1;
				for (Object[] line : lines) {
					rows = Math.max(rows, line.length);
					for (Object v : line) {
						min = Math.min(min, ((Number) v).doubleValue());
						max = Math.max(max, ((Number) v).doubleValue());
					}
				}
				// When all values are equal, the span of 1 avoids dividing by zero, and the lines
				// lie on the bottom margin.
				double span = max > min ? max - min : 1;
				Color[] colors = {Color.BLUE, Color.RED, Color.GREEN.darker(), Color.MAGENTA};
				for (int l = 0; l < lines.size(); l++) {
					Object[] line = lines.get(l);
					int[] x = new int[line.length], y = new int[line.length];
					for (int r = 0; r < line.length; r++) {
						// This leaves a 10-pixel margin on each side. For example, width 500, 11
						// rows and r=5 give 10 + 480·5/10 = 250. Math.max keeps a single-row graph
						// from dividing by zero.
						x[r] = 10 + (int) ((getWidth() - 20) * (double) r / Math.max(1, rows - 1));
						// Screen y grows downwards, so it is flipped: min lands at height−10 and
						// max at 10.
						y[r] = getHeight() - 10 - (int) ((getHeight() - 20) * (((Number) line[r]).doubleValue() - min) / span);
					}
					// Colours repeat after the fourth line.
					g.setColor(colors[l % colors.length]);
					g.drawPolyline(x, y, line.length);
				}
			}
		};
		// A preferred size is needed because the component has no children to size it from.
		graphic.setPreferredSize(new Dimension(500, 300));
		return graphic;
	}
}
