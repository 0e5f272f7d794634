/*
 * Exercises LLIOtoodi calls through the LLIO interface. Before each test, the storing demo fills a
 * fresh temporary store with runs 1 and 2, giving the four objects T_run:1, T_run:2, P_run:1 and
 * P_run:2, and toi is opened as T_run:2. Several tests open a second handle with open() and change
 * the store through it, then check what the first handle sees only after a refresh, eviction or
 * reopen. The areas covered are queries, meta data lists, freezing, eviction, logs and IDs, and
 * SMS output.
 */
package planck.idis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import planck.demo.DmcToiDataStoring;

// LLIO's calls beyond the demos, on a store that DmcToiDataStoring filled with two runs
class LLIOCallsTest {

	@TempDir
	Path dir;

	/**
	 * Declared as LLIO. The single cast to LLIOtoodi is for dmcGetTime.
	 */
	LLIO llio = new LLIOtoodi();
	Object stores, toi;

	// runs DmcToiDataStoring for run 1 and run 2 into the store at dir
	static void fillWithTwoRuns(Path dir) {
		PrintStream out = System.out;
		// Demo output is discarded and the console is restored in finally.
		System.setOut(new PrintStream(PrintStream.nullOutputStream()));
		try {
			for (String version : new String[] {"1", "2"}) DmcToiDataStoring.main(new String[] {"run", version, "TOODI%file%" + dir});
		} finally {
			System.setOut(out);
		}
	}

	@BeforeEach
	void fill() {
		fillWithTwoRuns(dir);
		stores = open();
		toi = llio.dmcOpenPersistentObject(stores, "demo.ToiDemo", url("T_run:2"));
	}

	private Object open() {
		return llio.dmcOpenStores(llio.dmcInitializeLLIO("TOODI%file%" + dir));
	}

	private String url(String key) {
		// URL form is "TOODI%file%<dir>%<name:version>%".
		return "TOODI%file%" + dir + "%" + key + "%";
	}

	private List<String> urls(String... keys) {
		List<String> urls = new ArrayList<>();
		for (String key : keys) urls.add(url(key));
		return urls;
	}

	@Test
	void queriesSelectByTypeNameAndConditionsAndSort() {
		// "%" acts as a wildcard in names, and "version DESC" puts 2 before 1.
		assertEquals(urls("T_run:2", "T_run:1"), llio.dmcQuery(stores, "common.GenericNamed", "T_%", null, null, "version DESC", false, false));
		// With the case flag false, "lfi%" matches the stored detector; the next line's true finds
		// nothing.
		assertEquals(urls("P_run:2"), llio.dmcQuery(stores, null, null, null, "detector = lfi% AND version > 1", null, false, false));
		assertEquals(List.of(), llio.dmcQuery(stores, null, null, null, "detector = lfi%", null, true, false));
		assertEquals(urls("P_run:1", "P_run:2"), llio.dmcQuery(stores, null, "p_RUN", null, null, null, false, false));
		// Condition values carry their operator in front, and "!=demo.P%" leaves out the pointing
		// objects.
		assertEquals(urls("T_run:1", "T_run:2"), llio.dmcQuery(stores, null, null, Map.of("startTime", ">=1e6", "objType", "!=demo.P%"), null, null, false, false));
		// Only the given candidate URLs are considered. P_run:3 was never stored and does not
		// appear.
		assertEquals(urls("T_run:2"), llio.dmcQuery(stores, null, null, null, "name DESC", "version <= 2", urls("T_run:2", "P_run:3"), false));
		assertEquals(urls("P_run:1", "P_run:2"), llio.dmcQueryFor(stores, "demo.PointingDemo"));
		// Lowercase "t_%" finds nothing through dmcQueryAll, unlike dmcQuery with its case flag
		// false.
		assertEquals(List.of(), llio.dmcQueryAll(stores, null, "t_%", null, null, false));
		assertEquals(urls("T_run:1"), llio.dmcQueryWithQueryObject(stores, Map.of("objType", "demo.ToiDemo", "version", "1")));
		assertEquals(Set.copyOf(urls("T_run:1", "T_run:2")), Set.copyOf(llio.dmcQueryForCandidates(stores, "demo.ToiDemo", null, null, null, null, false, false)));
		// A condition with no operator is rejected.
		assertThrows(IllegalArgumentException.class, () -> llio.dmcQuery(stores, null, null, null, "version", null, false, false));

		Collection result = llio.dmcQueryFor(stores, "demo.ToiDemo");
		// Closing a query empties the collection it returned.
		llio.dmcCloseQuery(stores, result);
		assertTrue(result.isEmpty());
	}

