/*
 * Checks that dragging on the page view turns pages: right to left past the middle goes forward
 * one, left to right goes back, releasing short of the middle falls back, and the first and last
 * pages act as limits. Every gesture goes through Reader, which also runs the release animation.
 * The second test builds its own view with Dynamic curl attributes and connects a BasicZoomControl
 * to it by hand, then reads the page index at set points on the looper clock to time the turn.
 */
package org.cymevio.personal.activity;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.cymevio.personal.R;
import org.cymevio.personal.view.PageCurlView;
import org.cymevio.personal.zoom.BasicZoomControl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A drag across the page view turns the page. */
@RunWith(RobolectricTestRunner.class)
public class PageTurnTest {
	@Test
	public void aDragPastTheMiddleTurnsToTheNextPageOrBackButNeverPastTheEnds() {
		final PageCurlView view = Reader.pageView(Reader.launch().get());
		view.gotoPage(10);
		// Moves from 90% to 10% of the width at mid height, which ends well past the middle.
		Reader.drag(view, 0.9f, 0.5f, 0.1f, 0.5f);
		assertEquals(11, view.getmIndex());
		Reader.drag(view, 0.1f, 0.5f, 0.9f, 0.5f);
		assertEquals(10, view.getmIndex());

		// A forward drag from 604 leaves the index at 604, and a back drag from 0 leaves it at 0,
		// so these are the bounds.
		view.gotoPage(604);
		Reader.drag(view, 0.9f, 0.5f, 0.1f, 0.5f);
		assertEquals(604, view.getmIndex());
		view.gotoPage(0);
		Reader.drag(view, 0.1f, 0.5f, 0.9f, 0.5f);
		assertEquals(0, view.getmIndex());

		// let go short of the middle, the page falls back
		view.gotoPage(10);
		// The drag ends at 60% of the width, still right of the middle, so the page does not turn.
		Reader.drag(view, 0.9f, 0.5f, 0.6f, 0.5f);
		assertEquals(10, view.getmIndex());
	}

	/** Dynamic mode folds another way, and the turn's animation takes the steps that its attributes set. */
	@Test
	public void aDynamicCurlTurnsInStepsOfCurlSpeedEveryUpdateRate() {
		final CymeVio activity = Reader.launch().get();
		// The attribute values are given as strings, as a layout file would give them, and the
		// view reads them when it is constructed.
		final PageCurlView view = new PageCurlView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.curlMode, "Dynamic")
				.addAttribute(R.attr.curlSpeed, "10000")
				.addAttribute(R.attr.updateRate, "500")
				.build());
		// The view and the control share one ZoomState, and the control takes the view's aspect
		// quotient, the same links the activity's own view needs.
		final BasicZoomControl control = new BasicZoomControl();
		view.setZoomControl(control);
		view.setZoomState(control.getZoomState());
		control.setAspectQuotient(view.getAspectQuotient());
		view.setFirstPage(R.drawable.p000);
		view.setLastPage(R.drawable.p604);
		view.gotoPage(10);
		activity.setContentView(view);
		// Runs the work the main looper has due now, so the view is laid out and has a size before
		// it is read below.
		Reader.idle(0);

		final int w = view.getWidth(), h = view.getHeight();
		Reader.touch(view, MotionEvent.ACTION_DOWN, 0.9f * w, 0.8f * h);
		Reader.touch(view, MotionEvent.ACTION_MOVE, 0.3f * w, 0.4f * h);
		Reader.touch(view, MotionEvent.ACTION_UP, 0.1f * w, 0.3f * h);
		// At 400 ms no 500 ms update has come due, so the index is still 10; by 600 ms one update
		// has run, and a step of 10000 finishes the turn.
		Reader.idle(400);
		assertEquals(10, view.getmIndex());
		Reader.idle(200);
		assertEquals(11, view.getmIndex());
	}
}
