/*
 * Encodes bytes to Base64 as ASCII bytes, optionally breaking the output into lines of 76
 * characters that end with CRLF. A static block fills a 64-entry encode table indexed by 6-bit
 * values and a 255-entry decode table that maps output bytes back to 6-bit values, with -1 for all
 * other bytes.
 */
package com.welmerex.gaea.client.util;

public class Base64Encoder {
	static final byte LINE_SEPARATOR[] = "\r\n".getBytes();
	private static byte DECODE_TABLE[];
	private static byte ENCODE_TABLE[];

	static{
		DECODE_TABLE = new byte[255];
		ENCODE_TABLE = new byte[64];
		for (int i = 0; i < 255; i++)
			DECODE_TABLE[i] = -1;

		for (int i = 90; i >= 65; i--){
			DECODE_TABLE[i] = (byte)(i - 65);
		}

		for (int i = 122; i >= 97; i--){
			DECODE_TABLE[i] = (byte)((i - 97) + 26);
		}

		for (int i = 57; i >= 48; i--){
			DECODE_TABLE[i] = (byte)((i - 48) + 52);
		}

		DECODE_TABLE[43] = 62;
		DECODE_TABLE[47] = 63;

		for (int i = 0; i <= 25; i++){
			ENCODE_TABLE[i] = (byte)(65 + i);
		}

		int i = 26; int j;
		for (j = 0; i <= 51; j++)
		{
			ENCODE_TABLE[i] = (byte)(97 + j);
			i++;
		}

		i = 52;
		for (j = 0; i <= 61; j++)
		{
			ENCODE_TABLE[i] = (byte)(48 + j);
			i++;
		}

		ENCODE_TABLE[62] = 43;
		ENCODE_TABLE[63] = 47;
	}

	public static byte[] encode(byte[] code){
		return encodeWithBreaks(code, false);
	}

	public static byte[] encodeWithBreaks(byte[] code, boolean isChunked){
		if (code == null) return null;

		// Four input bytes give modulus 32 % 24 = 8 and size 1, so n = 2 * 4 = 8: one full group
		// and one padded group.
		int modulus = (code.length * 8) % 24;
		int size = (int)(code.length * 8) / 24;
		int n = 0;

		if (modulus != 0){
			n = (size + 1) * 4;
		}
		else
		{
			n = size * 4;
		}

		int lineCount = 0;
		int totalLines = 0;
		if (isChunked)
		{
			if (LINE_SEPARATOR.length == 0){
				totalLines = 0;
			}
			else
			{
				// When chunking, n = 8 gives totalLines = ceil(8 / 76) = 1, so n grows to 10 to
				// fit one CRLF.
				totalLines = (int)Math.ceil(n / 76.0F);
			}
			n += LINE_SEPARATOR.length * totalLines;
		}

		byte[] arrayOfByte = new byte[n];

		int dataLen = 0;

		int nextSeparatorIndex = 76;
		for (int i = 0; i < size; i++)
		{
			int index = i * 3;
			int b1 = code[index];
			int b2 = code[(index + 1)];
			int b3 = code[(index + 2)];

			int l = b2 & 0xF;
			int k = b1 & 0x3;

			// Java bytes are signed, so shifting a negative byte copies the sign bit; the XOR
			// clears those bits and the byte cast keeps the index between 0 and 63, e.g. (byte)(-1
			// >> 2 ^ 0xC0) is 63.
			int j1 = (b1 & 0xFFFFFF80) == 0 ? (byte)(b1 >> 2) : (byte)(b1 >> 2 ^ 0xC0);
			int i1 = (b2 & 0xFFFFFF80) == 0 ? (byte)(b2 >> 4) : (byte)(b2 >> 4 ^ 0xF0);
			int l1 = (b3 & 0xFFFFFF80) == 0 ? (byte)(b3 >> 6) : (byte)(b3 >> 6 ^ 0xFC);

			arrayOfByte[(dataLen++)] = ENCODE_TABLE[j1];
			arrayOfByte[(dataLen++)] = ENCODE_TABLE[(i1 | k << 4)];
			arrayOfByte[(dataLen++)] = ENCODE_TABLE[(l << 2 | l1)];
			arrayOfByte[(dataLen++)] = ENCODE_TABLE[(b3 & 0x3F)];

			if (isChunked)
			{
				if (dataLen == nextSeparatorIndex)
				{
					System.arraycopy(LINE_SEPARATOR, 0, arrayOfByte, dataLen, LINE_SEPARATOR.length);

					lineCount++;
					// Separators already written push later breaks back: the second falls at 76 *
					// 2 + 2 = 154.
					nextSeparatorIndex = 76 * (lineCount + 1) + lineCount * LINE_SEPARATOR.length;

					dataLen += LINE_SEPARATOR.length;
				}

			}

		}

		int l = size * 3;

		// One leftover byte gives two characters and two '=' pads; two leftover bytes give three
		// characters and one pad.
		if (modulus == 8){
			int b1 = code[l];
			int k = b1 & 0x3;
			int i1 = (b1 & 0xFFFFFF80) == 0 ? (byte)(b1 >> 2) : (byte)(b1 >> 2 ^ 0xC0);

			arrayOfByte[(dataLen++)] = ENCODE_TABLE[i1];
			arrayOfByte[(dataLen++)] = ENCODE_TABLE[(k << 4)];
			arrayOfByte[(dataLen++)] = 61; // "="
			arrayOfByte[(dataLen++)] = 61; // "="
		}
		else if (modulus == 16){
			int b1 = code[l];
			int b2 = code[(l + 1)];

			int k = b2 & 0xF;
			int j1 = b1 & 0x3;

			int k1 = (b1 & 0xFFFFFF80) == 0 ? (byte)(b1 >> 2) : (byte)(b1 >> 2 ^ 0xC0);
			int l1 = (b2 & 0xFFFFFF80) == 0 ? (byte)(b2 >> 4) : (byte)(b2 >> 4 ^ 0xF0);

			arrayOfByte[(dataLen++)] = ENCODE_TABLE[k1];
			arrayOfByte[(dataLen++)] = ENCODE_TABLE[(l1 | j1 << 4)];
			arrayOfByte[(dataLen++)] = ENCODE_TABLE[(k << 2)];
			arrayOfByte[(dataLen++)] = 61;
		}

		// append the trailing separator if the last line did not get one
		if ((isChunked) && (lineCount < totalLines))
		{
			// In the 10-byte example the loop wrote no separator, so the CRLF fills the last two
			// bytes.
			System.arraycopy(LINE_SEPARATOR, 0, arrayOfByte, n - LINE_SEPARATOR.length, LINE_SEPARATOR.length);
		}

		return arrayOfByte;
	}
}
