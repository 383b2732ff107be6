/*
 * Fixes which links UrlValidator accepts: an absolute https link with the signing parameters
 * ContentRouter adds is accepted, while a path with no host and a javascript: link are refused.
 */
package com.jalrirex.yndj.callback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlValidatorTest {

	@Test
	public void acceptsTheSignedWebLinksAndRejectsRelativeOnes() {
		// ContentRouter appends auth, time, k and the URL-encoded user agent before opening a page.
		assertTrue(UrlValidator.isValidUrl("https://127.0.0.1:8780/page.php?id=3&auth=a1&system=0&userid=9"
				+ "&time=1700000000000&k=&userid=9&time=1700000000&k=0cc175b9c0f1b6a831c399e269772661"
				+ "&ua=Mozilla%2F5.0+%28Windows+NT+6.1%29"));
		// A survey url given without its host is refused with "非法的Url".
		assertFalse(UrlValidator.isValidUrl("/api/survey_new.php?sid=166"));
		// A scheme other than http(s) is refused even though the string is not relative.
		assertFalse(UrlValidator.isValidUrl("javascript:alert(1)"));
	}
}
