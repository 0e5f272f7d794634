/*
 * tests drive LLIOtoodi through the LLIO interface against a file store in a fresh temporary
 * directory. each test opens the stores in open(), makes its changes between dmcBeginTransaction
 * and dmcCommitTransaction, and then calls reopened(), which builds a new LLIOtoodi over the same
 * directory. so each assertion after a reopen checks what reached the files, not what is held in
 * memory.
 */
package planck.idis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// the rules of the store that the two demo programs rest on, through LLIOtoodi
class StoreRulesTest {

	@TempDir
	Path dir;

	LLIO llio;
	/**
	 * opaque handle from dmcOpenStores; every use of it goes back through llio.
	 */
	Object stores;

	@BeforeEach
	void open() {
		// runs before each test and again from reopened(), so it replaces both llio and stores;
		// handles taken earlier still belong to the old instance.
		llio = new LLIOtoodi();
		stores = llio.dmcOpenStores(llio.dmcInitializeLLIO("TOODI%file%" + dir));
	}

	private Object object(String key) {
		// the object URL leaves the field between the two % signs empty, unlike TabsAndGuiTest,
		// which puts the directory there.
		return llio.dmcOpenNewObject(stores, "demo.ToiDemo", "TOODI%file%%" + key + "%");
	}

	private Object reopened(String key) {
		open();
		// reads the object back as common.GenericNamed although it was created as demo.ToiDemo;
		// the tests below throw IllegalArgumentException here for a key that was never committed
		// or was deleted.
		return llio.dmcOpenPersistentObject(stores, "common.GenericNamed", "TOODI%file%%" + key + "%");
	}

	@Test
	void aCommitSurvivesReopeningAndARollbackDropsWhatItCovered() {
		llio.dmcBeginTransaction(stores);
		Object toi = object("a:1");
		llio.dmcSetMetaValueAsString(toi, "startTime", "early");
		llio.dmcSetDoubleSegment(toi, 0, 0, new double[] {1, 2});
		llio.dmcCommitTransaction(stores);

		// the second transaction changes the meta value, adds segment 1 and creates b:1, and the
		// rollback must undo all three.
		llio.dmcBeginTransaction(stores);
		llio.dmcSetMetaValueAsString(toi, "startTime", "late");
		llio.dmcSetDoubleSegment(toi, 0, 1, new double[] {3});
		object("b:1");
		llio.dmcRollback(stores);
		// the rollback also restores the value seen through the live handle, not only on disk.
		assertEquals("early", llio.dmcGetMetaValue(toi, "startTime"));
		llio.dmcCloseStores(stores);

		toi = reopened("a:1");
		assertEquals("early", llio.dmcGetMetaValue(toi, "startTime"));
		assertArrayEquals(new double[] {1, 2}, llio.dmcGetAllDoubleValues(toi, 0));
		// one segment left means segment 1 from the rolled-back transaction never reached the
		// files.
		assertEquals(1, llio.dmcGetNumberOfSegments(toi, 0));
		assertThrows(IllegalArgumentException.class, () -> reopened("b:1"));
	}

	@Test
	void changesOutsideATransactionAreRefused() {
		// even creating an object needs an open transaction.
		assertThrows(IllegalStateException.class, () -> object("a:1"));
		llio.dmcBeginTransaction(stores);
		Object toi = object("a:1");
		llio.dmcCommitTransaction(stores);
		assertThrows(IllegalStateException.class, () -> llio.dmcSetMetaValueAsDouble(toi, "startTime", 1.0));
		assertThrows(IllegalStateException.class, () -> llio.dmcSetDoubleSegment(toi, 0, 0, new double[1]));
		assertThrows(IllegalStateException.class, () -> llio.dmcDeletePersistent(toi));
		// a commit with no transaction begun is refused as well.
		assertThrows(IllegalStateException.class, () -> llio.dmcCommitTransaction(stores));
		// reads need no transaction, and an unset meta key gives null here rather than an
		// exception.
		assertNull(llio.dmcGetMetaValue(toi, "startTime"));
	}

