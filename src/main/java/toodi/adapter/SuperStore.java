/*
 * Implements LowLevelIO over one directory of Java-serialized files: meta.ser maps each
 * name:version to its record, each data segment is its own file under bb, and store.log gets a
 * line for each event. A stores handle carries its own working copy of the records, a cache of
 * segment arrays and sets of marks naming what changed. Most object changes pass through change(),
 * which needs an open transaction and an unfrozen record and marks the key. meta.ser and segment
 * files are written only by toodiCommitTransaction. Object handles hold just a key, so every call
 * looks the record up again. The schema comes from types.properties on the classpath.
 */
package toodi.adapter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import toodi.LowLevelIO;

/**
 * The file store behind LLIOtoodi. One directory holds the MetaData Store (meta.ser, a map
 * name:version -> record), the BBStore (bb/<name:version>/<part>.<segment>, one array a file) and
 * the store log (store.log). Changes are kept in the stores handle until the commit writes them.
 */
public class SuperStore implements LowLevelIO {

	// the schema: per objType .super, .keys, .columns (name:type:unit) and .associations (key:objType)
	static final Properties TYPES = new Properties();
	static {
		// Loaded once at class initialization. An IOException here becomes an unchecked error, so
		// the class fails to initialize.
		try (InputStream in = SuperStore.class.getResourceAsStream("/toodi/types.properties")) {
			TYPES.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// a condition: optional operator and value; a term of a query string: key, operator, value
	static final Pattern CONDITION = Pattern.compile("\\s*(!=|<=|>=|=|<|>)?\\s*(.*?)\\s*");
	/**
	 * The term "run >= 3" gives key run and condition ">= 3", which CONDITION then splits into
	 * operator >= and value 3.
	 */
	static final Pattern TERM = Pattern.compile("\\s*(\\S+?)\\s*((?:!=|<=|>=|=|<|>).*)");

	// LLIO handle: the store's directory and the directory field of the init string
	static class Lib {
		/**
		 * dir is where the files go. field keeps the init string's directory field as given, so
		 * url() rebuilds idisURLs with that field, which is empty when the default toodi-store
		 * directory is used.
		 */
		File dir;
		String field;
	}

	// stores handle: meta data in memory, segment cache and the state of the transaction
	static class Stores {
		Lib lib;
		/**
		 * A fresh random ID for each opened stores handle, returned as its session ID.
		 */
		String session = UUID.randomUUID().toString();
		/**
		 * Working copy of meta.ser. Uncommitted changes live only here until commit.
		 */
		Map<String, Rec> meta;
		Map<String, Object> cache = new HashMap<>();	// name:version/part.segment -> array
		/**
		 * Set by toodiBeginTransaction and cleared by end(). change() and toodiOpenNewObject
		 * require it.
		 */
		boolean transaction;
		/**
		 * Keys changed, created, deleted or with data deleted in this transaction. TreeSets keep
		 * commit and logging in key order.
		 */
		Set<String> changed = new TreeSet<>(), created = new TreeSet<>(), deleted = new TreeSet<>(), dataDeleted = new TreeSet<>();
		/**
		 * A segment key is in at most one of these sets, because setSegment takes it out of
		 * removed and toodiRemoveSegment takes it out of dirty.
		 */
		Set<String> dirty = new HashSet<>(), removed = new HashSet<>();	// segments to write, to delete
	}

	// object handle: its record is looked up by name:version at every call
	static class Obj {
		final Stores stores;
		/**
		 * key is name:version, the fourth field of the idisURL.
		 */
		final String key;
		/**
		 * Set by toodiCloseObject, after which rec() refuses this handle. Other handles for the
		 * same key stay usable.
		 */
		boolean closed;

		Obj(Stores stores, String key) {
			this.stores = stores;
			this.key = key;
		}

		/**
		 * Handles are equal when they share the stores handle and the key, so sets of handles from
		 * separate calls hold no duplicates.
		 */
		@Override public boolean equals(Object o) { return o instanceof Obj && ((Obj) o).stores == stores && ((Obj) o).key.equals(key); }
		@Override public int hashCode() { return key.hashCode(); }
		@Override public String toString() { return url(stores, key); }
	}

	// an object's record in the MetaData Store
	static class Rec implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Meta values keyed by name and kept as typed Java objects. name, version and objType are
		 * set when the object is created.
		 */
		TreeMap<String, Object> meta = new TreeMap<>();
		/**
		 * strings and objects are the ordered meta data lists, with objects held as name:version
		 * keys. log holds timestamped object events.
		 */
		ArrayList<String> strings = new ArrayList<>(), objects = new ArrayList<>(), log = new ArrayList<>();
		TreeMap<String, String> associated = new TreeMap<>();
		/**
		 * For example, {0={0=100, 1=50}} means part 0 has segment 0 with 100 rows and segment 1
		 * with 50 rows.
		 */
		TreeMap<Integer, TreeMap<Integer, Integer>> segments = new TreeMap<>();	// part -> segment -> rows
		/**
		 * The element type name of each part, as given by the last typed setter that wrote to it.
		 */
		TreeMap<Integer, String> types = new TreeMap<>();
		/**
		 * persistent is set by toodiMakePersistent and at each commit. frozen blocks every change,
		 * while frozenKeys blocks only the obligatory meta keys.
		 */
		boolean persistent, frozen, frozenKeys;
		/**
		 * Set by toodiReserveID.
		 */
		String id;
	}

	//****************************************
	// library, stores and transactions
	//****************************************

	public Object toodiInitializeLLIO(String initString) {
		// The -1 limit keeps empty fields, so TOODI%file% gives three fields with an empty third
		// one, which selects the default directory.
		String[] f = initString.split("%", -1);
		if (f.length < 2 || !f[0].equals("TOODI") || !f[1].equals("file"))
			throw new IllegalArgumentException("not a TOODI file store: " + initString);
		Lib lib = new Lib();
		lib.field = f.length > 2 ? f[2] : "";
		// A relative directory is resolved against the process's working directory.
		lib.dir = new File(lib.field.isEmpty() ? "toodi-store" : lib.field);
		return lib;
	}

	// the file store holds nothing open between calls
	public void toodiCloseLLIO(Object LLIO) {}

	/**
	 * Creates the store and bb directories if they are absent, so a new directory starts as an
	 * empty store.
	 */
	public Object toodiOpenStores(Object LLIO) {
		Stores s = new Stores();
		s.lib = (Lib) LLIO;
		new File(s.lib.dir, "bb").mkdirs();
		// Each stores handle gets its own copy of the records, so handles don't see each other's
		// uncommitted changes.
		s.meta = load(s);
		log(s, "opened");
		return s;
	}

	public void toodiCloseStores(Object stores) {
		// Closing never commits: an open transaction is rolled back and logged.
		if (((Stores) stores).transaction) toodiRollback(stores);
	}

	/**
	 * Begin does not reload the meta data, so the handle keeps what it last read.
	 */
	public void toodiBeginTransaction(Object stores) { ((Stores) stores).transaction = true; }

	public void toodiCommitTransaction(Object stores) {
		Stores s = (Stores) stores;
		requireTransaction(s);
		// Segment files are deleted and written first, and meta.ser is written only after all of
		// them are in place.
		for (String key : s.deleted) {
			File dir = new File(s.lib.dir, "bb/" + encode(key));
			File[] files = dir.listFiles();
			// listFiles returns null when the directory doesn't exist, for example for an object
			// deleted before any of its segments was written.
			for (File f : files == null ? new File[0] : files) f.delete();
			dir.delete();
		}
		for (String ck : s.removed) file(s, ck).delete();
		// write() creates the object's bb directory when needed.
		for (String ck : s.dirty) write(file(s, ck), s.cache.get(ck));
		// others' commits stay: only the records this handle changed or deleted are written
		Map<String, Rec> disk = load(s);
		for (String key : s.changed) {
			Rec r = s.meta.get(key);
			// A changed key that is missing from s.meta was deleted in this transaction, so it is
			// removed from disk too.
			if (r == null) {
				disk.remove(key);
				continue;
			}
			r.persistent = true;
			// Every committed record gets a committed log line and is marked persistent, even if
			// toodiMakePersistent was never called.
			r.log.add(now() + " committed");
			disk.put(key, r);
		}
		write(new File(s.lib.dir, "meta.ser"), disk);
		// The handle now sees the merged disk state, including commits made by other handles.
		s.meta = disk;
		// Creation is logged only for keys that ended up on disk, so an object created and deleted
		// in the same transaction logs only its deletion.
		for (String key : s.created) if (disk.containsKey(key)) log(s, "created " + url(s, key));
		for (String key : s.deleted) if (!disk.containsKey(key)) log(s, "deleted " + url(s, key));
		for (String key : s.dataDeleted) if (disk.containsKey(key)) log(s, "data deleted " + url(s, key));
		log(s, "committed");
		// end() clears the marks and the transaction flag. The cache is kept, and it now matches
		// the files.
		end(s);
	}

	public void toodiCommitAndResume(Object stores) {
		// If the commit throws, no new transaction is begun.
		toodiCommitTransaction(stores);
		toodiBeginTransaction(stores);
	}

	public void toodiRollback(Object stores) {
		Stores s = (Stores) stores;
		// Reloading discards uncommitted records. Clearing the whole cache also drops unchanged
		// segments, which are read again when next needed.
		s.meta = load(s);
		s.cache.clear();
		end(s);
		// No open transaction is needed: without one, this just reloads and logs.
		log(s, "rolled back");
	}

	private static void end(Stores s) {
		s.transaction = false;
		for (Set<String> marks : List.of(s.changed, s.created, s.deleted, s.dataDeleted, s.dirty, s.removed)) marks.clear();
	}

	//****************************************
	// files
	//****************************************

	@SuppressWarnings("unchecked")
	private static Map<String, Rec> load(Stores s) {
		// A store that has no meta.ser yet reads as empty.
		File f = new File(s.lib.dir, "meta.ser");
		return f.exists() ? (Map<String, Rec>) read(f) : new TreeMap<>();
	}

	private static Object read(File f) {
		// Any IO or class error is rethrown as an IllegalStateException that names the file.
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("cannot read " + f, e);
		}
	}

