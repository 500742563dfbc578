/*
 * Launches CymeVio twice. The first launch, on fresh preferences, opens at page 0 and zoom 1, has
 * its menu, and can inflate the dialog layouts. After page 293 is saved under "page", the second
 * launch opens there.
 */
package org.cymevio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import org.cymevio.personal.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts CymeVio from the launcher intent, as a device does: the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void opensOnTheSavedPageWithItsMenuAndDialogs() {
		final CymeVio first = Reader.launch().get();
		assertEquals(0, Reader.pageView(first).getmIndex());
		assertEquals(1f, Reader.zoomState(first).getZoom(), 0f);
		assertNotNull(Reader.menu(first).findItem(R.id.sora114));
		// A null parent is enough here: inflation throws if the layout cannot be built with this
		// activity's theme.
		LayoutInflater.from(first).inflate(R.layout.bookmark, null);
		LayoutInflater.from(first).inflate(R.layout.ayah, null);

		// commit writes synchronously, so the next launch reads the saved page.
		first.getSharedPreferences(CymeVio.PREFS_NAME, 0).edit().putInt("page", 293).commit();
		assertEquals(293, Reader.pageView(Reader.launch().get()).getmIndex());
	}
}
