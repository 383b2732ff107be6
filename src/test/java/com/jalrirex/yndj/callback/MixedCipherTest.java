/*
 * Checks MixedCipher against a test-side decoder that undoes the scrambling, so every field must
 * come back exactly. That includes non-ASCII text and a repeated password. It also pins down how
 * joinWithTab trims.
 */
package com.jalrirex.yndj.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MixedCipherTest {

	/** The server's side of the login, registration and reset fields: every other character is data. */
	private static String[] decode(String mixed) {
		// Only the even positions carry data; the odd positions are filler, so the mixed string's
		// length is always even.
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < mixed.length(); i += 2) {
			data.append(mixed.charAt(i));
		}
		StringBuilder front = new StringBuilder();
		StringBuilder back = new StringBuilder();
		// Even positions of the data go to the front and odd ones to the back. With data "abcd",
		// front is "ac" and back is "bd".
		for (int i = 0; i < data.length(); i++) {
			(i % 2 == 0 ? front : back).append(data.charAt(i));
		}
		// The back is reversed before it is appended, so "abcd" gives "ac" + "db" = "acdb", which
		// is the Base64 text that gets decoded.
		String base64 = front.toString() + back.reverse();
		return new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8).split("\t");
	}

	@Test
	public void encryptMixedCarriesEveryFieldToTheServer() {
		String[] fields = {"13800000000", "pässword", "pässword"};

		String mixed = MixedCipher.encryptMixed(fields);

		assertEquals(0, mixed.length() % 2);
		assertArrayEquals(fields, decode(mixed));
	}

	@Test
	public void joinWithTabTrimsTheOuterWhitespaceOnly() {
		assertEquals("a\t b", MixedCipher.joinWithTab(new String[] {" a", " b "}));
		// A single field comes back as it was, spaces included, so the trimming applies only
		// across a join of several fields.
		assertEquals(" a ", MixedCipher.joinWithTab(new String[] {" a "}));
	}
}
