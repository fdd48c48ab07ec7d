/*
 * Keeps a per-install random UUID and a spendable counter, and stores both in a local data.dat
 * file of four 256-byte blocks, together with a second count and two flags. loadData runs first:
 * it checks each block's checksum and rebuilds the values, or falls back to generateNew, which
 * creates a fresh UUID with zeroed values and saves it. The counter is kept beside a SHA-1 digest
 * of itself. storeCounter is the only method that sets it, and add, trySpend and saveData all read
 * it through verifyCounter, which yields 0 when the value and digest disagree. saveData scatters
 * every value into random filler bytes at positions taken from byteOrder.
 */
package com.ixvilor.ultimatesquares;

import com.badlogic.gdx.Gdx;
import com.ixvilor.input.GameUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceIdentity {
	
	/**
	 * Four rows of byte positions, one per block. Consecutive entries pair up as a destination and
	 * a filler byte, so the rows of 12 and 14 entries hold 6 and 7 values. saveData walks each row
	 * forward and loadData walks it backward, so each row's sequence of pairs must match in
	 * reverse between the two methods. Every entry must stay below 252, where the checksum lives.
	 */
	private static final short[][] byteOrder = {{189, 238, 222,  47,  76, 202,  92, 142, 197, 245, 174, 233},
												{225,  50, 179,  41,   5,  16,  96,   4, 105,  34,  28, 100},
												{143,  41,  68, 201, 229,  43, 216, 113, 174, 166,  96, 139,  42,  99},
												{210,  62, 128, 195, 237,  28, 133, 106, 101,  78,  59, 202, 222, 208}};
	
	private static UUID uuid = null;
	public static int storedCount = 0;
	public static boolean storedFlag = true;
	private static int counter = 0;
	/**
	 * SHA-1 digest that must match counter; it is null until storeCounter first runs.
	 */
	private static byte[] storedDigest = null;
	public static boolean validCheck = false;

	public static UUID getUuid() {
		return uuid;
	}
	
	/**
	 * Adds to the verified value, so a counter whose digest no longer matches restarts from 0
	 * before n is added.
	 */
	public static void add(int n) {
		int c = verifyCounter() + n;
		storeCounter(c);
	}
	
	/**
	 * Assumes uuid is set, and yields the UUID's 32 hex digits without dashes.
	 */
	public static String getUuidString() {
		return uuid.toString().replace("-", "");
	}
	
	/**
	 * Deducts n only when the verified counter covers it. For example, counter 10 and n 4 leave 6
	 * and return true, while n 12 changes nothing and returns false.
	 */
	public static boolean trySpend(int n) {
		int c = verifyCounter();
		boolean result = false;
		if (c >= n) {
			c -= n;
			storeCounter(c);
			result = true;
		}
		return result;
	}
	
	/**
	 * XORs each 64-bit half of the UUID with a fixed constant and formats the result the same way
	 * as getUuidString.
	 */
	public static String getObfuscatedId() {
		UUID temp = new UUID(uuid.getMostSignificantBits() ^ 0x1aa910d7150b3154L, uuid.getLeastSignificantBits() ^ 0x302e0e706e47aadL);
		return temp.toString().replace("-", "");
	}
	
	public static void storeCounter(int c) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.reset();
			// The compound assignment truncates the double product back to int. For example, c 49
			// gives 1000, then 1300, whose bytes are hashed. verifyCounter must repeat exactly
			// these steps.
			int hashed = c + 951;
			hashed *= 1.3;
			byte[] data = GameUtils.intToBytes(hashed);
			storedDigest = md.digest(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		counter = c;
	}
	
	public static String getIdString() {
		// With no UUID loaded, for example after a failed generateNew, this returns 32 zero digits
		// instead of failing.
		if (uuid == null) {
			return "00000000-0000-0000-0000-000000000000".toString().replace("-", "");
		}
		else {
			return uuid.toString().replace("-", "");
		}
	}
	
	public static int getCounter() {
		return counter;
	}
	
	/**
	 * Recomputes the digest of counter the same way storeCounter does and compares it byte by
	 * byte. Any difference returns 0, so a counter changed without going through storeCounter
	 * counts as empty.
	 */
	public static int verifyCounter() {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.reset();
			int c = counter + 951;
			c *= 1.3;
			byte[] data = GameUtils.intToBytes(c);
			byte[] newDigest = md.digest(data);
			if (storedDigest.length != newDigest.length) {
				return 0;
			}
			for (int i = 0; i < storedDigest.length; i++) {
				if (storedDigest[i] != newDigest[i]) {
					return 0;
				}
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return counter;
	}
	
	/**
	 * Capping at 248 keeps a four-byte int read at the returned index inside bytes 0 to 251, clear
	 * of the checksum.
	 */
	private static int readClampedByte(byte[] data, int index) {
		int s = GameUtils.unsignedByte(data[index]);
		s = (s > 248) ? 248 : s;
		return s;
	}
	
	public static boolean loadData() {
		// No local storage or no file is treated as a first run: a new identity is created and
		// saved.
		if ((Gdx.files.isLocalStorageAvailable() == false) || (Gdx.files.local("data.dat").exists() == false)) {
			return generateNew();
		}
		try {
			byte[][] b = new byte[4][];
			for (int i = 0; i < 4; i++) {
				b[i] = new byte[256];
			}
			InputStream is = Gdx.files.local("data.dat").read();
			for (int i = 0; i < 4; i++) {
				is.read(b[i], 0, 256);				
			}
			is.close();
			// For each block, start at 199, 151, 103 or 55 and make five hops, each using the byte
			// at the current index as the next index. The int at the final index seeds the check,
			// which is then XORed with all 63 ints at offsets 0 to 248. A mismatch with the int at
			// 252 discards the whole file through generateNew, which zeroes the counter.
			for (int i = 0; i < 4; i++) {
				int index = 199 - i * 48;
				index = readClampedByte(b[i], (index));
				index = readClampedByte(b[i], (index));
				index = readClampedByte(b[i], (index));
				index = readClampedByte(b[i], (index));
				index = readClampedByte(b[i], (index));
				int check = GameUtils.readInt(b[i], index);
				for (int j = 0; j < 252; j += 4) {
					check ^= GameUtils.readInt(b[i], j);											
				}
				int actual = GameUtils.readInt(b[i], 252);
				if (check != actual) {
					return generateNew();
				}
			}
			// bi starts at each row's last entry. Each value is read back as the XOR of its pair's
			// two bytes, which undoes saveData. Pairs come out in the reverse of their writing
			// order, so the validCheck pair, written last to block 2, is read first.
			short[] bi = new short[] {(short)(byteOrder[0].length-1), (short)(byteOrder[1].length-1), (short)(byteOrder[2].length-1), (short)(byteOrder[3].length-1)};
			validCheck = ((byte)(b[2][byteOrder[2][bi[2]--]] ^ b[2][byteOrder[2][bi[2]--]]) == 24);
			byte[] uuidR = new byte[16];
			byte[] msb = new byte[4];
			msb[2] = (byte)(b[0][byteOrder[0][bi[0]--]] ^ b[0][byteOrder[0][bi[0]--]]);
			msb[1] = (byte)(b[1][byteOrder[1][bi[1]--]] ^ b[1][byteOrder[1][bi[1]--]]);
			msb[3] = (byte)(b[2][byteOrder[2][bi[2]--]] ^ b[2][byteOrder[2][bi[2]--]]);
			msb[0] = (byte)(b[3][byteOrder[3][bi[3]--]] ^ b[3][byteOrder[3][bi[3]--]]);
			int c = GameUtils.bytesToInt(msb);
			// Passing the loaded counter through storeCounter rebuilds its digest, so
			// verifyCounter accepts it.
			storeCounter(c);
			msb = new byte[4];
			msb[3] = (byte)(b[0][byteOrder[0][bi[0]--]] ^ b[0][byteOrder[0][bi[0]--]]);
			msb[0] = (byte)(b[1][byteOrder[1][bi[1]--]] ^ b[1][byteOrder[1][bi[1]--]]);
			msb[2] = (byte)(b[2][byteOrder[2][bi[2]--]] ^ b[2][byteOrder[2][bi[2]--]]);
			msb[1] = (byte)(b[3][byteOrder[3][bi[3]--]] ^ b[3][byteOrder[3][bi[3]--]]);
			c = GameUtils.bytesToInt(msb);
			storedCount = c;
			byte bcc = (byte)(b[3][byteOrder[3][bi[3]--]] ^ b[3][byteOrder[3][bi[3]--]]);
			if (bcc == (byte)105) {
				storedFlag = true;
			}
			else {
				storedFlag = false;
			}
			uuidR[9] = (byte)(b[0][byteOrder[0][bi[0]--]] ^ b[0][byteOrder[0][bi[0]--]]);
			uuidR[14] = (byte)(b[0][byteOrder[0][bi[0]--]] ^ b[0][byteOrder[0][bi[0]--]]);
			uuidR[3] = (byte)(b[0][byteOrder[0][bi[0]--]] ^ b[0][byteOrder[0][bi[0]--]]);
			uuidR[5] = (byte)(b[0][byteOrder[0][bi[0]--]] ^ b[0][byteOrder[0][bi[0]--]]);
			uuidR[4] = (byte)(b[1][byteOrder[1][bi[1]--]] ^ b[1][byteOrder[1][bi[1]--]]);
			uuidR[0] = (byte)(b[1][byteOrder[1][bi[1]--]] ^ b[1][byteOrder[1][bi[1]--]]);
			uuidR[6] = (byte)(b[1][byteOrder[1][bi[1]--]] ^ b[1][byteOrder[1][bi[1]--]]);
			uuidR[12] = (byte)(b[1][byteOrder[1][bi[1]--]] ^ b[1][byteOrder[1][bi[1]--]]);
			uuidR[15] = (byte)(b[2][byteOrder[2][bi[2]--]] ^ b[2][byteOrder[2][bi[2]--]]);
			uuidR[13] = (byte)(b[2][byteOrder[2][bi[2]--]] ^ b[2][byteOrder[2][bi[2]--]]);
			uuidR[8] = (byte)(b[2][byteOrder[2][bi[2]--]] ^ b[2][byteOrder[2][bi[2]--]]);
			uuidR[2] = (byte)(b[2][byteOrder[2][bi[2]--]] ^ b[2][byteOrder[2][bi[2]--]]);
			uuidR[11] = (byte)(b[3][byteOrder[3][bi[3]--]] ^ b[3][byteOrder[3][bi[3]--]]);
			uuidR[7] = (byte)(b[3][byteOrder[3][bi[3]--]] ^ b[3][byteOrder[3][bi[3]--]]);
			uuidR[10] = (byte)(b[3][byteOrder[3][bi[3]--]] ^ b[3][byteOrder[3][bi[3]--]]);
			uuidR[1] = (byte)(b[3][byteOrder[3][bi[3]--]] ^ b[3][byteOrder[3][bi[3]--]]);
			// Bytes 0 to 7 and 8 to 15 rebuild the two UUID halves that saveData packed.
			long msl = GameUtils.readLong(uuidR, 0);
			long lsl = GameUtils.readLong(uuidR, 8);
			uuid = new UUID(msl, lsl);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A read failure also replaces the identity.
		return generateNew();
	}
	
	public static boolean saveData() {
		if (uuid == null) {
			return false;
		}
		if (Gdx.files.isLocalStorageAvailable() == false) {
			return false;
		}
		try {
			// Bytes 0 to 251 of each block get random filler, and bytes 252 to 255 are left for
			// the checksum computed at the end.
			byte[][] b = new byte[4][];
			for (int i = 0; i < 4; i++) {
				b[i] = new byte[256];
				for (int j = 0; j < 252; j++) {
					b[i][j] = (byte)GameUtils.randomInt(0, 255);
				}
			}
			short[] bi = new short[] {0, 0, 0, 0};
			b[0][0] = 0; // the first byte of the file is always written as zero
			byte[] uuidMsb = GameUtils.longToBytes(uuid.getMostSignificantBits());
			byte[] uuidLsb = GameUtils.longToBytes(uuid.getLeastSignificantBits());
			byte[] uuidR = new byte[16];
			System.arraycopy(uuidMsb, 0, uuidR, 0, 8);
			System.arraycopy(uuidLsb, 0, uuidR, 8, 8);
			// Java evaluates the left index first, so a pair's first entry is where the value goes
			// and its second names the filler byte it is XORed with.
			b[0][byteOrder[0][bi[0]++]] = (byte)(uuidR[5] ^ b[0][byteOrder[0][bi[0]++]]);
			b[0][byteOrder[0][bi[0]++]] = (byte)(uuidR[3] ^ b[0][byteOrder[0][bi[0]++]]);
			b[0][byteOrder[0][bi[0]++]] = (byte)(uuidR[14] ^ b[0][byteOrder[0][bi[0]++]]);
			b[0][byteOrder[0][bi[0]++]] = (byte)(uuidR[9] ^ b[0][byteOrder[0][bi[0]++]]);
			b[1][byteOrder[1][bi[1]++]] = (byte)(uuidR[12] ^ b[1][byteOrder[1][bi[1]++]]);
			b[1][byteOrder[1][bi[1]++]] = (byte)(uuidR[6] ^ b[1][byteOrder[1][bi[1]++]]);
			b[1][byteOrder[1][bi[1]++]] = (byte)(uuidR[0] ^ b[1][byteOrder[1][bi[1]++]]);
			b[1][byteOrder[1][bi[1]++]] = (byte)(uuidR[4] ^ b[1][byteOrder[1][bi[1]++]]);
			b[2][byteOrder[2][bi[2]++]] = (byte)(uuidR[2] ^ b[2][byteOrder[2][bi[2]++]]);
			b[2][byteOrder[2][bi[2]++]] = (byte)(uuidR[8] ^ b[2][byteOrder[2][bi[2]++]]);
			b[2][byteOrder[2][bi[2]++]] = (byte)(uuidR[13] ^ b[2][byteOrder[2][bi[2]++]]);
			b[2][byteOrder[2][bi[2]++]] = (byte)(uuidR[15] ^ b[2][byteOrder[2][bi[2]++]]);
			b[3][byteOrder[3][bi[3]++]] = (byte)(uuidR[1] ^ b[3][byteOrder[3][bi[3]++]]);
			b[3][byteOrder[3][bi[3]++]] = (byte)(uuidR[10] ^ b[3][byteOrder[3][bi[3]++]]);
			b[3][byteOrder[3][bi[3]++]] = (byte)(uuidR[7] ^ b[3][byteOrder[3][bi[3]++]]);
			b[3][byteOrder[3][bi[3]++]] = (byte)(uuidR[11] ^ b[3][byteOrder[3][bi[3]++]]);
			byte bcc;
			if (storedFlag == true) {
				bcc = (byte)105;
			}
			else {
				// When storedFlag is false, a value drawn from ranges on either side of 105 is
				// written, so loadData reads the flag back as false.
				bcc = (GameUtils.randomInt(0, 1) == 0) ? (byte)(GameUtils.randomInt(0, 104)):(byte)(GameUtils.randomInt(106, 255));
			}
			b[3][byteOrder[3][bi[3]++]] = (byte)(bcc ^ b[3][byteOrder[3][bi[3]++]]);
			byte[] msb = GameUtils.intToBytes(storedCount);
			b[0][byteOrder[0][bi[0]++]] = (byte)(msb[3] ^ b[0][byteOrder[0][bi[0]++]]);
			b[1][byteOrder[1][bi[1]++]] = (byte)(msb[0] ^ b[1][byteOrder[1][bi[1]++]]);
			b[2][byteOrder[2][bi[2]++]] = (byte)(msb[2] ^ b[2][byteOrder[2][bi[2]++]]);
			b[3][byteOrder[3][bi[3]++]] = (byte)(msb[1] ^ b[3][byteOrder[3][bi[3]++]]);
			// Saved through verifyCounter, so a counter that fails its digest is stored as 0.
			msb = GameUtils.intToBytes(verifyCounter());
			b[0][byteOrder[0][bi[0]++]] = (byte)(msb[2] ^ b[0][byteOrder[0][bi[0]++]]);
			b[1][byteOrder[1][bi[1]++]] = (byte)(msb[1] ^ b[1][byteOrder[1][bi[1]++]]);
			b[2][byteOrder[2][bi[2]++]] = (byte)(msb[3] ^ b[2][byteOrder[2][bi[2]++]]);
			b[3][byteOrder[3][bi[3]++]] = (byte)(msb[0] ^ b[3][byteOrder[3][bi[3]++]]);
			if (validCheck == true) {
				bcc = (byte)24;
			}
			else {
				// Same scheme as the storedFlag byte, built around 24.
				bcc = (GameUtils.randomInt(0, 1) == 0) ? (byte)(GameUtils.randomInt(0, 23)):(byte)(GameUtils.randomInt(25, 255));
			}
			b[2][byteOrder[2][bi[2]++]] = (byte)(bcc ^ b[2][byteOrder[2][bi[2]++]]);
			// The checksum runs only after every value is placed, because the hop chain and the
			// XOR read the final bytes. loadData repeats the same walk.
			for (int i = 0; i < 4; i++) {
				int index = 199 - i * 48;
				index = readClampedByte(b[i], (index));
				index = readClampedByte(b[i], (index));
				index = readClampedByte(b[i], (index));
				index = readClampedByte(b[i], (index));
				index = readClampedByte(b[i], (index));
				int check = GameUtils.readInt(b[i], index);
				for (int j = 0; j < 252; j += 4) {
					check ^= GameUtils.readInt(b[i], j);
				}
				byte[] actual = GameUtils.intToBytes(check);
				for (int j = 0, k = 252; j < 4; j++, k++) {
					b[i][k] = actual[j];
				}
			}
			// write(false) replaces any earlier file.
			OutputStream os = Gdx.files.local("data.dat").write(false);
			for (int i = 0; i < 4; i++) {
				os.write(b[i], 0, 256);
			}
			os.close();
			return true;
		} catch (IOException e) {
			// A failed write clears the identity and values in memory.
			reset();
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Leaves no UUID. storedFlag returns to true here, while generateNew sets it to false.
	 */
	private static void reset() {
		uuid = null;
		storedCount = 0;
		storedFlag = true;
		storeCounter(0);
		validCheck = false;
	}
	
	/**
	 * Returns true only when the fresh identity reaches disk; otherwise reset leaves uuid null.
	 */
	private static boolean generateNew() {
		uuid = UUID.randomUUID();
		storedCount = 0;
		storedFlag = false;
		storeCounter(0);
		validCheck = false;
		if (saveData() == true) {
			return true;
		}
		reset();
		return false;
	}
	
}