	@Test
	void queriesSkipAnObjectUntilItIsPersistentAndRefreshOnRequest() {
		llio.dmcBeginTransaction(stores);
		Object fresh = llio.dmcOpenNewObject(stores, "demo.ToiDemo", url("T_new:1"));
		// An object opened new inside a transaction is skipped by queries and by the meta data
		// object count until it is made persistent.
		assertEquals(urls("T_run:1", "T_run:2"), llio.dmcQueryAll(stores, null, "T_%", null, null, false));
		assertEquals(4, llio.dmcGetMetaDataObjects(stores).size());
		llio.dmcMakePersistent(fresh);
		assertEquals(urls("T_new:1", "T_run:1", "T_run:2"), llio.dmcQueryAll(stores, null, "T_%", null, null, false));
		assertTrue(llio.dmcGetMetaDataObjects(stores, "demo.ToiDemo").contains(fresh));
		llio.dmcRollback(stores);

		Object other = open();
		llio.dmcBeginTransaction(other);
		llio.dmcOpenNewObject(other, "common.GenericNamed", url("G:1"));
		llio.dmcCommitTransaction(other);
		// G:1 was committed through the second handle. The first handle sees it only when the last
		// argument asks for a refresh.
		assertEquals(List.of(), llio.dmcQueryAll(stores, null, "G", null, null, false));
		assertEquals(urls("G:1"), llio.dmcQueryAll(stores, null, "G", null, null, true));
	}

	@Test
	void metaDataStringsAndObjectsFormLists() {
		Object pointing = llio.dmcGetAssociatedObject(toi, "pointingDemo");
		Object older = llio.dmcOpenPersistentObject(stores, "common.GenericNamed", url("T_run:1"));
		llio.dmcBeginTransaction(stores);
		llio.dmcAddMetaDataString(toi, "a");
		llio.dmcAddMetaDataString(toi, "b");
		llio.dmcReplaceMetaDataString(toi, 0, "c");
		// Object list trace: [P], then [P, older, P], then replacing index 2 gives [P, older,
		// toi], and detaching 0 leaves [null, older, toi] with the count still 3. String list
		// trace: [a, b], then [c, b].
		llio.dmcAddMetaDataObject(toi, pointing);
		llio.dmcAddMetaDataObject(toi, List.of(older, pointing));
		llio.dmcReplaceMetaDataObject(toi, 2, toi);
		llio.dmcDetachMetaDataObject(toi, 0);
		llio.dmcCommitTransaction(stores);

		// Reopened through a new handle, so the values come from what was committed.
		Object again = llio.dmcOpenPersistentObject(open(), "demo.ToiDemo", url("T_run:2"));
		assertEquals(2, llio.dmcNumberOfMetaDataStrings(again));
		assertEquals("c", llio.dmcGetMetaDataString(again, 0));
		assertEquals(1, llio.dmcIndexOfMetaDataString(again, "b"));
		assertEquals(-1, llio.dmcIndexOfMetaDataString(again, "a"));
		assertEquals(3, llio.dmcNumberOfMetaDataObjects(again));
		assertNull(llio.dmcGetMetaDataObject(again, 0));
		assertEquals("T_run", llio.dmcGetMetaValue(llio.dmcGetMetaDataObject(again, 1), "name"));
		assertEquals(2, llio.dmcIndexOfMetaDataObject(again, again));
		assertEquals(Set.of("pointingDemo"), llio.dmcGetAssociatedObjects(again).keySet());
	}