	@Test
	void rowsAreCountedAcrossSegmentsInNumberOrder() {
		llio.dmcBeginTransaction(stores);
		Object toi = object("a:1");
		// segments are written out of order (2 before 0), and the append with count 2 adds 30 and
		// 31 as segment 3; rows follow segment number: segment 0 holds rows 0-2, segment 2 rows
		// 3-6, segment 3 rows 7-8.
		llio.dmcSetDoubleSegment(toi, 0, 2, new double[] {20, 21, 22, 23});
		llio.dmcSetDoubleSegment(toi, 0, 0, new double[] {0, 1, 2});
		llio.dmcAppendDoubleValues(toi, 0, new double[] {30, 31, 32}, 2);
		llio.dmcCommitTransaction(stores);
		toi = reopened("a:1");

		// reading 3 rows from row 2 crosses from segment 0 into segment 2.
		assertArrayEquals(new double[] {2, 20, 21}, llio.dmcGetDoubleValues(toi, 0, 2, 3));
		assertArrayEquals(new double[] {0, 1, 2, 20, 21, 22, 23, 30, 31}, llio.dmcGetAllDoubleValues(toi, 0));
		// rows 6 and 7 fall in segments 2 and 3; each entry reads as {segment, first row, row
		// count}, so {2, 3, 4} and {3, 7, 2}.
		assertArrayEquals(new int[][] {{2, 3, 4}, {3, 7, 2}}, llio.dmcGetSegmentNumbers(toi, 0, 6, 2));
		assertEquals(9, llio.dmcGetSizeOfColumn(toi, 0));
		assertEquals(0, llio.dmcGetLowestSegmentNumber(toi, 0));
		assertEquals(3, llio.dmcGetHighestSegmentNumber(toi, 0));
		// a column with no segments reports -1.
		assertEquals(-1, llio.dmcGetHighestSegmentNumber(toi, 1));
		// copied into a variable that is never reassigned so the lambdas can capture it.
		Object read = toi;
		// rows 8 and 9 are asked for, but the column ends at row 8.
		assertThrows(IllegalArgumentException.class, () -> llio.dmcGetDoubleValues(read, 0, 8, 2));
		assertThrows(IllegalArgumentException.class, () -> llio.dmcGetDoubleSegment(read, 0, 1));
	}

	@Test
	void deletesRefuseWhileHeldAndKeepOrDropTheMetaData() {
		llio.dmcBeginTransaction(stores);
		Object held = object("held:1"), holder = object("holder:1"), data = object("data:1");
		// makes holder keep held as a meta data object, which is what the plain delete then
		// refuses.
		llio.dmcAddMetaDataObject(holder, held);
		llio.dmcSetDoubleSegment(data, 0, 0, new double[] {1});
		llio.dmcCommitTransaction(stores);

		llio.dmcBeginTransaction(stores);
		IllegalStateException refused = assertThrows(IllegalStateException.class, () -> llio.dmcDeletePersistent(held));
		assertEquals("held:1 is held by holder:1", refused.getMessage());
		// the unsafe delete goes through although holder still refers to held.
		llio.dmcDeletePersistentUnsafe(held);
		llio.dmcDeletePersistentButStoreMetaData(data);
		llio.dmcCommitTransaction(stores);

		// a handle whose object was deleted can no longer be read.
		assertThrows(IllegalStateException.class, () -> llio.dmcGetMetaValue(held, "name"));
		assertThrows(IllegalArgumentException.class, () -> reopened("held:1"));
		Object kept = reopened("data:1");
		// only the data went; the meta data, here the name taken from the key before the colon, is
		// still stored.
		assertEquals("data", llio.dmcGetMetaValue(kept, "name"));
		assertEquals(0, llio.dmcGetNumberOfSegments(kept, 0));
		// the files sit under bb with the colon of the key percent-encoded as %3A; held's whole
		// entry is gone, and for data only the segment file.
		assertFalse(dir.resolve("bb/held%3A1").toFile().exists());
		assertFalse(dir.resolve("bb/data%3A1/0.0").toFile().exists());
	}

