/*
 * Checks the shared VOCache instance. put adds only when the key is absent, while replace and
 * remove change an entry. The timer task, run once by hand, then trims a category so that "0" goes
 * and "1" and "1000" stay.
 */
package com.alsaro.framework.lollop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VOCacheTest {

	/**
	 * getInstance gives every test the same cache, so each test works under its own category
	 * ("h8rules", "h8trim") and removes what it adds.
	 */
	private final VOCache cache = VOCache.getInstance();

	@Test
	public void putKeepsTheFirstReplaceOverwritesRemoveDrops() {
		cache.put("h8rules", "1", "first");
		// The second put under an existing key leaves "first" in place.
		cache.put("h8rules", "1", "second");
		assertEquals("first", cache.get("h8rules", "1"));
		cache.replace("h8rules", "1", "third");
		assertEquals("third", cache.get("h8rules", "1"));
		cache.remove("h8rules", "1");
		assertFalse(cache.hasVOObject("h8rules", "1"));
		assertNull(cache.get("h8rules", "1"));
	}

	@Test
	public void trimKeepsTheMaximumDroppingTheMostUnused() {
		// each put makes every other entry one more unused, so "0" ends as the most unused
		for (int i = 0; i <= 1000; i++) cache.put("h8trim", "" + i, "v");
		try {
			// Runs the inner timer task directly and synchronously, with no wait for a timer.
			cache.new ManageCacheByTimer().run();
			assertFalse(cache.hasVOObject("h8trim", "0"));
			assertTrue(cache.hasVOObject("h8trim", "1"));
			assertTrue(cache.hasVOObject("h8trim", "1000"));
		} finally {
			// Runs in finally so that a failed assertion does not leave 1001 entries in the shared
			// cache.
			for (int i = 0; i <= 1000; i++) cache.remove("h8trim", "" + i);
		}
	}
}
