/*
 * Checks the ordering of Version: parts compare as numbers, so 10 beats 9, and a missing trailing
 * part equals 0.
 */
package de.brirevik.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VersionTest {

	@Test
	public void partsCompareAsNumbersAndAMissingPartCountsAsZero() {
		assertTrue(new Version("1.10").compareTo(new Version("1.9.99999")) > 0);
		assertTrue(new Version("1.8.99999").compareTo(new Version("1.9.100130")) < 0);
		assertEquals(0, new Version("1.9").compareTo(new Version("1.9.0")));
	}
}
