/*
 * Checks DeviceIdentity's save file data.dat across restarts on one local folder. The UUID, the
 * coin counter, storedCount, storedFlag and validCheck must come back from the file alone. A
 * counter changed by reflection without its digest counts as zero and is saved as zero. A file
 * with one flipped bit, or no file at all, yields a new identity that is written at once.
 */
package com.ixvilor.ultimatesquares;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.UUID;
import org.junit.Before;
import org.junit.Test;

/** Job 4 of the desktop start: data.dat keeps the device identity across starts. */
public class DeviceIdentityTest {
	File dataFile;

	@Before
	public void setUp() throws Exception {
		// A fresh device and reset statics, so no identity, assets or settings carry over from an
		// earlier test.
		GdxTestSupport.newDevice();
		GdxTestSupport.resetGameState();
		GdxTestSupport.resetSettings();
		dataFile = new File(GdxTestSupport.localDir, "data.dat");
	}

	/**
	 * Keeps the local folder but rebuilds the host and the game statics, so whatever
	 * DeviceIdentity knows afterwards came from data.dat.
	 */
	static void restart() {
		GdxTestSupport.restartDevice();
		GdxTestSupport.resetGameState();
		GdxTestSupport.startGame();
	}

	/** Sets the counter behind the digest's back, as a memory editor would. */
	static void tamperCounter(int value) throws Exception {
		// The field is static, hence the null target for setInt; add and trySpend are bypassed, so
		// the digest keeps describing the old value.
		Field f = DeviceIdentity.class.getDeclaredField("counter");
		f.setAccessible(true);
		f.setInt(null, value);
	}

	@Test
	public void identityCoinsBestScoreAndFlagsSurviveARestart() {
		GdxTestSupport.startGame();
		UUID id = DeviceIdentity.getUuid();
		assertNotNull(id);
		assertEquals(0, DeviceIdentity.verifyCounter());
		assertFalse(DeviceIdentity.storedFlag);
		DeviceIdentity.add(50);
		assertTrue(DeviceIdentity.trySpend(5));
		DeviceIdentity.storedCount = 1234;
		DeviceIdentity.storedFlag = true;
		DeviceIdentity.validCheck = true;
		assertTrue(DeviceIdentity.saveData());
		// memory forgets: only the file can bring the values back
		DeviceIdentity.storeCounter(0);
		DeviceIdentity.storedCount = 0;
		DeviceIdentity.storedFlag = false;
		DeviceIdentity.validCheck = false;

		restart();
		assertEquals(id, DeviceIdentity.getUuid());
		// 50 added minus 5 spent gives 45, read back from the file after memory was set to 0.
		assertEquals(45, DeviceIdentity.verifyCounter());
		assertEquals(1234, DeviceIdentity.storedCount);
		assertTrue(DeviceIdentity.storedFlag);
		assertTrue(DeviceIdentity.validCheck);
	}

	@Test
	public void onlyACounterMatchingItsDigestCounts() throws Exception {
		DeviceIdentity.loadData();
		DeviceIdentity.add(20);
		tamperCounter(900);
		assertEquals(900, DeviceIdentity.getCounter());
		// getCounter returns the raw field, while verifyCounter gives 0 as soon as field and
		// digest disagree.
		assertEquals(0, DeviceIdentity.verifyCounter());
		assertFalse(DeviceIdentity.trySpend(10));
		DeviceIdentity.add(3); // a forged counter counts as 0 before the add
		assertEquals(3, DeviceIdentity.verifyCounter());
		// The balance is now 3, so 4 is refused and exactly 3 goes through, leaving 0.
		assertFalse(DeviceIdentity.trySpend(4));
		assertTrue(DeviceIdentity.trySpend(3));
		assertEquals(0, DeviceIdentity.verifyCounter());

		tamperCounter(700);
		DeviceIdentity.saveData(); // a forged counter is saved as 0
		DeviceIdentity.loadData();
		assertEquals(0, DeviceIdentity.getCounter());
	}

	@Test
	public void missingOrAlteredFileGivesAFreshIdentity() throws Exception {
		DeviceIdentity.loadData();
		UUID first = DeviceIdentity.getUuid();
		DeviceIdentity.add(30);
		DeviceIdentity.storedFlag = true;
		DeviceIdentity.validCheck = true;
		DeviceIdentity.saveData();

		byte[] data = Files.readAllBytes(dataFile.toPath());
		// The file is four 256-byte blocks; the flipped byte is at 2 * 256 + 253 = 765.
		assertEquals(1024, data.length);
		data[2 * 256 + 253] ^= 0x10; // block 2's check word
		Files.write(dataFile.toPath(), data);
		// loadData still reports success on a damaged file; the damage shows as a new UUID and
		// cleared values instead.
		assertTrue(DeviceIdentity.loadData());
		UUID second = DeviceIdentity.getUuid();
		assertNotEquals(first, second);
		assertEquals(0, DeviceIdentity.verifyCounter());
		assertFalse(DeviceIdentity.storedFlag);
		assertFalse(DeviceIdentity.validCheck);

		assertTrue(dataFile.delete());
		// This add is lost: with the file gone, loading starts a new identity with a zero counter.
		DeviceIdentity.add(30);
		assertTrue(DeviceIdentity.loadData());
		assertNotEquals(second, DeviceIdentity.getUuid());
		assertEquals(0, DeviceIdentity.verifyCounter());
		// and the fresh identity is written at once
		assertTrue(dataFile.exists());
		UUID third = DeviceIdentity.getUuid();
		// Reloading from the file just written keeps the same UUID, which shows the fresh identity
		// was saved.
		DeviceIdentity.loadData();
		assertEquals(third, DeviceIdentity.getUuid());
	}
}
