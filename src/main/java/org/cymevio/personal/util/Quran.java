/*
 * Holds the printed edition's fixed tables and answers which surah and juz a page shows and which
 * page holds a given ayah. A static block sums the per-page ayah counts into pageStarts, the first
 * running ayah number of every page, and every lookup works on that running number. surah,
 * surahNumber and juz go from a page to its last ayah through lastAyah and then walk a table. page
 * goes the other way: from a surah and ayah to the running number, then to a page.
 */
package org.cymevio.personal.util;

/**
 * The surahs, juz and pages of the 604-page printed edition (hafs), and the lookups between them.
 * Pages are CymeVio's page indexes, 1 to 604. Ayahs are counted through the whole book from 1.
 * Where a page holds the start of a surah or a juz, the page belongs to the one of its last ayah.
 */
public class Quran {
	/** The surah names in order; spinner positions follow them from 0. */
	public static final String[] names = {
		"Al-Faatiha", "Al-Baqara", "Aal-i-Imraan", "An-Nisaa", "Al-Maaida", "Al-An'aam", "Al-A'raaf",
		"Al-Anfaal", "At-Tawba", "Yunus", "Hud", "Yusuf", "Ar-Ra'd", "Ibrahim", "Al-Hijr", "An-Nahl",
		"Al-Israa", "Al-Kahf", "Maryam", "Taa-Haa", "Al-Anbiyaa", "Al-Hajj", "Al-Muminoon", "An-Noor",
		"Al-Furqaan", "Ash-Shu'araa", "An-Naml", "Al-Qasas", "Al-Ankaboot", "Ar-Room", "Luqman",
		"As-Sajda", "Al-Ahzaab", "Saba", "Faatir", "Yaseen", "As-Saaffaat", "Saad", "Az-Zumar",
		"Al-Ghaafir", "Fussilat", "Ash-Shura", "Az-Zukhruf", "Ad-Dukhaan", "Al-Jaathiya", "Al-Ahqaf",
		"Muhammad", "Al-Fath", "Al-Hujuraat", "Qaaf", "Adh-Dhaariyat", "At-Tur", "An-Najm", "Al-Qamar",
		"Ar-Rahmaan", "Al-Waaqia", "Al-Hadid", "Al-Mujaadila", "Al-Hashr", "Al-Mumtahana", "As-Saff",
		"Al-Jumu'a", "Al-Munaafiqoon", "At-Taghaabun", "At-Talaaq", "At-Tahrim", "Al-Mulk", "Al-Qalam",
		"Al-Haaqqa", "Al-Ma'aarij", "Nooh", "Al-Jinn", "Al-Muzzammil", "Al-Muddaththir", "Al-Qiyaama",
		"Al-Insaan", "Al-Mursalaat", "An-Naba", "An-Naazi'aat", "Abasa", "At-Takwir", "Al-Infitaar",
		"Al-Mutaffifin", "Al-Inshiqaaq", "Al-Burooj", "At-Taariq", "Al-A'laa", "Al-Ghaashiya", "Al-Fajr",
		"Al-Balad", "Ash-Shams", "Al-Lail", "Ad-Dhuhaa", "Ash-Sharh", "At-Tin", "Al-Alaq", "Al-Qadr",
		"Al-Bayyina", "Az-Zalzala", "Al-Aadiyaat", "Al-Qaari'a", "At-Takaathur", "Al-Asr", "Al-Humaza",
		"Al-Fil", "Quraish", "Al-Maa'un", "Al-Kawthar", "Al-Kaafiroon", "An-Nasr", "Al-Masad",
		"Al-Ikhlaas", "Al-Falaq", "An-Naas"
	};

	/** The number of ayahs of each surah. */
	private static final int[] surahAyahs = {
		7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98, 135,
		112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75, 85,
		54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13,
		14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42,
		29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11,
		11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6
	};

