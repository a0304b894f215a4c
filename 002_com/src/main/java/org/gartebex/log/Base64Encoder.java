/*
 * Encodes a byte array as standard Base64 text with '=' padding. Each group of three input bytes
 * becomes four characters from alphabet. The static decodeTable maps characters back to their
 * 6-bit values and is filled once, when the class loads.
 */
package org.gartebex.log;

public class Base64Encoder {
	// index 64 is the padding character
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
			.toCharArray();

	/**
	 * Every byte that is not a Base64 digit keeps 0xff, which sets it apart from the valid values
	 * 0 to 63.
	 */
	private static byte[] decodeTable = new byte[256];
	static {
		for (int i = 0; i < 256; i++)
			decodeTable[i] = (byte) 0xff;
		for (int i = 'A'; i <= 'Z'; i++)
			decodeTable[i] = (byte) (i - 'A');
		for (int i = 'a'; i <= 'z'; i++)
			decodeTable[i] = (byte) (i + 26 - 'a');
		for (int i = '0'; i <= '9'; i++)
			decodeTable[i] = (byte) (i + 52 - '0');
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
	}

	public static String encode(byte[] data) {
		// Output length rounds up to whole four-character groups, so 4 bytes give 4 * (6 / 3) = 8
		// characters; a short final group is padded, so bytes 0x4D 0x61 become "TWE=".
		char[] result = new char[4 * ((data.length + 2) / 3)];
		int inCursor = 0, outCursor = 0;
		while (inCursor < data.length) {
			int value = (data[inCursor] & 0xff) << 8;
			boolean hasSecond = false;
			if (inCursor + 1 < data.length) {
				value |= data[inCursor + 1] & 0xff;
				hasSecond = true;
			}
			value <<= 8;
			boolean hasThird = false;
			if (inCursor + 2 < data.length) {
				value |= data[inCursor + 2] & 0xff;
				hasThird = true;
			}
			result[outCursor + 3] = alphabet[hasThird ? value & 0x3f : 64];
			value >>= 6;
			result[outCursor + 2] = alphabet[hasSecond ? value & 0x3f : 64];
			value >>= 6;
			result[outCursor + 1] = alphabet[value & 0x3f];
			result[outCursor] = alphabet[value >> 6 & 0x3f];
			inCursor += 3;
			outCursor += 4;
		}
		return new String(result);
	}
}
