/*
 * Drives CymeVio from the tests the way a user would. launch builds the activity through
 * Robolectric from the package's launch intent, and pageView and zoomState reach into the running
 * activity. menu and select go through its options-menu callbacks, while touch and drag send it
 * synthetic MotionEvents. Posted work and animations run when idle advances the main looper, and
 * select and drag call idle themselves, so callers see the settled result.
 */
package org.cymevio.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.PopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cymevio.personal.R;
import org.cymevio.personal.view.PageCurlView;
import org.cymevio.personal.zoom.BasicZoomControl;
import org.cymevio.personal.zoom.ZoomState;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** What a reader does with CymeVio: start it, use its menu and drag on its page. */
final class Reader {
	/** CymeVio as the launcher starts it. */
	static ActivityController<CymeVio> launch() {
		final Context context = RuntimeEnvironment.getApplication();
		// Asks the package manager for this package's own launch intent, so the activity starts
		// with what a launcher would send rather than a bare intent.
		final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() carries the activity through create, start, resume and becoming visible before
		// it is returned.
		return Robolectric.buildActivity(CymeVio.class, intent).setup();
	}

	/** The zoom state that CymeVio's zoom control holds. */
	static ZoomState zoomState(CymeVio activity) {
		try {
			// The name must match the activity's field exactly; setAccessible lets the field be
			// read whatever its access.
			final Field field = CymeVio.class.getDeclaredField("mZoomControl");
			field.setAccessible(true);
			return ((BasicZoomControl) field.get(activity)).getZoomState();
		} catch (ReflectiveOperationException e) {
			// If the field is renamed or holds another type, the test fails here with the
			// reflection error as its cause.
			throw new AssertionError(e);
		}
	}

	static PageCurlView pageView(CymeVio activity) {
		return (PageCurlView) activity.findViewById(R.id.dcgpagecurlPageCurlView1);
	}

	/** The options menu as CymeVio makes it and prepares it before it shows. */
	static Menu menu(CymeVio activity) {
		// The PopupMenu only supplies an empty Menu for the activity to fill.
		final Menu menu = new PopupMenu(activity, pageView(activity)).getMenu();
		// Create comes before prepare, in the order the framework uses, so visibility set while
		// preparing applies to the items just made.
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** Picks the item, in a submenu or not, as the window hands it on. */
	static void select(CymeVio activity, int id) {
		// A fresh menu is built on every call, so the item reflects the activity's current state.
		// The item is passed along with the options panel id, as the window hands it on.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(activity).findItem(id));
		idle(0);
	}

	/** Runs what the main looper has due in the next milliseconds. */
	static void idle(long millis) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(PageCurlView view, int action, float x, float y) {
		final long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and metaState is 0; the event is recycled once
		// dispatch returns.
		final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A drag from one point to another in parts of the view's size, let go, and its animation run. */
	static void drag(PageCurlView view, float fromX, float fromY, float toX, float toY) {
		final int w = view.getWidth(), h = view.getHeight();
		touch(view, MotionEvent.ACTION_DOWN, fromX * w, fromY * h);
		// Ten evenly spaced moves, the last on the end point; for example, from 0.9 to 0.1 the
		// moves fall at 0.82, 0.74 and so on down to 0.1 of the width.
		for (int i = 1; i <= 10; i++)
			touch(view, MotionEvent.ACTION_MOVE, (fromX + (toX - fromX) * i / 10) * w, (fromY + (toY - fromY) * i / 10) * h);
		touch(view, MotionEvent.ACTION_UP, toX * w, toY * h);
		// Advances ten seconds of looper time, so the release animation can run out before the
		// caller checks the result.
		idle(10000);
	}
}