	/** The number of ayahs on each page, p001 to p604. */
	private static final int[] pageAyahs = {
		7, 5, 11, 8, 5, 8, 11, 9, 4, 8, 7, 7, 5, 5, 8, 4, 7, 7, 7, 8, 7, 4, 8, 10, 6, 7, 5, 5, 4, 6,
		6, 8, 5, 4, 5, 6, 3, 4, 8, 3, 4, 4, 3, 5, 5, 5, 7, 1, 4, 9, 6, 7, 7, 8, 8, 7, 9, 9, 7, 6,
		8, 9, 8, 7, 6, 11, 8, 8, 5, 4, 8, 8, 7, 6, 8, 6, 6, 5, 3, 5, 4, 3, 7, 4, 7, 7, 8, 6, 9, 5,
		7, 5, 3, 7, 4, 8, 8, 6, 7, 6, 7, 7, 8, 8, 5, 3, 3, 4, 4, 4, 6, 8, 5, 5, 4, 5, 7, 7, 6, 6,
		6, 7, 6, 8, 5, 5, 7, 8, 10, 9, 8, 9, 8, 7, 9, 5, 8, 9, 4, 7, 9, 8, 6, 7, 6, 5, 4, 5, 6, 8,
		11, 11, 8, 7, 6, 8, 6, 10, 6, 8, 6, 8, 9, 16, 10, 7, 6, 6, 6, 4, 4, 7, 8, 9, 8, 11, 8, 8, 9, 8,
		7, 5, 7, 9, 8, 6, 6, 7, 7, 6, 5, 5, 4, 7, 7, 7, 7, 4, 7, 7, 7, 6, 7, 5, 6, 5, 7, 6, 8, 6,
		5, 8, 9, 11, 8, 9, 8, 10, 9, 9, 8, 7, 7, 9, 9, 8, 8, 9, 9, 10, 7, 9, 11, 9, 10, 10, 8, 8, 7, 6,
		9, 11, 6, 9, 8, 9, 8, 8, 5, 8, 5, 10, 6, 8, 6, 5, 8, 6, 9, 9, 10, 15, 16, 20, 19, 20, 15, 8, 12, 8,
		8, 12, 10, 8, 7, 8, 6, 9, 8, 8, 10, 7, 10, 10, 11, 11, 9, 8, 9, 11, 10, 8, 11, 11, 5, 7, 7, 11, 8, 8,
		13, 9, 14, 13, 11, 14, 13, 13, 13, 12, 19, 15, 25, 14, 13, 12, 11, 11, 15, 12, 10, 10, 14, 11, 9, 13, 15, 9, 9, 11,
		11, 5, 10, 8, 7, 8, 8, 9, 9, 8, 6, 17, 10, 15, 17, 15, 15, 15, 14, 10, 10, 7, 4, 5, 7, 10, 5, 3, 5, 9,
		9, 12, 11, 12, 12, 10, 19, 20, 21, 23, 28, 25, 23, 24, 23, 21, 13, 9, 13, 9, 11, 8, 13, 12, 10, 8, 8, 7, 7, 8,
		7, 9, 11, 7, 7, 10, 8, 9, 7, 8, 7, 7, 11, 11, 10, 9, 8, 9, 9, 10, 11, 8, 9, 6, 11, 9, 10, 6, 9, 7,
		8, 5, 8, 7, 4, 8, 11, 7, 7, 8, 9, 8, 9, 9, 8, 7, 12, 8, 6, 13, 15, 13, 14, 16, 13, 24, 27, 25, 26, 24,
		27, 29, 16, 10, 16, 19, 22, 10, 5, 11, 10, 9, 7, 9, 11, 7, 8, 9, 9, 8, 7, 9, 9, 8, 11, 8, 11, 9, 9, 9,
		8, 8, 10, 5, 7, 9, 13, 7, 12, 12, 11, 14, 13, 13, 16, 18, 21, 20, 13, 9, 10, 10, 9, 6, 8, 7, 11, 8, 10, 9,
		9, 6, 8, 5, 5, 7, 7, 15, 20, 16, 24, 21, 23, 17, 18, 26, 18, 24, 21, 22, 22, 24, 27, 27, 34, 26, 23, 8, 7, 6,
		5, 6, 5, 10, 4, 6, 7, 8, 5, 6, 7, 9, 8, 7, 7, 9, 9, 5, 7, 7, 5, 12, 14, 19, 27, 18, 26, 28, 29, 15,
		18, 13, 15, 19, 18, 30, 28, 26, 20, 25, 31, 30, 25, 31, 42, 29, 25, 28, 27, 22, 32, 30, 23, 27, 29, 26, 27, 12, 18, 21,
		17, 14, 14, 15
	};

