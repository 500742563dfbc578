/*
 * Covers zooming with a long press and a drag, panning while zoomed, and Reset returning to zoom 1
 * with the pan centred. The landscape test launches with landscape qualifiers and expects an
 * automatic zoom to the width with Reset hidden. In that state a vertical drag pans and a
 * horizontal one still turns the page. Rotating to portrait and back changes only the zoom and
 * keeps the same activity.
 */
package org.cymevio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.cymevio.personal.R;
import org.cymevio.personal.view.PageCurlView;
import org.cymevio.personal.zoom.ZoomState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Zoom by hand, Reset, and the landscape zoom that follows rotation. */
@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
	@Test
	public void aLongPressAndADragUpZoomsAndADragThenMovesThePage() {
		final CymeVio activity = Reader.launch().get();
		final PageCurlView view = Reader.pageView(activity);
		final ZoomState state = Reader.zoomState(activity);
		final int w = view.getWidth(), h = view.getHeight();
		view.gotoPage(10);
		Reader.touch(view, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		// Advances the looper past the long-press timeout, so the view's pending long-press work
		// runs before the finger moves.
		Reader.idle(ViewConfiguration.getLongPressTimeout() + 100);
		Reader.touch(view, MotionEvent.ACTION_MOVE, w / 2, h / 4);
		Reader.touch(view, MotionEvent.ACTION_UP, w / 2, h / 4);
		assertTrue(state.getZoom() > 1);

		final float panX = state.getPanX();
		// Dragging left moves the visible area right on the page, so panX rises, and the zoomed
		// view does not turn the page.
		Reader.drag(view, 0.5f, 0.5f, 0.2f, 0.5f);
		assertTrue(state.getPanX() > panX);
		assertEquals(10, view.getmIndex());

		assertTrue(Reader.menu(activity).findItem(R.id.reset).isVisible());
		Reader.select(activity, R.id.reset);
		assertEquals(1f, state.getZoom(), 0f);
		assertEquals(0.5f, state.getPanX(), 0f);
		assertEquals(0.5f, state.getPanY(), 0f);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void landscapeZoomsToTheWidthAndFollowsRotationWithoutARestart() {
		final ActivityController<CymeVio> controller = Reader.launch();
		final CymeVio activity = controller.get();
		final ZoomState state = Reader.zoomState(activity);
		// 800 / 480 is about 1.667, and times 1.6 gives about 2.667; panY is then 0.5 / 2.667, or
		// 0.1875.
		assertEquals(800f / 480 * 1.6f, state.getZoom(), 0.001f);
		assertEquals(0.5f / state.getZoom(), state.getPanY(), 0.001f);
		assertFalse(Reader.menu(activity).findItem(R.id.reset).isVisible());

		final float panY = state.getPanY();
		// Dragging up from 60% to 40% of the height moves the view down the page, so panY rises.
		Reader.drag(Reader.pageView(activity), 0.5f, 0.6f, 0.5f, 0.4f);
		assertTrue(state.getPanY() > panY);
		Reader.drag(Reader.pageView(activity), 0.9f, 0.5f, 0.1f, 0.5f);
		assertEquals(1, Reader.pageView(activity).getmIndex());

		RuntimeEnvironment.setQualifiers("w480dp-h800dp-port");
		controller.configurationChange();
		// The same activity object after configurationChange shows that the activity handled the
		// change itself and was not recreated.
		assertSame(activity, controller.get());
		assertEquals(1f, state.getZoom(), 0f);
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land");
		controller.configurationChange();
		assertEquals(800f / 480 * 1.6f, state.getZoom(), 0.001f);
	}
}