	@Test
	void frozenMetaDataAndObjectsRefuseChanges() {
		llio.dmcBeginTransaction(stores);
		Object o = llio.dmcOpenNewObject(stores, "demo.ToiDemo", url("T_cold:1"));
		assertEquals(List.of("name", "version", "startTime", "endTime"), new ArrayList<>(llio.dmcGetObligatoryMetaKeys(o)));
		llio.dmcSetMetaValueAsDouble(o, "startTime", 1);
		// False while endTime is still missing; true once it is set.
		assertFalse(llio.dmcObligatoryMetaDataCheck(o));
		llio.dmcSetMetaValueAsDouble(o, "endTime", 2);
		assertTrue(llio.dmcObligatoryMetaDataCheck(o));

		// After this, obligatory keys refuse changes and removal, but an optional key can still be
		// set and removed.
		llio.dmcFreezeObligatoryMetaData(o);
		assertThrows(IllegalStateException.class, () -> llio.dmcSetMetaValueAsDouble(o, "startTime", 3));
		assertThrows(IllegalStateException.class, () -> llio.dmcRemoveMetaKey(o, "endTime"));
		llio.dmcSetMetaValueAsString(o, "comment", "optional");
		llio.dmcRemoveMetaKey(o, "comment");
		assertFalse(llio.dmcMetaKeyIsPresent(o, "comment"));

		// Freezing the whole object refuses meta data, string, segment and delete calls, and adds
		// a log entry ending " frozen".
		llio.dmcFreezeObject(o);
		assertThrows(IllegalStateException.class, () -> llio.dmcSetMetaValueAsString(o, "comment", "x"));
		assertThrows(IllegalStateException.class, () -> llio.dmcAddMetaDataString(o, "x"));
		assertThrows(IllegalStateException.class, () -> llio.dmcSetDoubleSegment(o, 0, 0, new double[1]));
		assertThrows(IllegalStateException.class, () -> llio.dmcDeletePersistent(o));
		assertTrue(llio.dmcGetObjectLogString(o, 1).endsWith(" frozen"));
	}

	@Test
	void evictRefreshAndChangedSegmentGoThroughTheDisk() {
		// Read before the other handle's change. The test later shows this array keeps its old
		// value.
		double[] cached = llio.dmcGetDoubleSegment(toi, 0, 0);
		Object other = open();
		Object theirs = llio.dmcOpenPersistentObject(other, "demo.ToiDemo", url("T_run:2"));
		llio.dmcBeginTransaction(other);
		llio.dmcGetDoubleSegment(theirs, 0, 0)[0] = -1;
		// The change is made in the returned array itself and marked changed, so the commit writes
		// it.
		llio.dmcChangedSegment(theirs, 0, 0);
		llio.dmcSetMetaValueAsString(theirs, "comment", "theirs");
		llio.dmcCommitTransaction(other);

		assertEquals(0.0, llio.dmcGetDoubleSegment(toi, 0, 0)[0]);
		// Only after the cached column part is evicted does a read reach the disk and see -1. The
		// meta value still needs dmcRefresh.
		llio.dmcEvictColumnPart(toi, 0, 0, 99);
		assertEquals(-1.0, llio.dmcGetDoubleSegment(toi, 0, 0)[0]);
		assertEquals(0.0, cached[0]);
		assertNull(llio.dmcGetMetaValue(toi, "comment"));
		llio.dmcRefresh(toi);
		assertEquals("theirs", llio.dmcGetMetaValue(toi, "comment"));

		llio.dmcBeginTransaction(stores);
		// An uncommitted segment survives dmcEvict. After the rollback, the stored 1045.0 at
		// offset 45 is read again.
		llio.dmcSetDoubleSegment(toi, 0, 1, new double[] {7});
		llio.dmcEvict(toi);
		assertArrayEquals(new double[] {7}, llio.dmcGetDoubleSegment(toi, 0, 1));
		llio.dmcRollback(stores);
		assertEquals(1045.0, llio.dmcGetDoubleSegment(toi, 0, 1)[45]);

		llio.dmcCloseObject(toi);
		// A closed object refuses further calls.
		assertThrows(IllegalStateException.class, () -> llio.dmcGetMetaValue(toi, "comment"));
	}

