/*
 * Static helpers for geometry, random integers, big-endian byte packing, frame-buffer capture, a
 * character whitelist check and a position-keyed XOR transform. All int, long and short readers
 * and writers use big-endian order, so bytes from intToBytes read back with readInt or bytesToInt,
 * and likewise for longs. One shared Random serves randomInt.
 */
package com.ixvilor.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Random;

public class GameUtils {
	
	private final static Random random = new Random();
	
	/**
	 * Euclidean distance, with the differences taken in float before the square root in double.
	 */
	public static double distance(final int x, final int y, final int x2, final int y2) {
		float x1 = x2-x;
		float y1 = y2-y;
		if(y1<0)
			y1=-y1;
		if(x1<0)
			x1=-x1;
		return Math.sqrt(x1*x1+y1*y1);
	}
	
	public static int randomInt(final int min, final int max) {
		// Both ends are inclusive: randomInt(1, 6) is nextInt(6) + 1, giving 1 to 6. If max is
		// below min the bound is not positive and Random.nextInt throws IllegalArgumentException.
		return random.nextInt(max-min+1)+min;
	}
    
    public static int unsignedShort(final short b) {
    	return b & 0xFFFF;
    }
    
    public static int bytesToInt(final byte[] array) {
    	// Big-endian: {0, 0, 1, 2} gives 258. The first byte needs no mask because shifting by 24
    	// pushes its sign-extension bits out of the int.
    	return (array[0]<<24)|((array[1] & 0xFF)<<16)|((array[2] & 0xFF)<<8)|(array[3] & 0xFF);
    }
    
    public static com.badlogic.gdx.graphics.Pixmap screenshot() {
    	// Captures the whole back buffer, flipped so row 0 is the top.
    	return captureRegion(0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),true);
    }
    
    public static com.badlogic.gdx.graphics.Pixmap captureRegion(final int x, final int y, final int w, final int h, final boolean y_down) {
    	final com.badlogic.gdx.graphics.Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);
    	if(y_down) {
    		// Flip the pixmap upside down
    		final ByteBuffer pixels = pixmap.getPixels();
    		// The copy assumes 4 bytes per pixel.
    		final int numBytes = w * h * 4;
    		final byte[] lines = new byte[numBytes];
    		final int numBytesPerLine = w * 4;
    		// Output row i is read from source row h-i-1, so with h = 3 source rows 2, 1, 0 become
    		// rows 0, 1, 2. Rows are gathered in lines first because flipping in place would
    		// overwrite rows not yet read.
    		for (int i = 0; i < h; i++) {
    			((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
    			pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
    		}
    		((Buffer) pixels).clear();
    		// The clear before this resets the position to 0, so put writes the flipped rows from
    		// the start.
    		pixels.put(lines);
    	}
		return pixmap;
    }
    
    /**
     * Point at the given distance from (startX, startY) in the direction of the vector (angleX, angleY).
     * @return coordinates of the point
     */
    public static com.badlogic.gdx.math.Vector2 pointAtDistance(final int startX, final int startY, float angleX, float angleY, final float distance) {
    	float multX = 1f;
    	float multY = 1f;
    	// Signs are split off and reapplied so the ratio works on magnitudes; the result is the
    	// start plus the vector scaled to length distance. Example: start (0,0), vector (3,-4),
    	// distance 10 gives ratio 2 and point (6,-8). A zero vector divides by zero and yields NaN
    	// coordinates.
    	if(angleY<0) {
    		angleY=-angleY;
    		multY=-1f;
    	}
    	if(angleX<0) {
    		angleX=-angleX;
    		multX=-1f;
    	}
		final double ratio = distance/Math.sqrt(angleY*angleY + angleX*angleX);
		return new com.badlogic.gdx.math.Vector2(startX+multX*(float)(ratio*angleX), startY+multY*(float)(ratio*angleY));
    }

	public static short unsignedByte(byte b) {
		// Reads the byte as 0 to 255, so -1 becomes 255.
		return (short) (b & 0xFF);
	}

	public static short readShort(final byte[] data, final int i) {
		// Reads data[i] and data[i+1] big-endian into a signed short, so {0xFF, 0xFE} gives -2.
		return (short)(((data[i]&0xFF)<<8) | (data[i+1]&0xFF));
	}

	/**
	 * Returns true as soon as one character is absent from CHARSET; an empty string gives false.
	 */
	public static boolean hasInvalidChars(final String message) {
		boolean valid = false;
		for(int i=0;i<message.length();i++)
			if(CHARSET.indexOf(message.charAt(i))<0) {
				valid = true;
				break;
			}
		return valid;
		
	}
	
	/**
	 * Whitelist of ASCII letters, digits, space and the listed punctuation.
	 */
	private static String CHARSET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 \"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*";
	
	public static byte[] intToBytes(final int value) {
		final byte[] result = new byte[4];
	    // Each cast keeps the low eight bits of its shift, most significant byte first.
	    result[0] = (byte) (value >> 24);
	    result[1] = (byte) (value >> 16);
	    result[2] = (byte) (value >> 8);
	    result[3] = (byte) (value);
	    return result;
	}
	
	public static byte[] longToBytes(final long value) {
		final byte[] result = new byte[8];
	    result[0] = (byte) (value >> 56);
	    result[1] = (byte) (value >> 48);
	    result[2] = (byte) (value >> 40);
	    result[3] = (byte) (value >> 32);
	    result[4] = (byte) (value >> 24);
	    result[5] = (byte) (value >> 16);
	    result[6] = (byte) (value >> 8);
	    result[7] = (byte) (value);
	    return result;
	}
	
	/**
	 * Changes data in place and returns the same array. Each byte is XORed with the low eight bits
	 * of its position offset+i and with the key byte at that position modulo key length, so
	 * running it again with the same key and offset restores the input. An empty key throws
	 * ArithmeticException, and a negative offset can give a negative key index.
	 */
	public static byte[] xorEncrypt(final byte[] data, final byte[] key, final int offset) {
		for(int i=0; i<data.length;i++) {
			final int tmp = offset+i;
			final int ox = data[i] ^ (tmp & 0xff);
			data[i] = (byte) (key[tmp % key.length] ^ ox);
		}
		return data;
	}

	public static int readInt(final byte[] data, final int i) {
		// Same decoding as bytesToInt but starting at index i, so data needs at least i+4 bytes.
		return (data[i]<<24)|((data[i+1] & 0xFF)<<16)|((data[i+2] & 0xFF)<<8)|(data[i+3] & 0xFF);
	}
	
	public static long readLong(final byte[] data, final int i) {
		// Every byte but the first is masked with 0xFFL so its sign extension cannot set higher
		// bits.
		return ((long)(data[i])<<56) | ((data[i+1] & 0xFFL)<<48) | ((data[i+2] & 0xFFL)<<40) | ((data[i+3] & 0xFFL)<<32) | ((data[i+4] & 0xFFL)<<24) | ((data[i+5] & 0xFFL)<<16) | ((data[i+6] & 0xFFL)<<8) | (data[i+7] & 0xFFL);
	}

}
