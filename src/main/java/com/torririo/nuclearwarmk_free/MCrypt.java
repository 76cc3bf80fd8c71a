/*
 * Builds the key and IV once from fixed 16-character strings, so each encrypt call reinitialises
 * the same cipher with the same IV. bytesToHex turns the result into lowercase hex.
 */
package com.torririo.nuclearwarmk_free;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption of the text padded to whole blocks with spaces.
 */
public class MCrypt {
	private String iv = "YOUR_16CHAR_IV__";
	private String secretKey = "YOUR_16CHAR_KEY_";

	private IvParameterSpec ivspec;
	private SecretKeySpec keyspec;
	private Cipher cipher;

	public MCrypt() {
		ivspec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
		keyspec = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES");
		try {
			// NoPadding needs input that fills whole 16-byte blocks, which padString provides.
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
	}

	public byte[] encrypt(String text) throws Exception {
		// Empty input is refused, because it would pad to zero blocks.
		if (text == null || text.length() == 0) {
			throw new Exception("Empty string");
		}
		cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
		return cipher.doFinal(padString(text));
	}

	private static byte[] padString(String source) {
		byte[] bytes = source.getBytes(StandardCharsets.UTF_8);
		// Rounds the UTF-8 length up to a multiple of 16: 5 bytes give 16, 16 stay 16, and 17 give
		// 32.
		int padded = (bytes.length + 15) / 16 * 16;
		byte[] out = Arrays.copyOf(bytes, padded);
		Arrays.fill(out, bytes.length, padded, (byte) ' ');
		return out;
	}

	public static String bytesToHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			// Masking with 0xff turns each byte into a value from 0 to 255, so -1 prints as ff.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
