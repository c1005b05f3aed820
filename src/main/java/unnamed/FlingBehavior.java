package unnamed;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * A behavior for a view to perform standard drag and fling logic to scroll.
 * 
 * Vertical drags and flings are applied as an offset of the view.
 * 
 * @param <V> The view that this is bound to.
 */
public abstract class FlingBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

	private Runnable flingRunnable;
	OverScroller scroller;

	//Internal touch logic
	private boolean isDragging;
	/**
	 * A value of -1 means no pointer is being tracked, and MOVE events are then ignored.
	 */
	private int activePointerId = -1;
	private int lastTouchY;
	/**
	 * This is read lazily on the first touch, because the no-argument constructor has no Context.
	 */
	private int touchSlop = -1;

	private VelocityTracker velocityTracker;

	//Vertical offset of the laid out view
	private V offsetView;
	private int layoutTop;
	private int offsetTop;

	public FlingBehavior() {
		
	}
	
	public FlingBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//Do nothing
	}

	@Override
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
		//Base touch logic
		if (touchSlop < 0) {
			touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
		}

		//Special:
		//Once we start dragging, we don't really care what was pressed
		if (event.getAction() == MotionEvent.ACTION_MOVE && isDragging) {
			return true;
		}

		//Handle touch magic
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				//Base state
				isDragging = false;

				//Get touch coords
				final int initialX = (int) event.getX();
				final int initialY = (int) event.getY();

				//Check if can start drag
				if (canDragFrom(child) && parent.isPointInChildBounds(child, initialX, initialY)) {
					lastTouchY = initialY;
					activePointerId = event.getPointerId(0);
					ensureVelocityTracker();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				//Reset
				isDragging = false;
				activePointerId = -1;

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				//Get active pointer to track
				final int pointerId = activePointerId;
				if (pointerId == -1) {
					break;
				}

				//Get pressed location
				final int pointerIndex = event.findPointerIndex(pointerId);
				if (pointerIndex == -1) {
					break;
				}
				//Store vertical location
				final int y = (int) event.getY(pointerIndex);

				//Start drag if needed
				final int dragSlop = touchSlop;
				// The test is strictly greater than the slop. With a slop of 8 and a down at
				// y=100, y=109 starts a drag but y=108 does not. lastTouchY is updated only when
				// the drag starts, so slow movement accumulates against the down point.
				if (Math.abs(y - lastTouchY) > dragSlop) {
					isDragging = true;
					lastTouchY = y;
				}
				break;
		}

		if (velocityTracker != null) {
			velocityTracker.addMovement(event);
		}

		// Returning true here takes the rest of the gesture from the child.
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
		//Base touch logic
		if (touchSlop < 0) {
			touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
		}

		//Handle touch magic
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				final int initialX = (int) event.getX();
				final int initialY = (int) event.getY();

				//Check if we start dragging and cancel if not
				if (!(parent.isPointInChildBounds(child, initialX, initialY) && canDragFrom(child))) {
					return false;
				}

				//Set up to track dragging
				lastTouchY = initialY;
				activePointerId = event.getPointerId(0);
				ensureVelocityTracker();
				break;
			case MotionEvent.ACTION_UP:
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
					// 1000 gives the velocity in pixels per second.
					velocityTracker.computeCurrentVelocity(1000);
					final float velocityY = velocityTracker.getYVelocity(activePointerId);
					// The fling range is -getMaxScroll to 0, which is -height to 0 by default.
					startFling(parent, child, -getMaxScroll(child), 0, velocityY);
				}
			// ACTION_UP falls through, so the reset below also runs after the fling starts.
			case MotionEvent.ACTION_CANCEL:
				isDragging = false;
				activePointerId = -1;

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				//Get pointer ID
				final int activePointerId = this.activePointerId;

				//Get current Y
				final int activePointerIndex = event.findPointerIndex(activePointerId);
				if (activePointerIndex == -1) {
					return false;
				}

				//Get last location
				final int y = (int) event.getY(activePointerIndex);
				// dy is positive when the finger moves up.
				int dy = lastTouchY - y;

				//Check if we should start dragging
				if (!isDragging && Math.abs(dy) > touchSlop) {
					isDragging = true;
					// The slop is removed so the content does not jump when the drag starts. For
					// example, dy=20 with a slop of 8 scrolls by 12.
					if (dy > 0) {
						dy -= touchSlop;
					}else {
						dy += touchSlop;
					}
				}

				//Finish running drag operation if applicable
				if (isDragging) {
					lastTouchY = y;

					//Run drag command
					scrollBy(parent, child, dy, getMinScroll(child), 0);
				}
				break;
		}

		//Add tracking
		if(velocityTracker != null) {
			velocityTracker.addMovement(event);
		}
		// Always true: every event of an accepted gesture is consumed, even before the slop is
		// passed.
		return true;
	}

	/**
	 * Scrolls child to offset.
	 *
	 * @param parent The layout that owns the child
	 * @param child The child to scroll
	 * @param offset The offset in scroll coords to set the child to.
	 * @return The difference between the previous offset and the new offset, or 0 if nothing changed.
	 */
	public int scrollChildTo(CoordinatorLayout parent, V child, int offset) {
		//Run offset setter
		return clampScroll(parent, child, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	protected int clampScroll(CoordinatorLayout parent, V child, int targetOffset, int min, int max) {
		//Store current location
		final int currentScroll = getTopAndBottomOffset();

		// Outside this condition nothing moves and 0 is returned. With an offset of -10, a target of
		// -40 and a range of -100 to 0, -40 is applied and 30 is returned.
		if (min != 0 && currentScroll >= min && currentScroll <= max){
			//Store new scroll location
			final int newScrollOffset = MathUtils.clamp(targetOffset, min, max);
			//Check if we can scroll
			if (currentScroll != newScrollOffset) {
				//Apply offset
				setTopAndBottomOffset(newScrollOffset);
				//Return scroll diff
				return currentScroll - newScrollOffset;
			}
		}

		return 0; //No change
	}

	protected int getScrollOffset() {
		return getTopAndBottomOffset();
	}

	protected final int scrollBy(CoordinatorLayout parent, V child, int deltaY, int minScroll, int maxScroll) {
		return clampScroll(parent, child, getScrollOffset() - deltaY, minScroll, maxScroll);
	}

	final boolean startFling(CoordinatorLayout parent, V layout, int minScroll, int maxScroll, float velocityY) {
		//Destroy old run
		if (flingRunnable != null) {
			layout.removeCallbacks(flingRunnable);
			flingRunnable = null;
		}

		//Create new helper
		if (scroller == null) {
			scroller = new OverScroller(layout.getContext());
		}

		//Create new fling run
		scroller.fling(
				0,
				getTopAndBottomOffset(), // curr
				0,
				Math.round(velocityY),
				0,
				0,
				minScroll,
				maxScroll
		);

		if (scroller.computeScrollOffset()) {
			flingRunnable = new FlingRunnable(parent, layout);
			ViewCompat.postOnAnimation(layout, flingRunnable);
			return true;
		} else {
			// If the scroller has no motion to compute, onFlingEnd runs immediately and false is
			// returned.
			onFlingEnd(parent, layout);
			return false;
		}
	}

	/**
	 * Lays the child out as the parent would, then moves it by the current offset.
	 */
	@Override
	public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
		parent.onLayoutChild(child, layoutDirection);
		offsetView = child;
		layoutTop = child.getTop();
		applyOffset();
		return true;
	}

	/**
	 * @return The current vertical offset of the view from where it was laid out
	 */
	public int getTopAndBottomOffset() {
		return offsetTop;
	}

	/**
	 * Moves the view to the given vertical offset from where it was laid out.
	 *
	 * @return True if the offset changed
	 */
	public boolean setTopAndBottomOffset(int offset) {
		if (offsetTop == offset) {
			return false;
		}
		offsetTop = offset;
		applyOffset();
		return true;
	}

	private void applyOffset() {
		if (offsetView != null) {
			ViewCompat.offsetTopAndBottom(offsetView, offsetTop - (offsetView.getTop() - layoutTop));
		}
	}

	protected int getMinScroll(V child) {
		return -child.getHeight();
	}

	protected int getMaxScroll(V child) {
		return child.getHeight();
	}

	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	protected void onFlingEnd(CoordinatorLayout parent, V child) {

	}

	/**
	 * Checks if the current view is under such a condition to allow this behaviour to start dragging.
	 *
	 * @param view The view that is checking drag ability
	 * @return True if this can handle dragging from the given view, false otherwise
	 */
	protected boolean canDragFrom(V view) {
		// Returns false by default, so no drag can start until a subclass overrides this.
		return false;
	}

	class FlingRunnable implements Runnable {

		private final CoordinatorLayout layout;
		private final V view;

		FlingRunnable(CoordinatorLayout layout, V view) {
			this.layout = layout;
			this.view = view;
		}

		@Override
		public void run() {
			// The runnable repeats while the scroller is still computing. It calls onFlingEnd
			// once, when the scroller finishes.
			if (view != null && scroller != null) {
				if (scroller.computeScrollOffset()) {
					scrollChildTo(layout, view, scroller.getCurrY());
					//Post for continuous loop
					ViewCompat.postOnAnimation(view, this);
				}else {
					onFlingEnd(layout, view);
				}
			}
		}

	}

}