	private static void write(File f, Object o) {
		// Parent directories are created on demand, which is how an object's bb subdirectory first
		// appears.
		f.getParentFile().mkdirs();
		// FileOutputStream truncates, so the file is replaced in place.
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(f)))) {
			out.writeObject(o);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * URL-encoding makes name:version usable as a directory name, so run:2 becomes run%3A2.
	 */
	private static String encode(String key) { return URLEncoder.encode(key, StandardCharsets.UTF_8); }

	// the BBStore file of a segment's cache key
	private static File file(Stores s, String ck) {
		// Splits at the last slash, so a name that contains a slash keeps its whole name:version
		// as the directory: a/b:1/0.3 gives bb/a%2Fb%3A1/0.3.
		int slash = ck.lastIndexOf('/');
		return new File(s.lib.dir, "bb/" + encode(ck.substring(0, slash)) + "/" + ck.substring(slash + 1));
	}

	/**
	 * ISO local date-time truncated to the second. It has no spaces, so splitting a log line on
	 * spaces gives the time as the first field.
	 */
	private static String now() { return LocalDateTime.now().withNano(0).toString(); }

	private static void log(Stores s, String event) {
		// The second space-separated field is the user.name property, which storeLog filters on.
		String line = now() + " " + System.getProperty("user.name") + " " + event + "\n";
		try {
			Files.writeString(new File(s.lib.dir, "store.log").toPath(), line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static List<String> storeLog(Object handle, String userName) {
		File f = new File(stores(handle).lib.dir, "store.log");
		try {
			// Reads the whole log on each call, so each indexed lookup reads the file again.
			return Files.readAllLines(f.toPath()).stream()
				.filter(l -> userName == null || userName.isEmpty() || l.split(" ")[1].equals(userName))
				.collect(Collectors.toList());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	//****************************************
	// handles, URLs and the schema
	//****************************************

	private static Stores stores(Object handle) { return handle instanceof Obj ? ((Obj) handle).stores : (Stores) handle; }

	/**
	 * TOODI%file%d%run:2% gives run:2. The fourth field must contain a colon, or
	 * IllegalArgumentException is thrown.
	 */
	private static String key(String idisURL) {
		String[] f = idisURL.split("%", -1);
		if (f.length < 4 || !f[3].contains(":")) throw new IllegalArgumentException("not an idisURL: " + idisURL);
		return f[3];
	}

	/**
	 * The inverse of key(). It uses the store's directory field, so the URLs from one handle all
	 * name the same store.
	 */
	static String url(Stores s, String key) { return "TOODI%file%" + s.lib.field + "%" + key + "%"; }

	/**
	 * Every read passes through here. A closed handle, or a key with no record in this handle
	 * (deleted, or never created here), throws.
	 */
	private static Rec rec(Object object) {
		Obj o = (Obj) object;
		if (o.closed) throw new IllegalStateException(o.key + " is closed");
		Rec r = o.stores.meta.get(o.key);
		if (r == null) throw new IllegalStateException("no object " + o.key);
		return r;
	}

	private static void requireTransaction(Stores s) {
		if (!s.transaction) throw new IllegalStateException("no transaction is open");
	}

	// the record of an object about to change: refused outside a transaction and once frozen
	private static Rec change(Object object) {
		Obj o = (Obj) object;
		// The checks run in this order: closed or missing record, then transaction, then frozen.
		// Only after all of them is the key marked changed, so a refused call marks nothing.
		Rec r = rec(o);
		requireTransaction(o.stores);
		if (r.frozen) throw new IllegalStateException(o.key + " is frozen");
		o.stores.changed.add(o.key);
		return r;
	}

	// the name:version of a live handle
	private static String target(Object handle) {
		// Checks that the referenced handle is open and its object exists before its key is stored
		// as a reference.
		rec(handle);
		return ((Obj) handle).key;
	}

	/**
	 * Builds a new handle from a stored key, and a null key stays null.
	 */
	private static Object handle(Object object, String key) { return key == null ? null : new Obj(((Obj) object).stores, key); }

	/**
	 * String.valueOf turns a missing objType into the text null.
	 */
	private static String type(Rec r) { return String.valueOf(r.meta.get("objType")); }

	/**
	 * A missing or empty property gives an empty list. Values are split on commas and not trimmed.
	 */
	private static List<String> list(String property) {
		String v = TYPES.getProperty(property, "");
		return v.isEmpty() ? List.of() : Arrays.asList(v.split(","));
	}

	// a type and its supertypes, the topmost first
	private static List<String> lineage(String type) {
		List<String> l = new ArrayList<>();
		// Follows .super until a type has none, inserting each type at the front: with B.super=A,
		// lineage(B) is [A, B].
		for (String t = type; t != null; t = TYPES.getProperty(t + ".super")) l.add(0, t);
		return l;
	}

	public boolean toodiInstanceOf(String objType, String superType) { return instanceOf(objType, superType); }

	/**
	 * A type counts as an instance of itself.
	 */
	private static boolean instanceOf(String objType, String superType) { return lineage(objType).contains(superType); }

	private static Set<String> obligatory(Rec r) {
		// LinkedHashSet keeps supertype keys before subtype keys and drops duplicates.
		Set<String> keys = new LinkedHashSet<>();
		for (String t : lineage(type(r))) keys.addAll(list(t + ".keys"));
		return keys;
	}

	//****************************************
	// objects
	//****************************************

	public Object toodiOpenNewObject(Object stores, String objType, String idisURL) {
		Stores s = (Stores) stores;
		requireTransaction(s);
		String key = key(idisURL);
		// A key already among this handle's records, committed or not, can't be reused.
		if (s.meta.containsKey(key)) throw new IllegalStateException(key + " is taken");
		// The name is everything before the last colon, and the version must parse as an int.
		// a:b:3 gives name a:b and version 3, and a non-numeric version throws
		// NumberFormatException.
		int colon = key.lastIndexOf(':');
		Rec r = new Rec();
		r.meta.put("name", key.substring(0, colon));
		r.meta.put("version", Integer.valueOf(key.substring(colon + 1)));
		r.meta.put("objType", objType);
		r.log.add(now() + " created");
		s.meta.put(key, r);
		// Marked changed and created, so commit writes it and logs its creation. Until commit or
		// toodiMakePersistent it is not persistent, so queries skip it.
		s.changed.add(key);
		s.created.add(key);
		return new Obj(s, key);
	}

	public Object toodiOpenPersistentObject(Object stores, String objType, String idisURL) {
		Stores s = (Stores) stores;
		String key = key(idisURL);
		// Works without a transaction. An object created but not yet committed or made persistent
		// is not found.
		Rec r = s.meta.get(key);
		if (r == null || !r.persistent) throw new IllegalArgumentException("no persistent object at " + idisURL);
		if (!instanceOf(type(r), objType)) throw new IllegalArgumentException(key + " is no " + objType);
		return new Obj(s, key);
	}

	// drops the object's cached segments and their marks
	private static void forget(Obj o) {
		// The trailing slash stops run:2 from also matching the segments of run:20.
		String prefix = o.key + "/";
		for (Collection<String> c : List.of(o.stores.cache.keySet(), o.stores.dirty, o.stores.removed)) c.removeIf(k -> k.startsWith(prefix));
	}

	/**
	 * Only this handle is closed; the record and its cached segments remain.
	 */
	public void toodiCloseObject(Object object) { ((Obj) object).closed = true; }

	public void toodiMakePersistent(Object object) { change(object).persistent = true; }

	public void refresh(Object object) {
		Obj o = (Obj) object;
		// rec() runs first, so a closed or unknown handle throws.
		rec(o);
		// When the object is not on disk, for example because it was created in this transaction,
		// its in-memory record stays, but its cached and unwritten segments are still forgotten.
		Rec r = load(o.stores).get(o.key);
		if (r != null) {
			o.stores.meta.put(o.key, r);
			// Taking the key out of changed keeps commit from writing the record back.
			o.stores.changed.remove(o.key);
		}
		forget(o);
	}

	//****************************************
	// deletion
	//****************************************

	public void toodiDeletePersistent(Object object) {
		Obj o = (Obj) object;
		// change() runs first, so a frozen object or a missing transaction throws before the
		// reference scan.
		change(o);
		// Looks through every other record in this handle for an association or meta data object
		// that names this key.
		for (Map.Entry<String, Rec> e : o.stores.meta.entrySet())
			if (!e.getKey().equals(o.key) && (e.getValue().associated.containsValue(o.key) || e.getValue().objects.contains(o.key)))
				throw new IllegalStateException(o.key + " is held by " + e.getKey());
		toodiDeletePersistentUnsafe(o);
	}

	public void toodiDeletePersistentUnsafe(Object object) {
		Obj o = (Obj) object;
		change(o);
		// With the record removed, later calls on any handle for this key throw in rec().
		o.stores.meta.remove(o.key);
		o.stores.deleted.add(o.key);
		// Cached and marked segments are dropped; the files go at commit together with the whole
		// directory.
		forget(o);
	}

	public void toodiDeletePersistentButStoreMetaData(Object object) {
		// Needs a transaction and an unfrozen object, since it runs through
		// toodiRemoveAllSegments.
		toodiRemoveAllSegments(object);
		rec(object).log.add(now() + " data deleted");
		((Obj) object).stores.dataDeleted.add(((Obj) object).key);
	}

	//****************************************
	// queries
	//****************************************

	@SuppressWarnings("rawtypes")
	private static List<String> query(Object stores, String objType, String name, Map selection, String query, String sort,
			Collection candidates, boolean isCaseSensitive, boolean isForceRefresh, boolean sorted) {
		// Queries accept either a stores handle or an object handle.
		Stores s = stores(stores);
		// isForceRefresh merges disk into the handle. Keys this handle changed keep their
		// in-memory record, other keys take the disk version, and unchanged keys that are gone
		// from disk are dropped.
		if (isForceRefresh) {
			Map<String, Rec> disk = load(s);
			s.meta.keySet().removeIf(k -> !s.changed.contains(k) && !disk.containsKey(k));
			disk.forEach((k, r) -> { if (!s.changed.contains(k)) s.meta.put(k, r); });
		}
		List<String[]> conditions = new ArrayList<>();	// key, condition
		// Selection values are whole conditions, such as key version with value ">=2", or a bare
		// value meaning equals.
		if (selection != null) for (Object e : selection.entrySet())
			conditions.add(new String[] {String.valueOf(((Map.Entry) e).getKey()), String.valueOf(((Map.Entry) e).getValue())});
		// Terms are separated by the exact text " AND ", so "version>=2 AND name=run%" gives two
		// conditions.
		if (query != null && !query.isBlank()) for (String term : query.split(" AND ")) {
			Matcher m = TERM.matcher(term);
			if (!m.matches()) throw new IllegalArgumentException("not a condition: " + term);
			conditions.add(new String[] {m.group(1), m.group(2)});
		}
		// Candidates are turned into keys through toString, which for Obj handles is the idisURL,
		// so both handles and URL strings work.
		Set<String> only = null;
		if (candidates != null) {
			only = new HashSet<>();
			for (Object c : candidates) only.add(key(c.toString()));
		}
		List<String> keys = new ArrayList<>();
		for (Map.Entry<String, Rec> e : s.meta.entrySet()) {
			Rec r = e.getValue();
			// Filters in this order: persistent, candidate set, type lineage, then name pattern.
			// The name uses the same % wildcard as conditions.
			if (!r.persistent || (only != null && !only.contains(e.getKey())) || (objType != null && !instanceOf(type(r), objType))
					|| (name != null && !like(String.valueOf(r.meta.get("name")), name, isCaseSensitive)))
				continue;
			// Every condition must hold. A record without the key fails every condition on it, !=
			// included.
			if (conditions.stream().allMatch(c -> matches(r.meta.get(c[0]), c[1], isCaseSensitive))) keys.add(e.getKey());
		}
		if (sorted) keys.sort(order(s, sort, isCaseSensitive));
		return keys.stream().map(k -> url(s, k)).collect(Collectors.toList());
	}

	private static boolean matches(Object actual, String condition, boolean isCaseSensitive) {
		Matcher m = CONDITION.matcher(condition);
		// matches() must run before the groups can be read.
		m.matches();
		// No operator means equals, so "run" and "=run" behave the same.
		String op = m.group(1) == null ? "=" : m.group(1), value = m.group(2);
		if (actual == null) return false;
		// With % in the value, = and != become pattern matches, so name=run% matches both run and
		// run2. Other operators compare the % as plain text.
		if (value.contains("%") && (op.equals("=") || op.equals("!="))) return like(actual.toString(), value, isCaseSensitive) == op.equals("=");
		int c = compare(actual, value, isCaseSensitive);
		switch (op) {
			case "=": return c == 0;
			case "!=": return c != 0;
			case "<": return c < 0;
			case ">": return c > 0;
			case "<=": return c <= 0;
			// The default branch covers >=, the only operator left.
			default: return c >= 0;
		}
	}

	// % matches any run of characters
	private static boolean like(String actual, String pattern, boolean isCaseSensitive) {
		// Each literal piece is quoted, so regex characters count as plain text: a.b% matches a.bc
		// but not axbc.
		String regex = Arrays.stream(pattern.split("%", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
		// The whole value must match, not just part of it.
		return Pattern.compile(regex, isCaseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(actual).matches();
	}

	// numbers as numbers when both sides parse, else strings; an absent value comes first
	private static int compare(Object a, Object b, boolean isCaseSensitive) {
		if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
		String x = a.toString(), y = b.toString();
		try {
			// Compares as numbers when both sides parse, so version 10 sorts after 9, even though
			// the text "10" sorts before "9".
			return new BigDecimal(x).compareTo(new BigDecimal(y));
		} catch (NumberFormatException e) {
			return isCaseSensitive ? x.compareTo(y) : x.compareToIgnoreCase(y);
		}
	}

	// sort: key ASC|DESC[, …], then name and version
	private static Comparator<String> order(Stores s, String sort, boolean isCaseSensitive) {
		// Starts neutral and adds one comparator per sort item, so earlier items take precedence.
		Comparator<String> order = (a, b) -> 0;
		// name,version is always added as a tiebreak, so the sort "size DESC" becomes size DESC,
		// then name, then version.
		for (String item : ((sort == null || sort.isBlank() ? "" : sort + ",") + "name,version").split(",")) {
			// Items are split on whitespace. Any second word other than DESC, ASC included, sorts
			// ascending.
			String[] w = item.trim().split("\\s+");
			// Records without the key sort first when ascending and last with DESC.
			Comparator<String> by = (a, b) -> compare(s.meta.get(a).meta.get(w[0]), s.meta.get(b).meta.get(w[0]), isCaseSensitive);
			order = order.thenComparing(w.length > 1 && w[1].equalsIgnoreCase("DESC") ? by.reversed() : by);
		}
		return order;
	}

	/**
	 * This overload uses the given case sensitivity and sorts.
	 */
	@SuppressWarnings("rawtypes")
	public Collection toodiQuery(Object stores, String objType, String name, Map metaDataSelection, String query, String sort, boolean isCaseSensitive, boolean isForceRefresh) { return query(stores, objType, name, metaDataSelection, query, sort, null, isCaseSensitive, isForceRefresh, true); }
	/**
	 * This overload takes sort before query and always matches case-insensitively.
	 */
	@SuppressWarnings("rawtypes")
	public Collection toodiQuery(Object stores, String objType, String name, Map metaDataSelection, String sort, String query, Collection candidates, boolean isForceRefresh) { return query(stores, objType, name, metaDataSelection, query, sort, candidates, false, isForceRefresh, true); }
	/**
	 * The same search as toodiQuery, but left in record order.
	 */
	@SuppressWarnings("rawtypes")
	public Collection toodiQueryForCandidates(Object stores, String objType, String name, Map metaDataSelection, String query, String sort, boolean isCaseSensitive, boolean isForceRefresh) { return query(stores, objType, name, metaDataSelection, query, sort, null, isCaseSensitive, isForceRefresh, false); }
	/**
	 * No query string, and names and conditions match case-sensitively.
	 */
	@SuppressWarnings("rawtypes")
	public Collection toodiQueryAll(Object stores, String objType, String name, Map metaDataSelection, String sort, boolean isForceRefresh) { return query(stores, objType, name, metaDataSelection, null, sort, null, true, isForceRefresh, true); }
	/**
	 * The query object must be a Map; anything else throws ClassCastException.
	 */
	@SuppressWarnings("rawtypes")
	public Collection toodiQueryWithQueryObject(Object stores, Object queryObject) { return query(stores, null, null, (Map) queryObject, null, null, null, false, false, true); }
	/**
	 * Clears the caller's collection in place. Query results are modifiable lists, so this works
	 * on them.
	 */
	@SuppressWarnings("rawtypes")
	public void toodiCloseQuery(Object stores, Collection result) { result.clear(); }

	@SuppressWarnings("rawtypes")
	public Set toodiGetMetaDataObjects(Object stores) { return toodiGetMetaDataObjects(stores, null); }

	@SuppressWarnings("rawtypes")
	public Set toodiGetMetaDataObjects(Object stores, String objType) {
		Stores s = stores(stores);
		// Builds new handles, which compare equal to any other handle for the same key.
		Set<Object> objects = new HashSet<>();
		s.meta.forEach((k, r) -> { if (r.persistent && (objType == null || instanceOf(type(r), objType))) objects.add(new Obj(s, k)); });
		return objects;
	}

	//****************************************
	// IDs, session, information
	//****************************************

	public String toodiReserveID(Object stores, boolean isForce, String objType, String idisURL) {
		Stores s = stores(stores);
		String key = key(idisURL);
		Rec r = s.meta.get(key);
		// Reuses an existing ID unless isForce is set. Without isForce, an unknown object gives an
		// empty string.
		if (r != null && r.id != null && !isForce) return r.id;
		if (r == null && !isForce) return "";
		// Each call makes a new ID of the form objType#UUID.
		String id = objType + "#" + UUID.randomUUID();
		// For an object unknown to this handle, the ID is only returned, not stored, though a
		// transaction is still required. For a known object, change() stores it, so the record
		// must not be frozen.
		if (r == null) requireTransaction(s);
		else change(new Obj(s, key)).id = id;
		return id;
	}

	public String toodiGetCurrentSessionID(Object handle, String idType, Object item) { return stores(handle).session; }

	public String toodiAboutStoreSystem(Object stores, String parameter) {
		Stores s = stores(stores);
		// objects counts only the persistent records in this handle's working copy.
		String[] lines = {"system=TOODI", "kind=file", "directory=" + s.lib.dir.getAbsolutePath(),
			"objects=" + s.meta.values().stream().filter(r -> r.persistent).count(), "session=" + s.session};
		// parameter selects one line by its key, so "kind" gives kind=file. An unknown parameter,
		// or null, gives all five lines.
		for (String line : lines) if (line.startsWith(parameter + "=")) return line;
		return String.join("\n", lines);
	}

	// writes the message to the GSM modem on the serial device that toodi.gsm.device names
	public void toodiSendSMS(String message) {
		String device = System.getProperty("toodi.gsm.device"), number = System.getProperty("toodi.sms.number");
		if (device == null || number == null) throw new IllegalStateException("toodi.gsm.device and toodi.sms.number must be set");
		try (Writer w = new OutputStreamWriter(new FileOutputStream(device), StandardCharsets.ISO_8859_1)) {
			// This follows the GSM text-mode command set: AT+CMGF=1 selects text mode, AT+CMGS
			// starts a message to the number, and the 0x1A character (Ctrl-Z) ends it. ISO-8859-1
			// writes each character as one byte.
			w.write("AT+CMGF=1\rAT+CMGS=\"" + number + "\"\r" + message + "\u001A");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	//****************************************
	// logs
	//****************************************

	public String toodiGetObjectLogString(Object object, int index) { return rec(object).log.get(index); }
	public int toodiNumberOfObjectLogStrings(Object object) { return rec(object).log.size(); }
	/**
	 * The time is the first space-separated field of the newest log line, such as the commit time
	 * just after a commit.
	 */
	public String toodiGetTime(Object object) { List<String> log = rec(object).log; return log.get(log.size() - 1).split(" ")[0]; }
	/**
	 * The index counts only the lines of userName, or all lines when userName is empty.
	 */
	public String toodiGetStoreLogString(Object handle, String userName, String password, int index) { return storeLog(handle, userName).get(index); }
	public int toodiNumberOfStoreLogStrings(Object handle, String userName, String password) { return storeLog(handle, userName).size(); }

	//****************************************
	// meta data
	//****************************************

	private static Object parse(String value, String dataType) {
		// Maps the type names accepted by toodiSetMetaValue to Java values. Char keeps only the
		// first character and throws on an empty value. Boolean gives true only for "true",
		// ignoring case.
		switch (dataType) {
			case "Double": return Double.valueOf(value);
			case "Float": return Float.valueOf(value);
			case "Byte": return Byte.valueOf(value);
			case "Int16": return Short.valueOf(value);
			case "Int32": return Integer.valueOf(value);
			case "Int64": return Long.valueOf(value);
			case "Boolean": return Boolean.valueOf(value);
			case "Char": return value.charAt(0);
			case "String": return value;
			default: throw new IllegalArgumentException("no meta data type " + dataType);
		}
	}

	private static void setMeta(Object object, String key, Object value) {
		Rec r = change(object);
		// Once frozenKeys is set, obligatory keys of the type lineage can't be set or removed,
		// while other keys still can.
		if (r.frozenKeys && obligatory(r).contains(key)) throw new IllegalStateException("obligatory meta data of " + ((Obj) object).key + " is frozen");
		// A null value removes the key, which is how toodiRemoveMetaKey works.
		if (value == null) r.meta.remove(key);
		else r.meta.put(key, value);
	}

	private static Object value(Object object, String key) {
		Object v = rec(object).meta.get(key);
		if (v == null) throw new IllegalArgumentException("no meta value " + key + " in " + ((Obj) object).key);
		return v;
	}

	private static Number number(Object object, String key) {
		Object v = value(object, key);
		// Stored numbers are used as they are. Text is trimmed and parsed as a BigDecimal, so "
		// 3.5 " reads as 3.5 and non-numeric text throws NumberFormatException.
		return v instanceof Number ? (Number) v : new BigDecimal(v.toString().trim());
	}

	public void toodiSetMetaValue(Object object, String key, String value, String dataType) { setMeta(object, key, parse(value, dataType)); }
	/**
	 * A missing key gives null here, unlike the typed getters, which throw.
	 */
	public String toodiGetMetaValue(Object object, String key) { Object v = rec(object).meta.get(key); return v == null ? null : String.valueOf(v); }
	public void toodiRemoveMetaKey(Object object, String key) { setMeta(object, key, null); }
	public boolean toodiMetaKeyIsPresent(Object object, String key) { return rec(object).meta.containsKey(key); }
	/**
	 * Returns a copy, so the caller can change it without touching the record.
	 */
	@SuppressWarnings("rawtypes")
	public Set toodiGetMetaKeys(Object object) { return new TreeSet<>(rec(object).meta.keySet()); }

	/**
	 * Primitive values are boxed, so a double is stored as a Double and compared numerically in
	 * queries.
	 */
	public void toodiSetMetaValueAsDouble(Object object, String key, double value) { setMeta(object, key, value); }
	public void toodiSetMetaValueAsFloat(Object object, String key, float value) { setMeta(object, key, value); }
	public void toodiSetMetaValueAsByte(Object object, String key, byte value) { setMeta(object, key, value); }
	public void toodiSetMetaValueAsShort(Object object, String key, short value) { setMeta(object, key, value); }
	public void toodiSetMetaValueAsInteger(Object object, String key, int value) { setMeta(object, key, value); }
	public void toodiSetMetaValueAsLong(Object object, String key, long value) { setMeta(object, key, value); }
	public void toodiSetMetaValueAsBoolean(Object object, String key, boolean value) { setMeta(object, key, value); }
	public void toodiSetMetaValueAsCharacter(Object object, String key, char value) { setMeta(object, key, value); }
	public void toodiSetMetaValueAsString(Object object, String key, String value) { setMeta(object, key, value); }

	/**
	 * Narrowing follows Number, so an Integer 300 read as a byte gives 44 and a Double 2.9 read as
	 * an int gives 2.
	 */
	public double toodiGetMetaValueAsDouble(Object object, String key) { return number(object, key).doubleValue(); }
	public float toodiGetMetaValueAsFloat(Object object, String key) { return number(object, key).floatValue(); }
	public byte toodiGetMetaValueAsByte(Object object, String key) { return number(object, key).byteValue(); }
	public short toodiGetMetaValueAsShort(Object object, String key) { return number(object, key).shortValue(); }
	public int toodiGetMetaValueAsInteger(Object object, String key) { return number(object, key).intValue(); }
	public long toodiGetMetaValueAsLong(Object object, String key) { return number(object, key).longValue(); }
	/**
	 * A non-Boolean value is read from its text, and only "true", ignoring case, gives true.
	 */
	public boolean toodiGetMetaValueAsBoolean(Object object, String key) { Object v = value(object, key); return v instanceof Boolean ? (Boolean) v : Boolean.parseBoolean(v.toString()); }
	/**
	 * The first character of the text; an empty string throws.
	 */
	public char toodiGetMetaValueAsCharacter(Object object, String key) { return value(object, key).toString().charAt(0); }
	public String toodiGetMetaValueAsString(Object object, String key) { return toodiGetMetaValue(object, key); }

	/**
	 * Builds a new set from the schema each time, with supertype keys first.
	 */
	@SuppressWarnings("rawtypes")
	public Set toodiGetObligatoryMetaKeys(Object object) { return obligatory(rec(object)); }
	public boolean toodiObligatoryMetaDataCheck(Object object) { Rec r = rec(object); return r.meta.keySet().containsAll(obligatory(r)); }
	public void toodiFreezeObligatoryMetaData(Object object) { change(object).frozenKeys = true; }
	/**
	 * frozen blocks every later change(), including data segments and the freeze flags themselves.
	 */
	public void toodiFreezeObject(Object object) { Rec r = change(object); r.frozen = true; r.log.add(now() + " frozen"); }

	public void toodiAddMetaDataString(Object object, String value) { change(object).strings.add(value); }
	public String toodiGetMetaDataString(Object object, int index) { return rec(object).strings.get(index); }
	public int toodiIndexOfMetaDataString(Object object, String value) { return rec(object).strings.indexOf(value); }
	public int toodiNumberOfMetaDataStrings(Object object) { return rec(object).strings.size(); }
	/**
	 * set throws IndexOutOfBoundsException for an index outside 0 to size-1.
	 */
	public void toodiReplaceMetaDataString(Object object, int index, String value) { change(object).strings.set(index, value); }

	/**
	 * target() stores the referenced object's key, so the reference outlives the handle.
	 */
	public void toodiAddMetaDataObject(Object object, Object metaDataObject) { change(object).objects.add(target(metaDataObject)); }
	@SuppressWarnings("rawtypes")
	public void toodiAddMetaDataObject(Object object, Collection metaDataObjects) { Rec r = change(object); for (Object m : metaDataObjects) r.objects.add(target(m)); }
	public Object toodiGetMetaDataObject(Object object, int index) { return handle(object, rec(object).objects.get(index)); }
	/**
	 * Compares by key only, so any handle for the same object is found; -1 when absent.
	 */
	public int toodiIndexOfMetaDataObject(Object object, Object metaDataObject) { return rec(object).objects.indexOf(((Obj) metaDataObject).key); }
	public int toodiNumberOfMetaDataObjects(Object object) { return rec(object).objects.size(); }
	/**
	 * null stores a null key, which toodiGetMetaDataObject later returns as null.
	 */
	public void toodiReplaceMetaDataObject(Object object, int index, Object metaDataObject) { change(object).objects.set(index, metaDataObject == null ? null : target(metaDataObject)); }

	/**
	 * The key is stored as given and not checked against the schema's associations.
	 */
	public void toodiSetAssociatedObject(Object object, Object associated, String key) { change(object).associated.put(key, target(associated)); }
	public Object toodiGetAssociatedObject(Object object, String key) { return handle(object, rec(object).associated.get(key)); }
	@SuppressWarnings("rawtypes")
	public Map toodiGetAssociatedObjects(Object object) {
		Map<String, Object> objects = new TreeMap<>();
		rec(object).associated.forEach((k, v) -> objects.put(k, handle(object, v)));
		return objects;
	}

	// follows the dot-separated association keys; a last key that names a column gives that column alone
	private static <T> List<String> follow(T start, String path, BiFunction<T, String, T> step, Function<T, List<String>> columns) {
		T at = start;
		// A null or empty path gives the columns of the starting point itself.
		String[] keys = path == null || path.isEmpty() ? new String[0] : path.split("\\.");
		for (int i = 0; i < keys.length; i++) {
			// step returns null when the key is not an association, and the key may then name a
			// column.
			T next = step.apply(at, keys[i]);
			if (next == null) {
				List<String> hit = new ArrayList<>();
				// This only applies to the last key: probe.size gives the columns of probe whose
				// name is size. A miss earlier in the path gives an empty list.
				if (i == keys.length - 1) for (String c : columns.apply(at)) if (c.startsWith(keys[i] + ":")) hit.add(c);
				return hit;
			}
			at = next;
		}
		return new ArrayList<>(columns.apply(at));
	}

	private static String association(String objType, String key) {
		// Associations are name:objType entries, searched from the topmost supertype down, and the
		// first match wins: probe:Sensor gives Sensor for the key probe.
		for (String t : lineage(objType)) for (String a : list(t + ".associations")) if (a.startsWith(key + ":")) return a.substring(key.length() + 1);
		return null;
	}

	/**
	 * Works on types alone: each step looks the key up in the schema's associations.
	 */
	@SuppressWarnings("rawtypes")
	public List toodiGetAssociatedObjectsColumnInfoNominal(String objType, String path) { return follow(objType, path, SuperStore::association, t -> list(t + ".columns")); }

	/**
	 * Works on a live object: each step follows a stored association, so the columns are those of
	 * the object reached.
	 */
	@SuppressWarnings("rawtypes")
	public List toodiGetAssociatedObjectsColumnInfo(Object object, String path) {
		return follow(object, path, this::toodiGetAssociatedObject, o -> {
			List<String> columns = new ArrayList<>();
			// Each column is name:type:unit, with null for any part outside the schema, as in
			// column3:Int32:null.
			for (int i = 0; i < toodiGetNumberOfColumns(o); i++) columns.add(toodiGetNameOfColumn(o, i) + ":" + toodiGetTypeOfColumn(o, i) + ":" + toodiGetUnitOfColumn(o, i));
			return columns;
		});
	}

	//****************************************
	// data parts and segments
	//****************************************

	// the segments of a part: segment -> rows
	private static TreeMap<Integer, Integer> part(Object object, int dataIndex) { return rec(object).segments.getOrDefault(dataIndex, new TreeMap<>()); }

	// the cache key of a segment
	private static String ck(Object object, int dataIndex, int segmentNumber) { return ((Obj) object).key + "/" + dataIndex + "." + segmentNumber; }

	// the schema's name:type:unit of a part, or null
	private static String[] schemaColumn(Object object, int dataIndex) {
		// Parts beyond the schema's .columns have no schema column and give null.
		List<String> columns = list(type(rec(object)) + ".columns");
		return dataIndex < columns.size() ? columns.get(dataIndex).split(":") : null;
	}

	private static int rows(Object object, int dataIndex, int segmentNumber) {
		// A missing segment throws rather than reading as empty.
		Integer rows = part(object, dataIndex).get(segmentNumber);
		if (rows == null) throw new IllegalArgumentException("no segment " + segmentNumber + " in part " + dataIndex + " of " + ((Obj) object).key);
		return rows;
	}

	private static Object segment(Object object, int dataIndex, int segmentNumber) {
		// rows() runs first, so a segment the record doesn't list throws before any file is read.
		rows(object, dataIndex, segmentNumber);
		Stores s = ((Obj) object).stores;
		// A cache miss reads the file once. Later gets return the same array instance, so edits to
		// it change the cached segment.
		return s.cache.computeIfAbsent(ck(object, dataIndex, segmentNumber), k -> read(file(s, k)));
	}

	private static void setSegment(Object object, int dataIndex, int segmentNumber, Object segment, String type) {
		Rec r = change(object);
		// The row count is the array's length, so a 100-element array records 100 rows.
		r.segments.computeIfAbsent(dataIndex, p -> new TreeMap<>()).put(segmentNumber, Array.getLength(segment));
		// The part's type is whatever the last setter wrote, even if earlier segments hold another
		// type.
		r.types.put(dataIndex, type);
		Stores s = ((Obj) object).stores;
		String ck = ck(object, dataIndex, segmentNumber);
		// The caller's array is cached as it is, not copied, so later edits to it are included in
		// the commit.
		s.cache.put(ck, segment);
		s.dirty.add(ck);
		// Cancels a pending removal, so removing a segment and then setting it keeps the new one.
		s.removed.remove(ck);
	}

	private static Object copyOf(Object array, int size) {
		// Copies the first size elements; a size larger than the array throws.
		Object copy = Array.newInstance(array.getClass().getComponentType(), size);
		System.arraycopy(array, 0, copy, 0, size);
		return copy;
	}

	// copies n values, boxing or widening where the array types differ
	private static void copy(Object src, int from, Object dst, int to, int n) {
		// An array of the same class is copied directly. Otherwise each value goes through
		// Array.get and Array.set, which box for Object[] targets and throw on conversions Java
		// doesn't widen, such as long into int.
		if (src.getClass() == dst.getClass()) System.arraycopy(src, from, dst, to, n);
		else for (int i = 0; i < n; i++) Array.set(dst, to + i, Array.get(src, from + i));
	}

	// the first len values of segment go to rows firstRow.. of the segment, made with size rows if missing
	private static void setPart(Object object, int dataIndex, int size, long firstRow, long len, Object segment, int segmentNumber, String type) {
		// change() runs first, so a refused call leaves the cache untouched.
		change(object);
		// An existing segment is edited in place, and a missing one is made with size default
		// elements. With size 10, firstRow 2 and len 3, rows 2 to 4 are filled and the rest stay
		// default.
		Object target = part(object, dataIndex).containsKey(segmentNumber) ? segment(object, dataIndex, segmentNumber) : Array.newInstance(segment.getClass().getComponentType(), size);
		// firstRow and len are cast to int, and values beyond the target throw
		// IndexOutOfBoundsException.
		System.arraycopy(segment, 0, target, (int) firstRow, (int) len);
		setSegment(object, dataIndex, segmentNumber, target, type);
	}

	/**
	 * Numbers the new segment one past the highest, so an empty part starts at segment 0 (-1 + 1).
	 */
	private void append(Object object, int dataIndex, Object values, int size, String type) { setSegment(object, dataIndex, toodiGetHighestSegmentNumber(object, dataIndex) + 1, copyOf(values, size), type); }

	// len rows from firstRow, counted across the segments in number order
	private Object values(Object object, int dataIndex, long firstRow, long len, Class<?> type) {
		// The range is checked against the part's total rows, so firstRow 5 with len 10 in a
		// 12-row part throws.
		if (firstRow < 0 || len < 0 || firstRow + len > toodiGetSizeOfColumn(object, dataIndex))
			throw new IllegalArgumentException("rows " + firstRow + " to " + (firstRow + len - 1) + " are not all in part " + dataIndex + " of " + ((Obj) object).key);
		Object values = Array.newInstance(type, (int) len);
		for (int[] seg : toodiGetSegmentNumbers(object, dataIndex, firstRow, len)) {
			// Clips each overlapping segment to the request. With segments of 4 and 6 rows, rows 2
			// to 6 take offsets 2 to 3 of the first segment and 0 to 2 of the second.
			long from = Math.max(firstRow, seg[1]), to = Math.min(firstRow + len, (long) seg[1] + seg[2]);
			copy(segment(object, dataIndex, seg[0]), (int) (from - seg[1]), values, (int) (from - firstRow), (int) (to - from));
		}
		return values;
	}

	private Object all(Object object, int dataIndex, Class<?> type) { return values(object, dataIndex, 0, toodiGetSizeOfColumn(object, dataIndex), type); }

	private static Object[] boxed(Object segment) {
		if (segment instanceof Object[]) return (Object[]) segment;
		Object[] boxed = new Object[Array.getLength(segment)];
		copy(segment, 0, boxed, 0, boxed.length);
		return boxed;
	}

	/**
	 * The larger of the schema's column count and one past the highest typed part, so 2 schema
	 * columns with data in part 4 give 5.
	 */
	public int toodiGetNumberOfColumns(Object object) { Rec r = rec(object); return Math.max(list(type(r) + ".columns").size(), r.types.isEmpty() ? 0 : r.types.lastKey() + 1); }
	/**
	 * Parts outside the schema are named column followed by their index.
	 */
	public String toodiGetNameOfColumn(Object object, int dataIndex) { String[] c = schemaColumn(object, dataIndex); return c == null ? "column" + dataIndex : c[0]; }
	/**
	 * The recorded type takes precedence over the schema's.
	 */
	public String toodiGetTypeOfColumn(Object object, int dataIndex) { String[] c = schemaColumn(object, dataIndex); return rec(object).types.getOrDefault(dataIndex, c == null ? null : c[1]); }
	public String toodiGetUnitOfColumn(Object object, int dataIndex) { String[] c = schemaColumn(object, dataIndex); return c == null ? null : c[2]; }
	/**
	 * Sums the segment row counts; a part with no segments gives 0.
	 */
	public long toodiGetSizeOfColumn(Object object, int dataIndex) { long rows = 0; for (int n : part(object, dataIndex).values()) rows += n; return rows; }
	public int toodiGetNumberOfSegments(Object object, int dataIndex) { return part(object, dataIndex).size(); }
	public int toodiGetSizeOfSegment(Object object, int dataIndex, int segmentNumber) { return rows(object, dataIndex, segmentNumber); }
	/**
	 * A part named temp with segment 3 gives temp_3.
	 */
	public String toodiGetNameOfSegment(Object object, int dataIndex, int segmentNumber) { return toodiGetNameOfColumn(object, dataIndex) + "_" + segmentNumber; }
	public int toodiGetLowestSegmentNumber(Object object, int dataIndex) { TreeMap<Integer, Integer> p = part(object, dataIndex); return p.isEmpty() ? -1 : p.firstKey(); }
	public int toodiGetHighestSegmentNumber(Object object, int dataIndex) { TreeMap<Integer, Integer> p = part(object, dataIndex); return p.isEmpty() ? -1 : p.lastKey(); }

	public int toodiGetIndexOfColumn(Object object, String name) {
		for (int i = 0; i < toodiGetNumberOfColumns(object); i++) if (toodiGetNameOfColumn(object, i).equals(name)) return i;
		return -1;
	}

	// {segment, its first row, its rows} for each segment holding any of the rows
	public int[][] toodiGetSegmentNumbers(Object object, int dataIndex, long firstRow, long len) {
		List<int[]> segments = new ArrayList<>();
		long first = 0;
		for (Map.Entry<Integer, Integer> e : part(object, dataIndex).entrySet()) {
			// Segments are visited in ascending number and their rows counted in that order, so
			// gaps in the numbering leave no gap in the rows.
			if (first < firstRow + len && first + e.getValue() > firstRow) segments.add(new int[] {e.getKey(), (int) first, e.getValue()});
			first += e.getValue();
		}
		return segments.toArray(new int[0][]);
	}

	public void toodiChangedSegment(Object object, int dataIndex, int segmentNumber) {
		// segment() loads the array, so it must already be cached or on disk. Marking it dirty
		// writes it at commit.
		change(object);
		segment(object, dataIndex, segmentNumber);
		((Obj) object).stores.dirty.add(ck(object, dataIndex, segmentNumber));
	}

	public void toodiRemoveSegment(Object object, int dataIndex, int segmentNumber) {
		// rows() runs first, so a missing segment throws before change() marks the object.
		rows(object, dataIndex, segmentNumber);
		change(object).segments.get(dataIndex).remove(segmentNumber);
		Stores s = ((Obj) object).stores;
		String ck = ck(object, dataIndex, segmentNumber);
		s.cache.remove(ck);
		s.dirty.remove(ck);
		// The file is deleted at commit and stays on disk until then.
		s.removed.add(ck);
	}

	public void toodiRemoveAllSegmentsOfColumn(Object object, int dataIndex) {
		// Loops over a copy, because toodiRemoveSegment changes the part map.
		for (int segmentNumber : new ArrayList<>(part(object, dataIndex).keySet())) toodiRemoveSegment(object, dataIndex, segmentNumber);
	}

	public void toodiRemoveAllSegments(Object object) {
		// change() runs first, so even an object without segments needs a transaction.
		change(object);
		for (int dataIndex : new ArrayList<>(rec(object).segments.keySet())) toodiRemoveAllSegmentsOfColumn(object, dataIndex);
	}

	// evict drops cached segments that hold no uncommitted change
	private static void evict(Object object, Predicate<String> which) {
		Stores s = ((Obj) object).stores;
		rec(object);
		// Dirty segments stay cached, because the cache holds the only copy of their changes.
		s.cache.keySet().removeIf(k -> which.test(k) && !s.dirty.contains(k));
	}

	public void toodiEvict(Object object) { evict(object, k -> k.startsWith(((Obj) object).key + "/")); }
	public void toodiEvictSegment(Object object, int dataIndex, int segmentNumber) { evict(object, ck(object, dataIndex, segmentNumber)::equals); }

	public void toodiEvictColumnPart(Object object, int dataIndex, long fromRow, long toRow) {
		// toRow is inclusive, so rows 0 to 9 ask for the segments holding those 10 rows.
		for (int[] seg : toodiGetSegmentNumbers(object, dataIndex, fromRow, toRow - fromRow + 1)) toodiEvictSegment(object, dataIndex, seg[0]);
	}

	// the typed data methods, a family a block; the part's type is the family's name

	public void toodiSetBooleanSegment(Object object, int dataIndex, int segmentNumber, boolean[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "Boolean"); }
	/**
	 * SetValues copies, so the caller may reuse its array afterwards; SetSegment keeps the array
	 * itself.
	 */
	public void toodiSetBooleanValues(Object object, int dataIndex, int size, boolean[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "Boolean"); }
	public void toodiSetBooleanValuesPart(Object object, int dataIndex, int size, long firstRow, long len, boolean[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "Boolean"); }
	public void toodiAppendBooleanValues(Object object, int dataIndex, boolean[] values, int size) { append(object, dataIndex, values, size, "Boolean"); }
	/**
	 * Casts the stored array, so a part written with another element type throws
	 * ClassCastException.
	 */
	public boolean[] toodiGetBooleanSegment(Object object, int dataIndex, int segmentNumber) { return (boolean[]) segment(object, dataIndex, segmentNumber); }
	/**
	 * Copies across segments into a new array. Another element type is widened where Java allows
	 * it, so a Byte part reads as double.
	 */
	public boolean[] toodiGetAllBooleanValues(Object object, int dataIndex) { return (boolean[]) all(object, dataIndex, boolean.class); }
	public boolean[] toodiGetBooleanValues(Object object, int dataIndex, long firstRow, long len) { return (boolean[]) values(object, dataIndex, firstRow, len, boolean.class); }

	public void toodiSetByteSegment(Object object, int dataIndex, int segmentNumber, byte[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "Byte"); }
	public void toodiSetByteValues(Object object, int dataIndex, int size, byte[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "Byte"); }
	public void toodiSetByteValuesPart(Object object, int dataIndex, int size, long firstRow, long len, byte[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "Byte"); }
	public void toodiAppendByteValues(Object object, int dataIndex, byte[] values, int size) { append(object, dataIndex, values, size, "Byte"); }
	public byte[] toodiGetByteSegment(Object object, int dataIndex, int segmentNumber) { return (byte[]) segment(object, dataIndex, segmentNumber); }
	public byte[] toodiGetAllByteValues(Object object, int dataIndex) { return (byte[]) all(object, dataIndex, byte.class); }
	public byte[] toodiGetByteValues(Object object, int dataIndex, long firstRow, long len) { return (byte[]) values(object, dataIndex, firstRow, len, byte.class); }

	public void toodiSetCharacterSegment(Object object, int dataIndex, int segmentNumber, char[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "Char"); }
	public void toodiSetCharacterValues(Object object, int dataIndex, int size, char[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "Char"); }
	public void toodiSetCharacterValuesPart(Object object, int dataIndex, int size, long firstRow, long len, char[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "Char"); }
	public void toodiAppendCharacterValues(Object object, int dataIndex, char[] values, int size) { append(object, dataIndex, values, size, "Char"); }
	public char[] toodiGetCharacterSegment(Object object, int dataIndex, int segmentNumber) { return (char[]) segment(object, dataIndex, segmentNumber); }
	public char[] toodiGetAllCharacterValues(Object object, int dataIndex) { return (char[]) all(object, dataIndex, char.class); }
	public char[] toodiGetCharacterValues(Object object, int dataIndex, long firstRow, long len) { return (char[]) values(object, dataIndex, firstRow, len, char.class); }

	public void toodiSetDoubleSegment(Object object, int dataIndex, int segmentNumber, double[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "Double"); }
	public void toodiSetDoubleValues(Object object, int dataIndex, int size, double[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "Double"); }
	public void toodiSetDoubleValuesPart(Object object, int dataIndex, int size, long firstRow, long len, double[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "Double"); }
	public void toodiAppendDoubleValues(Object object, int dataIndex, double[] values, int size) { append(object, dataIndex, values, size, "Double"); }
	public double[] toodiGetDoubleSegment(Object object, int dataIndex, int segmentNumber) { return (double[]) segment(object, dataIndex, segmentNumber); }
	public double[] toodiGetAllDoubleValues(Object object, int dataIndex) { return (double[]) all(object, dataIndex, double.class); }
	public double[] toodiGetDoubleValues(Object object, int dataIndex, long firstRow, long len) { return (double[]) values(object, dataIndex, firstRow, len, double.class); }

	public void toodiSetFloatSegment(Object object, int dataIndex, int segmentNumber, float[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "Float"); }
	public void toodiSetFloatValues(Object object, int dataIndex, int size, float[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "Float"); }
	public void toodiSetFloatValuesPart(Object object, int dataIndex, int size, long firstRow, long len, float[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "Float"); }
	public void toodiAppendFloatValues(Object object, int dataIndex, float[] values, int size) { append(object, dataIndex, values, size, "Float"); }
	public float[] toodiGetFloatSegment(Object object, int dataIndex, int segmentNumber) { return (float[]) segment(object, dataIndex, segmentNumber); }
	public float[] toodiGetAllFloatValues(Object object, int dataIndex) { return (float[]) all(object, dataIndex, float.class); }
	public float[] toodiGetFloatValues(Object object, int dataIndex, long firstRow, long len) { return (float[]) values(object, dataIndex, firstRow, len, float.class); }

	/**
	 * Java int parts are typed Int32, long parts Int64 and short parts Int16, the same names
	 * parse() takes for meta values.
	 */
	public void toodiSetIntegerSegment(Object object, int dataIndex, int segmentNumber, int[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "Int32"); }
	public void toodiSetIntegerValues(Object object, int dataIndex, int size, int[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "Int32"); }
	public void toodiSetIntegerValuesPart(Object object, int dataIndex, int size, long firstRow, long len, int[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "Int32"); }
	public void toodiAppendIntegerValues(Object object, int dataIndex, int[] values, int size) { append(object, dataIndex, values, size, "Int32"); }
	public int[] toodiGetIntegerSegment(Object object, int dataIndex, int segmentNumber) { return (int[]) segment(object, dataIndex, segmentNumber); }
	public int[] toodiGetAllIntegerValues(Object object, int dataIndex) { return (int[]) all(object, dataIndex, int.class); }
	public int[] toodiGetIntegerValues(Object object, int dataIndex, long firstRow, long len) { return (int[]) values(object, dataIndex, firstRow, len, int.class); }

	public void toodiSetLongSegment(Object object, int dataIndex, int segmentNumber, long[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "Int64"); }
	public void toodiSetLongValues(Object object, int dataIndex, int size, long[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "Int64"); }
	public void toodiSetLongValuesPart(Object object, int dataIndex, int size, long firstRow, long len, long[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "Int64"); }
	public void toodiAppendLongValues(Object object, int dataIndex, long[] values, int size) { append(object, dataIndex, values, size, "Int64"); }
	public long[] toodiGetLongSegment(Object object, int dataIndex, int segmentNumber) { return (long[]) segment(object, dataIndex, segmentNumber); }
	public long[] toodiGetAllLongValues(Object object, int dataIndex) { return (long[]) all(object, dataIndex, long.class); }
	public long[] toodiGetLongValues(Object object, int dataIndex, long firstRow, long len) { return (long[]) values(object, dataIndex, firstRow, len, long.class); }

	public void toodiSetShortSegment(Object object, int dataIndex, int segmentNumber, short[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "Int16"); }
	public void toodiSetShortValues(Object object, int dataIndex, int size, short[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "Int16"); }
	public void toodiSetShortValuesPart(Object object, int dataIndex, int size, long firstRow, long len, short[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "Int16"); }
	public void toodiAppendShortValues(Object object, int dataIndex, short[] values, int size) { append(object, dataIndex, values, size, "Int16"); }
	public short[] toodiGetShortSegment(Object object, int dataIndex, int segmentNumber) { return (short[]) segment(object, dataIndex, segmentNumber); }
	public short[] toodiGetAllShortValues(Object object, int dataIndex) { return (short[]) all(object, dataIndex, short.class); }
	public short[] toodiGetShortValues(Object object, int dataIndex, long firstRow, long len) { return (short[]) values(object, dataIndex, firstRow, len, short.class); }

	public void toodiSetStringSegment(Object object, int dataIndex, int segmentNumber, String[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "String"); }
	public void toodiSetStringValues(Object object, int dataIndex, int size, String[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "String"); }
	public void toodiSetStringValuesPart(Object object, int dataIndex, int size, long firstRow, long len, String[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "String"); }
	public void toodiAppendStringValues(Object object, int dataIndex, String[] values, int size) { append(object, dataIndex, values, size, "String"); }
	public String[] toodiGetStringSegment(Object object, int dataIndex, int segmentNumber) { return (String[]) segment(object, dataIndex, segmentNumber); }
	public String[] toodiGetAllStringValues(Object object, int dataIndex) { return (String[]) all(object, dataIndex, String.class); }
	public String[] toodiGetStringValues(Object object, int dataIndex, long firstRow, long len) { return (String[]) values(object, dataIndex, firstRow, len, String.class); }

	/**
	 * Uint8 values are held in short arrays, Uint16 in int arrays and Uint32 in long arrays. The
	 * setters check no value ranges.
	 */
	public void toodiSetUbyteSegment(Object object, int dataIndex, int segmentNumber, short[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "Uint8"); }
	public void toodiSetUbyteValues(Object object, int dataIndex, int size, short[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "Uint8"); }
	public void toodiSetUbyteValuesPart(Object object, int dataIndex, int size, long firstRow, long len, short[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "Uint8"); }
	public void toodiAppendUbyteValues(Object object, int dataIndex, short[] values, int size) { append(object, dataIndex, values, size, "Uint8"); }
	public short[] toodiGetUbyteSegment(Object object, int dataIndex, int segmentNumber) { return (short[]) segment(object, dataIndex, segmentNumber); }
	/**
	 * Reads back as short, the same array type the Ubyte setters take.
	 */
	public short[] toodiGetAllUbyteValues(Object object, int dataIndex) { return (short[]) all(object, dataIndex, short.class); }
	public short[] toodiGetUbyteValues(Object object, int dataIndex, long firstRow, long len) { return (short[]) values(object, dataIndex, firstRow, len, short.class); }

	public void toodiSetUshortSegment(Object object, int dataIndex, int segmentNumber, int[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "Uint16"); }
	public void toodiSetUshortValues(Object object, int dataIndex, int size, int[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "Uint16"); }
	public void toodiSetUshortValuesPart(Object object, int dataIndex, int size, long firstRow, long len, int[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "Uint16"); }
	public void toodiAppendUshortValues(Object object, int dataIndex, int[] values, int size) { append(object, dataIndex, values, size, "Uint16"); }
	public int[] toodiGetUshortSegment(Object object, int dataIndex, int segmentNumber) { return (int[]) segment(object, dataIndex, segmentNumber); }
	public int[] toodiGetAllUshortValues(Object object, int dataIndex) { return (int[]) all(object, dataIndex, int.class); }
	public int[] toodiGetUshortValues(Object object, int dataIndex, long firstRow, long len) { return (int[]) values(object, dataIndex, firstRow, len, int.class); }

	public void toodiSetUintegerSegment(Object object, int dataIndex, int segmentNumber, long[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "Uint32"); }
	public void toodiSetUintegerValues(Object object, int dataIndex, int size, long[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "Uint32"); }
	public void toodiSetUintegerValuesPart(Object object, int dataIndex, int size, long firstRow, long len, long[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "Uint32"); }
	public void toodiAppendUintegerValues(Object object, int dataIndex, long[] values, int size) { append(object, dataIndex, values, size, "Uint32"); }
	public long[] toodiGetUintegerSegment(Object object, int dataIndex, int segmentNumber) { return (long[]) segment(object, dataIndex, segmentNumber); }
	public long[] toodiGetAllUintegerValues(Object object, int dataIndex) { return (long[]) all(object, dataIndex, long.class); }
	public long[] toodiGetUintegerValues(Object object, int dataIndex, long firstRow, long len) { return (long[]) values(object, dataIndex, firstRow, len, long.class); }

	/**
	 * Generic parts hold Object arrays whose elements may be of any type.
	 */
	public void toodiSetGenericSegment(Object object, int dataIndex, int segmentNumber, Object[] segment) { setSegment(object, dataIndex, segmentNumber, segment, "Generic"); }
	public void toodiSetGenericValues(Object object, int dataIndex, int size, Object[] segment, int segmentNumber) { setSegment(object, dataIndex, segmentNumber, copyOf(segment, size), "Generic"); }
	public void toodiSetGenericValuesPart(Object object, int dataIndex, int size, long firstRow, long len, Object[] segment, int segmentNumber) { setPart(object, dataIndex, size, firstRow, len, segment, segmentNumber, "Generic"); }
	public void toodiAppendGenericValues(Object object, int dataIndex, Object[] values, int size) { append(object, dataIndex, values, size, "Generic"); }
	// the Generic getters read a part of any type, boxed
	public Object[] toodiGetGenericSegment(Object object, int dataIndex, int segmentNumber) { return boxed(segment(object, dataIndex, segmentNumber)); }
	public Object[] toodiGetAllGenericValues(Object object, int dataIndex) { return (Object[]) all(object, dataIndex, Object.class); }
	/**
	 * Uses the same range check as the typed getters, so all requested rows must lie in the part.
	 */
	public Object[] toodiGetGenericValues(Object object, int dataIndex, long firstRow, long len) { return (Object[]) values(object, dataIndex, firstRow, len, Object.class); }
}
