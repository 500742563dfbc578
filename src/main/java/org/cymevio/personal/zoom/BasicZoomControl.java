/*
 * Owns a ZoomState and moves it: zoom and pan change it, limitPan clamps it, and notifyObservers
 * then reaches the page view, which redraws. It also observes the AspectQuotient, because a new
 * page or view size changes how the zoom maps onto each axis. setAspectQuotient must come before
 * any zoom or pan, since both read it. The two flags are only stored here, for the touch code to
 * read.
 */
package org.cymevio.personal.zoom;

import java.util.Observable;
import java.util.Observer;

/**
 * Zooms and pans the zoom state, keeping the page over the view. It also holds whether the page is
 * zoomed by hand and whether it shows in landscape.
 */
public class BasicZoomControl implements Observer {
	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 16f;
	private final ZoomState mState = new ZoomState();
	private AspectQuotient mAspectQuotient;
	private boolean mIsZoom;
	private boolean mIsLandscape;

	public ZoomState getZoomState() {
		return mState;
	}

	/** The pan is held inside the page again whenever the aspect quotient changes. */
	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		if (mAspectQuotient != null)
			mAspectQuotient.deleteObserver(this);
		mAspectQuotient = aspectQuotient;
		mAspectQuotient.addObserver(this);
	}

	/** Multiplies the zoom by f, keeping the point (x, y) of the view, 0 to 1, where it is. */
	public void zoom(float f, float x, float y) {
		final float aspectQuotient = mAspectQuotient.get();
		final float prevZoomX = mState.getZoomX(aspectQuotient);
		final float prevZoomY = mState.getZoomY(aspectQuotient);
		mState.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mState.getZoom() * f)));
		final float newZoomX = mState.getZoomX(aspectQuotient);
		final float newZoomY = mState.getZoomY(aspectQuotient);
		// Keeps the page point under (x, y) fixed; that point is pan + (x - 0.5) / zoom on each
		// axis, so the pan makes up the change in 1 / zoom. Zooming from 1 to 2 at the right edge
		// (x = 1) moves panX from 0.5 to 0.75, and the edge still shows page point 1.
		mState.setPanX(mState.getPanX() + (x - 0.5f) * (1f / prevZoomX - 1f / newZoomX));
		mState.setPanY(mState.getPanY() + (y - 0.5f) * (1f / prevZoomY - 1f / newZoomY));
		limitPan();
		// java.util.Observable notifies only after setChanged, which the setters call just on a
		// real change, so a zoom that moves nothing redraws nothing.
		mState.notifyObservers();
	}

	/** Moves the pan by dx and dy, in parts of the view's width and height. */
	public void pan(float dx, float dy) {
		final float aspectQuotient = mAspectQuotient.get();
		// Dividing by the axis zoom turns a share of the view into a share of the page.
		mState.setPanX(mState.getPanX() + dx / mState.getZoomX(aspectQuotient));
		mState.setPanY(mState.getPanY() + dy / mState.getZoomY(aspectQuotient));
		limitPan();
		mState.notifyObservers();
	}

	public void update(Observable observable, Object data) {
		limitPan();
		mState.notifyObservers();
	}

	/** Keeps the page over the view at each edge; a side no larger than the view is centred. */
	private void limitPan() {
		final float aspectQuotient = mAspectQuotient.get();
		mState.setPanX(limit(mState.getPanX(), mState.getZoomX(aspectQuotient)));
		mState.setPanY(limit(mState.getPanY(), mState.getZoomY(aspectQuotient)));
	}

	private static float limit(float pan, float zoom) {
		// At zoom 1 or less the page fits that axis and is centred. Above it, the view covers 1 /
		// zoom of the page, so the pan stays half of that from each edge: zoom 2 holds it between
		// 0.25 and 0.75.
		if (zoom <= 1f)
			return 0.5f;
		final float half = 0.5f / zoom;
		return Math.max(half, Math.min(1f - half, pan));
	}

	public boolean isIsZoom() {
		return mIsZoom;
	}

	public void setIsZoom(boolean isZoom) {
		mIsZoom = isZoom;
	}

	public boolean isIsLandscape() {
		return mIsLandscape;
	}

	public void setIsLandscape(boolean isLandscape) {
		mIsLandscape = isLandscape;
	}
}
