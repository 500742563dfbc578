/*
 * The zoom and pan shared by BasicZoomControl, which changes them, and the page view, which
 * observes them and redraws. Each setter calls setChanged only when the value differs.
 */
package org.cymevio.personal.zoom;

import java.util.Observable;

/**
 * The zoom and pan of the page. The pan is the point of the page at the centre of the view, 0 to 1
 * across and down; zoom 1 shows the whole page. Observers are told on notifyObservers().
 */
public class ZoomState extends Observable {
	private float mZoom = 1f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getZoom() {
		return mZoom;
	}

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	/** The page's drawn width over the view's width, for the given aspect quotient. */
	public float getZoomX(float aspectQuotient) {
		// With quotient 1.067 the width factor is the zoom itself and the height factor is the
		// zoom times 0.9375; a quotient below 1 swaps the roles.
		return mZoom * Math.min(1f, aspectQuotient);
	}

	/** The page's drawn height over the view's height, for the given aspect quotient. */
	public float getZoomY(float aspectQuotient) {
		return mZoom * Math.min(1f, 1f / aspectQuotient);
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	public void setPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}
}
