/*
 * Draws one page bitmap, loaded by resource id, into a rectangle fitted to the view and placed by
 * the shared ZoomState, and turns pages with a drag that folds the page. A touch down picks the
 * direction and decodes the page beneath, moves feed drag, and an up sets a target that step walks
 * towards on a posted runnable until show swaps pages or the curl drops. onDraw rebuilds the fold
 * every frame, using cut both to clip the flat part and to mirror the folded part. The setters for
 * the page range, zoom state and zoom control come before gotoPage and before any touch, since
 * those paths read them.
 */
package org.cymevio.personal.view;

import java.util.Observable;
import java.util.Observer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.cymevio.personal.R;
import org.cymevio.personal.zoom.AspectQuotient;
import org.cymevio.personal.zoom.BasicZoomControl;
import org.cymevio.personal.zoom.ZoomState;

/**
 * Shows the page image with the id firstPage + index, fitted to the view and drawn through the zoom
 * state, and turns it with a curl: a drag folds the page along the line halfway between the grabbed
 * point of its side edge and where that point is dragged, showing the page beneath and the back of
 * the folded part. Let go past the middle, the turn completes; short of it, the page falls back.
 */
public class PageCurlView extends View implements Observer {
	/** curlMode Simple: the fold stays upright and follows the finger sideways. */
	private static final int CURLMODE_SIMPLE = 0;
	/** curlMode Dynamic: the corner is grabbed, so the fold also tilts with the finger's height. */
	private static final int CURLMODE_DYNAMIC = 1;

	/**
	 * One of CURLMODE_SIMPLE or CURLMODE_DYNAMIC, read once from the layout attributes; any other
	 * value acts as simple, since only DYNAMIC is tested for.
	 */
	private final int mCurlMode;
	/** How far the page moves at each step of the animation, in pixels. */
	private final int mCurlSpeed;
	/** The milliseconds between the steps of the animation. */
	private final int mUpdateRate;
	/** How far in from the side edge the fold starts when a drag begins, in pixels. */
	private final int mInitialEdgeOffset;
	private final boolean mEnableDebugMode;

	/**
	 * Resource ids of the first and last page images; page indexes run from 0 to mLastPage -
	 * mFirstPage.
	 */
	private int mFirstPage;
	private int mLastPage;
	private int mIndex;
	private Bitmap mPage;
	/** The page beneath the curl: the next one, or the previous one. */
	private Bitmap mUnder;
	private final AspectQuotient mAspectQuotient = new AspectQuotient();
	private ZoomState mZoomState;
	private BasicZoomControl mZoomControl;

	/**
	 * mCurling is set while a curl is drawn, mForward when the curl goes to the next page,
	 * mAnimating while step runs and touches are ignored, and mComplete when that animation ends
	 * on the page beneath.
	 */
	private boolean mCurling;
	private boolean mForward;
	private boolean mAnimating;
	private boolean mComplete;
	private float mDownX;
	private float mDownY;
	/** The grabbed point of the page's side edge, and the point it is dragged to. */
	private final PointF mGrab = new PointF();
	private final PointF mFinger = new PointF();
	/** Where the animation takes the dragged point. */
	private final PointF mTarget = new PointF();
	private final RectF mPageRect = new RectF();

	private final Paint mPagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDebugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable mStep = new Runnable() {
		public void run() {
			step();
		}
	};