	/** The first ayah of each juz. */
	private static final int[] juzStarts = {
		1, 149, 260, 386, 517, 641, 751, 900, 1042, 1201, 1328, 1479, 1649, 1803, 2030,
		2215, 2484, 2674, 2876, 3215, 3386, 3564, 3733, 4090, 4265, 4511, 4706, 5105, 5242, 5673
	};

	/** The first ayah of each page; pageStarts[605] is one past the last ayah. */
	private static final int[] pageStarts = new int[606];

	static {
		// Index 0 is unused so that pages count from 1. Each later entry adds that page's count,
		// which pageAyahs keeps from index 0, hence p - 1. With the first two counts 7 and 5, this
		// gives pageStarts[2] = 8 and pageStarts[3] = 13.
		pageStarts[1] = 1;
		for (int p = 1; p <= 604; p++)
			pageStarts[p + 1] = pageStarts[p] + pageAyahs[p - 1];
	}

	/** The name of the surah that the page shows. */
	public static String surah(int page) {
		return names[surahNumber(page)];
	}

	/** The position in names of the surah that the page shows. */
	public static int surahNumber(int page) {
		// Peels off whole surahs until what is left fits in one; the number peeled off is the
		// 0-based position. For page 2 the last ayah is 12: 12 > 7 leaves 5 with s = 1, and 5 fits
		// in 286, so page 2 gives position 1.
		int ayah = lastAyah(page);
		int s = 0;
		while (ayah > surahAyahs[s])
			ayah -= surahAyahs[s++];
		return s;
	}

	/** The juz that holds the page, as text. */
	public static String juz(int page) {
		int ayah = lastAyah(page);
		int j = 0;
		// Counts the juz that start at or before the page's last ayah, which gives the juz number
		// from 1. For page 2, ayah 12 passes only the start 1, giving "1"; an ayah from 5673 on
		// passes all 30, and the length check ends the walk there.
		while (j < juzStarts.length && juzStarts[j] <= ayah)
			j++;
		return Integer.toString(j);
	}

	/** The page that holds the ayah of the surah, counted from 1; 0 for an ayah that it lacks. */
	public static int page(int surah, int ayah) {
		// surah counts from 1 and must lie in 1 to 114, since it indexes surahAyahs at surah - 1.
		// An ayah below 1 or past the surah's count gives 0 rather than a page.
		if (ayah < 1 || ayah > surahAyahs[surah - 1])
			return 0;
		// Adds the ayahs of every earlier surah, making ayah a running number: surah 2, ayah 1
		// becomes 8.
		for (int s = 0; s < surah - 1; s++)
			ayah += surahAyahs[s];
		int page = 1;
		// Moves on while the next page starts at or before the ayah; pageStarts[605], one past the
		// last ayah, ends the walk by page 604. Running ayah 8 passes page 1 (next start 8) and
		// stops on page 2 (next start 13).
		while (pageStarts[page + 1] <= ayah)
			page++;
		return page;
	}

	private static int lastAyah(int page) {
		// One less than the next page's first ayah, which is why pageStarts has room for index
		// 605.
		return pageStarts[page + 1] - 1;
	}
}