	@Test
	void logsIdsAndInformationDescribeTheStore() {
		// T_run:2 has four log lines. The last is "<time> committed", and that time is what
		// dmcGetTime returns.
		assertEquals(4, llio.dmcNumberOfObjectLogStrings(toi));
		assertTrue(llio.dmcGetObjectLogString(toi, 0).endsWith(" created"));
		String last = llio.dmcGetObjectLogString(toi, 3);
		assertEquals(last.substring(0, last.indexOf(' ')) + " committed", last);
		assertEquals(last.substring(0, last.indexOf(' ')), ((LLIOtoodi) llio).dmcGetTime(toi));
		String user = System.getProperty("user.name");
		// Store log lines are filtered by user. The object and the stores handle count the same,
		// an unknown user counts zero, and the newest line ends with the user "opened".
		int lines = llio.dmcNumberOfStoreLogStrings(toi, user, "");
		assertEquals(lines, llio.dmcNumberOfStoreLogStrings(stores, null, null));
		assertEquals(0, llio.dmcNumberOfStoreLogStrings(stores, "nobody" + user, ""));
		assertTrue(llio.dmcGetStoreLogString(stores, "", null, lines - 1).endsWith(" " + user + " opened"));

		llio.dmcBeginTransaction(stores);
		// Reserving with false returns an ID in the form "type#…", which dmcGetID then repeats.
		// Reserving again with true gives a new ID, which both flags then return. For a URL with
		// no object, false gives "" while true still reserves.
		String id = llio.dmcReserveID(stores, false, "demo.ToiDemo", url("T_run:2"));
		assertTrue(id.startsWith("demo.ToiDemo#"));
		assertEquals(id, llio.dmcGetID(stores, false, "demo.ToiDemo", url("T_run:2")));
		assertNotEquals(id, llio.dmcReserveID(stores, true, "demo.ToiDemo", url("T_run:2")));
		assertEquals(llio.dmcGetID(stores, false, "demo.ToiDemo", url("T_run:2")), llio.dmcGetID(stores, true, "demo.ToiDemo", url("T_run:2")));
		assertEquals("", llio.dmcReserveID(stores, false, "demo.ToiDemo", url("none:1")));
		assertTrue(llio.dmcReserveID(stores, true, "demo.ToiDemo", url("none:1")).startsWith("demo.ToiDemo#"));

		assertEquals(llio.dmcGetCurrentSessionID(stores, null, null), llio.dmcGetCurrentSessionID(toi, "session", null));
		// "objects=4" counts the four stored objects.
		assertEquals("objects=4", llio.dmcAboutStoreSystem(stores, "objects"));
		assertTrue(llio.dmcAboutStoreSystem(stores, null).startsWith("system=TOODI\nkind=file\ndirectory="));
		assertTrue(llio.dmcInstanceObjectOf(toi, "common.GenericNamed"));
		assertFalse(llio.dmcInstanceOf("demo.ToiDemo", "demo.PointingDemo"));

		// Column info is "name:type:unit". A dotted path narrows it to one column, and an unknown
		// association gives an empty list.
		assertEquals(List.of("theta:Double:deg", "phi:Double:deg"), llio.dmcGetAssociatedObjectsColumnInfoNominal("demo.ToiDemo", "pointingDemo"));
		assertEquals(List.of("phi:Double:deg"), llio.dmcGetAssociatedObjectsColumnInfo(toi, "pointingDemo.phi"));
		assertEquals(List.of(), llio.dmcGetAssociatedObjectsColumnInfoNominal("demo.ToiDemo", "nowhere.phi"));
	}

	@Test
	void smsGoesToTheModemDevice() throws Exception {
		Path modem = dir.resolve("modem");
		// Without the device property, sending is refused. The properties are cleared in finally
		// so that later tests do not see them.
		assertThrows(IllegalStateException.class, () -> llio.dmcSendSMS("lost"));
		System.setProperty("toodi.gsm.device", modem.toString());
		System.setProperty("toodi.sms.number", "+4912345");
		try {
			llio.dmcSendSMS("run 2 stored");
		} finally {
			System.clearProperty("toodi.gsm.device");
			System.clearProperty("toodi.sms.number");
		}
		// The expected file is the GSM text-mode command, the send command with the number, and
		// the message ended by Ctrl-Z, with carriage returns between them.
		assertEquals("AT+CMGF=1\rAT+CMGS=\"+4912345\"\rrun 2 stored\u001A", Files.readString(modem));
	}
}
