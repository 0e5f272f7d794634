/*
 * Runs the storing and deleting demo mains against a file store in a fresh temporary directory,
 * then checks their console output, their refusals and the stored data. run captures System.out
 * while main runs and restores it in finally, so a main that throws still leaves the console as it
 * was.
 */
package planck.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import planck.idis.LLIOtoodi;

class DemosTest {

	@TempDir
	Path dir;

	private String run(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer before it is read.
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	private String store(String name) {
		// Arguments are name, version "2" and a store URL on this test's own temporary directory.
		return run(() -> DmcToiDataStoring.main(new String[] {name, "2", "TOODI%file%" + dir}));
	}

	private String delete(String name) {
		return run(() -> DmcDeletingPersistentObject.main(new String[] {name, "2", "TOODI%file%" + dir}));
	}

	@Test
	void toiDataStoringReadsBackWhatItStoredAndRefusesATakenName() {
		String out = store("run");
		assertTrue(out.endsWith("A new ToiDemoData has been created.\n\n"
			+ "Name:        T_run\nVersion:     2\nObjType:     demo.ToiDemo\nStart Time:  1000000.0\nEnd Time:    2000000.0\n\n"
			+ "Array Value of TOI (0,25): 25.0\nArray Value of TOI (0,25): 25.0\nArray Value of TOI (1,45): 1045.0\nArray Value of TOI (1,45): 1045.0\n"
			+ "Name of Segment 0: toi_0\n\n"
			+ "Name:        P_run\nVersion:     2\nObjType:     demo.PointingDemo\nDetector:    LFI-28a\nCoord. Sys.: galactic\n\n"
			+ "Array Value of Phi   (0,70): 5070.0\nArray Value of Phi   (0,70): 5070.0\nArray Value of Theta (0,80): 6080.0\nArray Value of Theta (0,80): 6080.0\n\n"
			+ "A new ToiDemoData has been retrieved.\n\n"), out);

		// Storing the same name again fails on the pointing object, and the exception passes
		// through run after the output has been restored.
		IllegalStateException taken = assertThrows(IllegalStateException.class, () -> store("run"));
		assertEquals("P_run:2 is taken", taken.getMessage());

		assertTrue(store("other").contains("Name:        T_other"));
		LLIOtoodi llio = new LLIOtoodi();
		Object stores = llio.dmcOpenStores(llio.dmcInitializeLLIO("TOODI%file%" + dir));
		// Opened by a URL whose directory field is empty, through stores opened on the directory.
		// Index 145 of column 0 holds the value the demo printed for segment 1, offset 45.
		assertEquals("1045.0", String.valueOf(llio.dmcGetAllDoubleValues(llio.dmcOpenPersistentObject(stores, "demo.ToiDemo", "TOODI%file%%T_run:2%"), 0)[145]));
	}

	@Test
	void deletingIsRefusedWhileReferredToThenDeletes() {
		store("run");
		// P_run cannot be deleted while T_run refers to it. Deleting T_run first frees it.
		IllegalStateException held = assertThrows(IllegalStateException.class, () -> delete("P_run"));
		assertEquals("P_run:2 is held by T_run:2", held.getMessage());

		assertTrue(delete("T_run").contains("Name:     T_run\nVersion:  2\n\nThe persistent object has been deleted."));
		assertTrue(delete("P_run").contains("Name:     P_run\nVersion:  2\n\nThe persistent object has been deleted."));
		// A third delete finds nothing at the URL and fails with a different exception type.
		IllegalArgumentException gone = assertThrows(IllegalArgumentException.class, () -> delete("P_run"));
		assertEquals("no persistent object at TOODI%file%%P_run:2%", gone.getMessage());
	}
}
