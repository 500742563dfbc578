/*
 * Decides at each touch down what the gesture will do, and returns true only while it pans or
 * zooms, so the view's own onTouchEvent, which curls, gets every other event. When it takes over
 * mid-gesture, it first sends the view a cancel so that the curl begun by the same touch is
 * dropped. It reads and sets BasicZoomControl's flags and calls its zoom and pan.
 */
package org.cymevio.personal.zoom;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Zooms the page with a long press and a drag up or down, and moves a page zoomed by hand, or
 * scrolls it in landscape, with a drag. Every touch it does not use is left to the page view.
 */
public class LongPressZoomListener implements View.OnTouchListener {
	/** What the drag does: not decided yet, left to the page view, pan or zoom. */
	private enum Mode {
		UNDEFINED, CURL, PAN, ZOOM
	}

	/** How much a drag over the whole height of the view zooms. */
	private static final float ZOOM_PER_HEIGHT = 20f;
	private final BasicZoomControl mZoomControl;
	private final int mTouchSlop;
	private Mode mMode = Mode.UNDEFINED;
	private View mView;
	private float mDownX;
	private float mDownY;
	private float mX;
	private float mY;

	private final Runnable mLongPress = new Runnable() {
		public void run() {
			mMode = Mode.ZOOM;
			takeOver(mView);
		}
	};

	public LongPressZoomListener(Context context, BasicZoomControl zoomControl) {
		mZoomControl = zoomControl;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public boolean onTouch(View v, MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mView = v;
				mDownX = mX = x;
				mDownY = mY = y;
				if (mZoomControl.isIsZoom()) {
					mMode = Mode.PAN;
				} else {
					mMode = Mode.UNDEFINED;
					// If the finger stays within the touch slop until the long-press timeout,
					// mLongPress switches to zoom.
					v.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Leaving the slop first means no zoom for this gesture: the long press is called
				// off and the mode is fixed once.
				if (mMode == Mode.UNDEFINED && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
					v.removeCallbacks(mLongPress);
					// in landscape a drag up or down scrolls the page; any other drag turns it
					if (mZoomControl.isIsLandscape() && Math.abs(y - mDownY) > Math.abs(x - mDownX)) {
						mMode = Mode.PAN;
						takeOver(v);
					} else {
						mMode = Mode.CURL;
					}
				}
				final float dx = (x - mX) / v.getWidth();
				final float dy = (y - mY) / v.getHeight();
				mX = x;
				mY = y;
				if (mMode == Mode.ZOOM) {
					// up zooms in, down zooms out, around the point first pressed
					mZoomControl.zoom((float) Math.pow(ZOOM_PER_HEIGHT, -dy), mDownX / v.getWidth(), mDownY / v.getHeight());
					// From then on the page counts as zoomed by hand, so the next touch down pans
					// and the page view refuses to curl.
					mZoomControl.setIsZoom(true);
				} else if (mMode == Mode.PAN) {
					// the page moves with the finger
					mZoomControl.pan(-dx, -dy);
				}
				break;
			default:
				// Up, cancel and any other action call off a pending long press; the mode stays
				// until the next down.
				v.removeCallbacks(mLongPress);
				break;
		}
		return mMode == Mode.PAN || mMode == Mode.ZOOM;
	}

	/** The drag is this listener's from now on: the page view lets go of its curl. */
	private void takeOver(View v) {
		final long now = SystemClock.uptimeMillis();
		// The cancel carries the last point seen, and is recycled once the view has handled it.
		final MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mX, mY, 0);
		v.onTouchEvent(cancel);
		cancel.recycle();
	}
}
