/*
 * The page image's proportions over the view's: above 1 the page is relatively wider than the
 * view, below 1 taller; a 1000 x 1500 image in a 1000 x 1600 view gives about 1.067. Observers
 * hear only of a real change.
 */
package org.cymevio.personal.zoom;

import java.util.Observable;

/**
 * The page image's width to height over the view's. The page view updates it when its size or
 * page changes, and tells its observers.
 */
public class AspectQuotient extends Observable {
	private float mAspectQuotient = 1f;

	public float get() {
		return mAspectQuotient;
	}

	public void updateAspectQuotient(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
		final float aspectQuotient = (contentWidth / contentHeight) / (viewWidth / viewHeight);
		if (aspectQuotient != mAspectQuotient) {
			mAspectQuotient = aspectQuotient;
			setChanged();
			notifyObservers();
		}
	}
}
