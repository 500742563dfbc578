/*
 * Checks Quran's static lookups: the page for a surah and ayah, 0 for an ayah the surah lacks, and
 * the surah name, number and juz for a page.
 */
package org.cymevio.personal.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The lookups that the go-to-page and go-to-ayah dialogs rest on. */
public class QuranTest {
	@Test
	public void anAyahIsOnThePageFromItsFirstToItsLastAyah() {
		assertEquals(293, Quran.page(17, 105));
		assertEquals(293, Quran.page(18, 4));
		assertEquals(294, Quran.page(18, 5));
		assertEquals(304, Quran.page(18, 110));
		assertEquals(604, Quran.page(114, 6));
	}

	@Test
	public void anAyahThatTheSurahLacksIsOnNoPage() {
		// 0 stands for no page, both below the first ayah and past the last, with 18:110 still on
		// page 304.
		assertEquals(0, Quran.page(18, 0));
		assertEquals(0, Quran.page(18, 111));
	}

	@Test
	public void aPageBelongsToTheSurahAndJuzOfItsLastAyah() {
		// Page 293 holds both 17:105 and 18:4, and surah names it by Al-Kahf.
		assertEquals("Al-Kahf", Quran.surah(293));
		assertEquals(17, Quran.surahNumber(293));
		assertEquals("Al-Israa", Quran.surah(292));
		// The juz comes back as a String, and it changes between pages 61 and 62.
		assertEquals("3", Quran.juz(61));
		assertEquals("4", Quran.juz(62));
		assertEquals("30", Quran.juz(604));
	}
}