	public PageCurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageCurlView);
		mCurlMode = a.getInt(R.styleable.PageCurlView_curlMode, CURLMODE_SIMPLE);
		mCurlSpeed = a.getInt(R.styleable.PageCurlView_curlSpeed, 30);
		mUpdateRate = a.getInt(R.styleable.PageCurlView_updateRate, 33);
		mInitialEdgeOffset = a.getInt(R.styleable.PageCurlView_initialEdgeOffset, 20);
		mEnableDebugMode = a.getBoolean(R.styleable.PageCurlView_enableDebugMode, false);
		a.recycle();
		mBackPaint.setColor(Color.rgb(235, 235, 228));
		mEdgePaint.setColor(Color.GRAY);
		mEdgePaint.setStyle(Paint.Style.STROKE);
		mEdgePaint.setStrokeWidth(2f);
		mDebugPaint.setColor(Color.RED);
		mDebugPaint.setStrokeWidth(2f);
	}

	public void setFirstPage(int firstPage) {
		mFirstPage = firstPage;
	}

	public void setLastPage(int lastPage) {
		mLastPage = lastPage;
	}

	public int getmIndex() {
		return mIndex;
	}

	public AspectQuotient getAspectQuotient() {
		return mAspectQuotient;
	}

	public void setZoomControl(BasicZoomControl zoomControl) {
		mZoomControl = zoomControl;
	}

	public void setZoomState(ZoomState zoomState) {
		if (mZoomState != null)
			mZoomState.deleteObserver(this);
		mZoomState = zoomState;
		mZoomState.addObserver(this);
		invalidate();
	}

	/** Shows the page at once, held between 0 and lastPage - firstPage. */
	public void gotoPage(int index) {
		// With mLastPage - mFirstPage = 10, gotoPage(15) shows index 10 and gotoPage(-3) shows
		// index 0.
		mIndex = Math.max(0, Math.min(mLastPage - mFirstPage, index));
		show(load(mIndex));
	}

	/** Shows the image of page mIndex flat, ending any curl. */
	private void show(Bitmap page) {
		// Drops any pending step, so an animation started on the old page never moves the new one.
		removeCallbacks(mStep);
		mCurling = false;
		mAnimating = false;
		mPage = page;
		updateAspectQuotient();
		invalidate();
	}

	public void update(Observable observable, Object data) {
		invalidate();
	}

	private Bitmap load(int index) {
		// Relies on the page images having consecutive resource ids from mFirstPage; each call
		// decodes a fresh bitmap.
		return BitmapFactory.decodeResource(getResources(), mFirstPage + index);
	}

	private void updateAspectQuotient() {
		if (getWidth() > 0 && getHeight() > 0 && mPage != null)
			mAspectQuotient.updateAspectQuotient(getWidth(), getHeight(), mPage.getWidth(), mPage.getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateAspectQuotient();
	}

	/** Where the page is drawn: fitted to the view, then zoomed around the pan. */
	private void updatePageRect() {
		final float aspectQuotient = mAspectQuotient.get();
		// A 1000 x 1500 image in a 1000 x 1600 view has a quotient of about 1.067. At zoom 1 the
		// width factor is then 1 and the height factor 0.9375, giving w = 1000 and h = 1500. Pan
		// 0.5 then places the rectangle at 0, 50, 1000, 1550, centred.
		final float w = getWidth() * mZoomState.getZoomX(aspectQuotient);
		final float h = getHeight() * mZoomState.getZoomY(aspectQuotient);
		mPageRect.left = getWidth() / 2f - mZoomState.getPanX() * w;
		mPageRect.top = getHeight() / 2f - mZoomState.getPanY() * h;
		mPageRect.right = mPageRect.left + w;
		mPageRect.bottom = mPageRect.top + h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// a page zoomed by hand is moved by the zoom listener, not turned
		if (mZoomControl.isIsZoom() || mAnimating)
			return false;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				updatePageRect();
				// A press right of the page's centre turns forward.
				mForward = event.getX() > mPageRect.centerX();
				final int to = mIndex + (mForward ? 1 : -1);
				// There is no page beyond this end; refusing the down means this view gets none of
				// the gesture's later events.
				if (to < 0 || to > mLastPage - mFirstPage)
					return false;
				mUnder = load(to);
				mDownX = event.getX();
				mDownY = event.getY();
				// The grab point lies on the edge being turned: right for forward, left for back.
				// In dynamic mode its height snaps to the nearer corner so the fold can tilt; in
				// simple mode it takes the finger's height and stays there, so the fold stays
				// vertical.
				mGrab.x = mForward ? mPageRect.right : mPageRect.left;
				mGrab.y = mCurlMode == CURLMODE_DYNAMIC
						? (mDownY > mPageRect.centerY() ? mPageRect.bottom : mPageRect.top) : mDownY;
				mCurling = true;
				drag(event.getX(), event.getY());
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mCurling)
					drag(event.getX(), event.getY());
				return mCurling;
			case MotionEvent.ACTION_UP:
				if (!mCurling)
					return false;
				// past the middle the turn completes, else the page falls back flat
				mComplete = mForward == event.getX() < mPageRect.centerX();
				// For a completed turn, the target is the grab point mirrored over the far edge,
				// so the fold, halfway between them, ends on that edge with the whole page folded
				// over: forward on a rectangle from 0 to 1000 gives a target x of -1000. Falling
				// back, the target is the grab point itself, where nothing is folded.
				final float far = mForward ? mPageRect.left : mPageRect.right;
				mTarget.set(mComplete ? 2 * far - mGrab.x : mGrab.x, mGrab.y);
				mAnimating = true;
				postDelayed(mStep, mUpdateRate);
				return true;
			case MotionEvent.ACTION_CANCEL:
				// LongPressZoomListener sends this when it takes the drag over; the page goes flat
				// at once, with no animation.
				mCurling = false;
				invalidate();
				return true;
		}
		return false;
	}

	/** The dragged point keeps the initial fold and follows the finger from where it went down. */
	private void drag(float x, float y) {
		// The offset is twice mInitialEdgeOffset because the fold lies halfway. Going forward with
		// the default 20, the dragged point starts 40 pixels in from the right edge and the fold
		// 20 pixels in.
		final float offset = 2 * mInitialEdgeOffset * (mForward ? -1 : 1);
		mFinger.x = mGrab.x + offset + x - mDownX;
		mFinger.y = mCurlMode == CURLMODE_DYNAMIC ? mGrab.y + y - mDownY : mGrab.y;
		invalidate();
	}

	/** One step of the animation: the dragged point moves curlSpeed pixels towards the target. */
	private void step() {
		// Moves straight towards the target in steps of mCurlSpeed, and ends once the target is
		// that close or closer, without a last partial step. From 75 pixels away at speed 30, it
		// steps to 45, then to 15, and ends.
		final float dx = mTarget.x - mFinger.x;
		final float dy = mTarget.y - mFinger.y;
		final float d = (float) Math.hypot(dx, dy);
		if (d > mCurlSpeed) {
			mFinger.offset(dx * mCurlSpeed / d, dy * mCurlSpeed / d);
			invalidate();
			postDelayed(mStep, mUpdateRate);
		} else if (mComplete) {
			// the page beneath is already decoded
			mIndex += mForward ? 1 : -1;
			// show also clears mCurling and mAnimating, so the new page is drawn flat and touches
			// work again.
			show(mUnder);
		} else {
			mAnimating = false;
			mCurling = false;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		updatePageRect();
		if (!mCurling) {
			canvas.drawBitmap(mPage, null, mPageRect, mPagePaint);
			return;
		}
		// The page beneath fills the whole rectangle first; the flat part and the folded back are
		// painted over it, so it shows only where the fold uncovered it.
		canvas.drawBitmap(mUnder, null, mPageRect, mPagePaint);
		// the fold: points p with n.p = c, n pointing from the dragged point to the grabbed one
		final float nx = mGrab.x - mFinger.x;
		final float ny = mGrab.y - mFinger.y;
		// The fold is the perpendicular bisector of the grab and dragged points; the dragged point
		// lies on the side where n . p < c.
		final float mx = (mGrab.x + mFinger.x) / 2;
		final float my = (mGrab.y + mFinger.y) / 2;
		final float c = nx * mx + ny * my;
		final float[] page = { mPageRect.left, mPageRect.top, mPageRect.right, mPageRect.top,
				mPageRect.right, mPageRect.bottom, mPageRect.left, mPageRect.bottom };
		canvas.save();
		// Keeps the dragged point's side, the part of the page that lies flat.
		canvas.clipPath(cut(page, nx, ny, c, false));
		canvas.drawBitmap(mPage, null, mPageRect, mPagePaint);
		canvas.restore();
		// The negated line keeps the grab side, the part lifted off, and mirrors it across the
		// fold to where its back lies over the flat part.
		final Path back = cut(page, -nx, -ny, -c, true);
		canvas.drawPath(back, mBackPaint);
		canvas.drawPath(back, mEdgePaint);
		if (mEnableDebugMode) {
			// Scales the segment drawn along the fold to reach w + h on each side of the midpoint,
			// enough to cross the view.
			final float len = (float) Math.hypot(nx, ny) / (getWidth() + getHeight());
			canvas.drawLine(mx + ny / len, my - nx / len, mx - ny / len, my + nx / len, mDebugPaint);
			canvas.drawCircle(mGrab.x, mGrab.y, 8f, mDebugPaint);
			canvas.drawCircle(mFinger.x, mFinger.y, 8f, mDebugPaint);
		}
	}

	/**
	 * The part of the polygon where ax * x + ay * y <= c, as a path; with mirror, that part is
	 * mirrored over the line ax * x + ay * y = c, as the folded part of the page lies.
	 */
	private static Path cut(float[] polygon, float ax, float ay, float c, boolean mirror) {
		final Path path = new Path();
		final int n = polygon.length;
		boolean first = true;
		// Walks each edge, wrapping from the last corner to the first with % n. For a convex
		// polygon such as the page, this yields the clipped polygon in order; if no corner is
		// kept, nothing is added and the path is empty.
		for (int i = 0; i < n; i += 2) {
			final float x1 = polygon[i], y1 = polygon[i + 1];
			final float x2 = polygon[(i + 2) % n], y2 = polygon[(i + 3) % n];
			final float d1 = ax * x1 + ay * y1 - c;
			final float d2 = ax * x2 + ay * y2 - c;
			// a corner on the kept side, then where the edge crosses the line
			if (d1 <= 0) {
				// Reflects the corner over the line as p - 2d / |a|^2 a: with a = (1, 0) and c =
				// 500, corner (0, y) has d = -500 and k = -1000, and lands at (1000, y). Crossing
				// points lie on the line, so they are never moved.
				final float k = mirror ? 2 * d1 / (ax * ax + ay * ay) : 0;
				first = add(path, first, x1 - k * ax, y1 - k * ay);
			}
			if (d1 * d2 < 0) {
				// t is where d falls from d1 to 0 along the edge: d1 = -100 and d2 = 300 give t =
				// 0.25.
				final float t = d1 / (d1 - d2);
				first = add(path, first, x1 + t * (x2 - x1), y1 + t * (y2 - y1));
			}
		}
		path.close();
		return path;
	}

	private static boolean add(Path path, boolean first, float x, float y) {
		if (first)
			path.moveTo(x, y);
		else
			path.lineTo(x, y);
		return false;
	}
}
