/*
 * Tests BasicZoomControl with no views involved, using an AspectQuotient fed fixed sizes. The pan
 * is the page point at the view's centre, given as a fraction of the page, and it is clamped so
 * the visible area stays on the page. Zooming about a view point keeps the page point under it
 * fixed.
 */
package org.cymevio.personal.zoom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules that zoom and pan rest on. */
public class BasicZoomControlTest {
	/** A control over a page half as wide, for its height, as the view. */
	private static BasicZoomControl control() {
		final AspectQuotient aspectQuotient = new AspectQuotient();
		aspectQuotient.updateAspectQuotient(400, 400, 200, 400);
		final BasicZoomControl control = new BasicZoomControl();
		control.setAspectQuotient(aspectQuotient);
		return control;
	}

	@Test
	public void thePanStaysInsideThePageAtEachEdge() {
		final BasicZoomControl control = control();
		final ZoomState state = control.getZoomState();
		control.zoom(4, 0.5f, 0.5f);
		// At zoom 4 the asserted limits show that the view covers half the page's width and a
		// quarter of its height, so the pan is held to 0.25 to 0.75 in x and 0.125 to 0.875 in y.
		control.pan(-5, -5);
		assertEquals(0.25f, state.getPanX(), 1e-6f);
		assertEquals(0.125f, state.getPanY(), 1e-6f);
		control.pan(5, 5);
		assertEquals(0.75f, state.getPanX(), 1e-6f);
		assertEquals(0.875f, state.getPanY(), 1e-6f);
		// a side no wider than the view stays centred
		control.zoom(0.5f, 0.5f, 0.5f);
		assertEquals(0.5f, state.getPanX(), 1e-6f);
	}

	@Test
	public void zoomKeepsItsPointWhereItIs() {
		final BasicZoomControl control = control();
		final ZoomState state = control.getZoomState();
		control.zoom(4, 0.5f, 0.5f);
		// the page's point under (0.6, 0.7) of the view, before and after
		final float x = state.getPanX() + 0.1f / state.getZoomX(0.5f);
		final float y = state.getPanY() + 0.2f / state.getZoomY(0.5f);
		control.zoom(1.5f, 0.6f, 0.7f);
		assertEquals(x, state.getPanX() + 0.1f / state.getZoomX(0.5f), 1e-6f);
		assertEquals(y, state.getPanY() + 0.2f / state.getZoomY(0.5f), 1e-6f);
	}
}