	@Test
	void everyDataPartTypeAndMetaTypeRoundTrips() {
		llio.dmcBeginTransaction(stores);
		Object o = object("a:1");
		llio.dmcSetBooleanSegment(o, 0, 0, new boolean[] {true});
		llio.dmcSetByteSegment(o, 1, 0, new byte[] {-1});
		llio.dmcSetCharSegment(o, 2, 0, new char[] {'c'});
		// only 1.5f reaches segment 0; the 9 is not read back.
		llio.dmcSetFloatValues(o, 3, 1, new float[] {1.5f, 9}, 0);
		llio.dmcSetInt16Segment(o, 4, 0, new short[] {-2});
		// the segment reads back as {0, 7, 8}, the two values written after a leading 0.
		llio.dmcSetInt32ValuesPart(o, 5, 3, 1, 2, new int[] {7, 8}, 0);
		llio.dmcSetInt64Segment(o, 6, 0, new long[] {1L << 40});
		llio.dmcSetStringSegment(o, 7, 0, new String[] {"s"});
		// unsigned types use the next wider Java type, so 255, 65535 and 4294967295 keep their
		// unsigned values.
		llio.dmcSetUint8Segment(o, 8, 0, new short[] {255});
		llio.dmcSetUint16Segment(o, 9, 0, new int[] {65535});
		llio.dmcSetUint32Segment(o, 10, 0, new long[] {4294967295L});
		llio.dmcSetGenericSegment(o, 11, 0, new Object[] {"g", 1});
		llio.dmcSetMetaValueAsByte(o, "byte", (byte) 7);
		llio.dmcSetMetaValueAsInt16(o, "short", (short) 300);
		llio.dmcSetMetaValueAsInt64(o, "long", 1L << 40);
		llio.dmcSetMetaValueAsFloat(o, "float", 0.5f);
		llio.dmcSetMetaValueAsBoolean(o, "boolean", true);
		llio.dmcSetMetaValueAsChar(o, "char", 'x');
		llio.dmcSetMetaValue(o, "int", "42", "Int32");
		// Complex is not an accepted meta type name.
		assertThrows(IllegalArgumentException.class, () -> llio.dmcSetMetaValue(o, "k", "1", "Complex"));
		llio.dmcCommitTransaction(stores);
		Object r = reopened("a:1");

		assertArrayEquals(new boolean[] {true}, llio.dmcGetBooleanSegment(r, 0, 0));
		assertArrayEquals(new byte[] {-1}, llio.dmcGetAllByteValues(r, 1));
		assertArrayEquals(new char[] {'c'}, llio.dmcGetCharValues(r, 2, 0, 1));
		assertArrayEquals(new float[] {1.5f}, llio.dmcGetFloatSegment(r, 3, 0));
		assertArrayEquals(new short[] {-2}, llio.dmcGetInt16Segment(r, 4, 0));
		assertArrayEquals(new int[] {0, 7, 8}, llio.dmcGetInt32Segment(r, 5, 0));
		assertArrayEquals(new long[] {1L << 40}, llio.dmcGetAllInt64Values(r, 6));
		assertArrayEquals(new String[] {"s"}, llio.dmcGetStringValues(r, 7, 0, 1));
		assertArrayEquals(new short[] {255}, llio.dmcGetUint8Segment(r, 8, 0));
		assertArrayEquals(new int[] {65535}, llio.dmcGetAllUint16Values(r, 9));
		assertArrayEquals(new long[] {4294967295L}, llio.dmcGetUint32Values(r, 10, 0, 1));
		assertArrayEquals(new Object[] {"g", 1}, llio.dmcGetGenericSegment(r, 11, 0));
		// generic reads box the values of a typed column.
		assertArrayEquals(new Object[] {65535}, llio.dmcGetAllGenericValues(r, 9));
		assertEquals("Int32", llio.dmcGetTypeOfColumn(r, 5));
		assertEquals("Uint8", llio.dmcGetTypeOfColumn(r, 8));
		// the names and unit of column 0 come from the object, not from these writes; column 11
		// falls back to "column" plus its index.
		assertEquals("toi", llio.dmcGetNameOfColumn(r, 0));
		assertEquals("K", llio.dmcGetUnitOfColumn(r, 0));
		assertEquals("column11", llio.dmcGetNameOfColumn(r, 11));
		assertEquals(11, llio.dmcGetIndexOfColumn(r, "column11"));
		// columns 0 to 11 were written, making 12.
		assertEquals(12, llio.dmcGetNumberOfColumns(r));

		assertEquals(7, llio.dmcGetMetaValueAsByte(r, "byte"));
		assertEquals(300, llio.dmcGetMetaValueAsInt16(r, "short"));
		assertEquals(1L << 40, llio.dmcGetMetaValueAsInt64(r, "long"));
		assertEquals(0.5f, llio.dmcGetMetaValueAsFloat(r, "float"));
		assertTrue(llio.dmcGetMetaValueAsBoolean(r, "boolean"));
		assertEquals('x', llio.dmcGetMetaValueAsChar(r, "char"));
		// a value stored from the string "42" with type Int32 reads back as int, double and string
		// alike.
		assertEquals(42, llio.dmcGetMetaValueAsInt32(r, "int"));
		assertEquals(42.0, llio.dmcGetMetaValueAsDouble(r, "int"));
		assertEquals("42", llio.dmcGetMetaValueAsString(r, "int"));
		// unlike dmcGetMetaValue, the typed getters throw for an absent key.
		assertThrows(IllegalArgumentException.class, () -> llio.dmcGetMetaValueAsInt32(r, "absent"));
	}
}
