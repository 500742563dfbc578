/*
 * Robolectric tests of the activity's lifecycle: the wake lock held from resume until pause or
 * destroy, and the page index written to the shared preferences on stop and destroy and read back
 * by the next launch.
 */
package org.cymevio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.PowerManager.WakeLock;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

/** The screen stays on while CymeVio shows, and the page is remembered. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	@Test
	public void resumeHoldsTheScreenOnAndDestroyReleasesIt() {
		final ActivityController<CymeVio> controller = Reader.launch();
		final WakeLock first = ShadowPowerManager.getLatestWakeLock();
		assertTrue(first.isHeld());
		// Leaving and coming back holds only the lock of the last resume.
		controller.pause();
		assertFalse(first.isHeld());
		controller.resume();
		final WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause().stop().destroy();
		assertFalse(lock.isHeld());
	}

	@Test
	public void stopAndDestroyStoreThePageThatTheNextStartOpens() {
		final ActivityController<CymeVio> controller = Reader.launch();
		final CymeVio activity = controller.get();
		// The drag from 0.9 to 0.1 at mid-height ends past the middle, so it turns forward to
		// index 1.
		Reader.drag(Reader.pageView(activity), 0.9f, 0.5f, 0.1f, 0.5f);
		controller.pause().stop();
		final SharedPreferences prefs = activity.getSharedPreferences(CymeVio.PREFS_NAME, 0);
		// Stop alone stores the index, and a fresh launch opens on it.
		assertEquals(1, prefs.getInt("page", -1));
		assertEquals(1, Reader.pageView(Reader.launch().get()).getmIndex());

		// Resetting to 0 shows that the 7 read next was written by destroy, which, as the last
		// check shows, also kills the process.
		prefs.edit().putInt("page", 0).commit();
		Reader.pageView(activity).gotoPage(7);
		controller.destroy();
		assertEquals(7, prefs.getInt("page", -1));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
