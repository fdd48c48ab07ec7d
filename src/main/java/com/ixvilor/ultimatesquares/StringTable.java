/*
 * Holds string constants: twelve texts produced at class load by decode, and three plain ones
 * naming an encoding and a form-urlencoded Content-Type header.
 */
package com.ixvilor.ultimatesquares;

import java.io.UnsupportedEncodingException;

public class StringTable {
	public static final String textA = decode(new byte[] {}, new byte[] {}, 582966391);
	public static final String textB = decode(new byte[] {}, new byte[] {}, 777867198);
	public static final String textC = decode(new byte[] {}, new byte[] {}, 1468597018);
	public static final String textD = decode(new byte[] {}, new byte[] {}, 885577108);
	public static final String textE = decode(new byte[] {}, new byte[] {}, 769915154);
	public static final String textF = decode(new byte[] {}, new byte[] {}, 1019635975);
	public static final String textG = decode(new byte[] {}, new byte[] {}, 1128539831);
	public static final String textH = decode(new byte[] {}, new byte[] {}, 994087207);
	public static final String textI = decode(new byte[] {}, new byte[] {}, 848146734);
	public static final String textJ = decode(new byte[] {}, new byte[] {}, 218785964);
	public static final String textK = decode(new byte[] {}, new byte[] {}, 1548252075);
	public static final String textL = decode(new byte[] {}, new byte[] {}, 1102402945);
	public static final String encoding = "UTF-8";
	public static final String headerName = "Content-Type";
	public static final String headerValue = "application/x-www-form-urlencoded";
	
	/**
	 * Static initializers run in textual order, so every text field calls decode before this line
	 * executes. decode's lazy assignment happens on the first call, and this initializer then sets
	 * the field back to null.
	 */
	private static String decodeCharset = null;
	
	/**
	 * Combines value with key and seed through GameUtils.xorEncrypt, keeps the first value.length
	 * bytes, and builds a String in decodeCharset. On UnsupportedEncodingException it prints the
	 * trace and returns null, leaving that field null.
	 */
	private static String decode(byte[] value, byte[] key, int seed)
	{
		// The charset name is computed once and reused by later calls during initialization.
		if (decodeCharset == null)
			decodeCharset = new String(new byte[] {  });
		String result = null;
		try {
			byte[] textBytes = com.ixvilor.input.GameUtils.xorEncrypt(value, key, seed);
			result = new String(textBytes, 0, value.length, decodeCharset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
