/*
 * ListView whose rows can be dragged left to reveal an area of rightViewWidth at their right edge.
 * onInterceptTouchEvent records the down point and the row under it. onTouchEvent decides whether
 * the gesture is horizontal or vertical, scrolls the row's content while dragging, and opens or
 * closes it on release, while ScrollHandler animates the row's scrollX in steps. previousItemView
 * and currentItemView track the last two touched rows so the earlier one can be closed when
 * another is used.
 */
package com.melmetec.tchat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

/**
 * custom ListView for support swipe to left show menu
 * 
 */
public class SwipeListView extends ListView
{
	/**
	 * Set as soon as an open or close starts, before its animation ends.
	 */
	private boolean rightViewShown;
	private final int animationDuration = 100;
	/**
	 * Serves both as the delay in milliseconds between animation steps and as the distance in
	 * pixels below which the handler jumps straight to the target.
	 */
	private final int scrollThreshold = 10;

	private float downX;
	private float downY;

	private View previousItemView;
	private View currentItemView;
	private Boolean swipeDirection; // true-left or right; false-up or down; null-not set

	public SwipeListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.swipelistviewstyle);

		// Index 0 is the first attribute of the swipelistviewstyle styleable; when it is absent
		// the revealed area is 100 dp wide.
		rightViewWidth = (int) a.getDimension(0,
				UserSession.dpToPx(context, 100));
		a.recycle();
	}

	public SwipeListView(Context context)
	{
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet set)
	{
		this(context, set, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		float curX = ev.getX();
		float curY = ev.getY();

		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				swipeDirection = null;

				// get the location of current swipe view item
				downX = curX;
				downY = curY;

				int itemIndex = pointToPosition((int) downX, (int) downY);

				if (itemIndex >= 0)
				{
					// pointToPosition gives an adapter position, so the first visible position is
					// subtracted to get the on-screen child.
					View view = getChildAt(itemIndex - getFirstVisiblePosition());

					previousItemView = currentItemView;
					currentItemView = view;
				}

				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			{
				if (rightViewShown)
				{
					// On release, an open row closes when the touch landed on a different row or
					// on the content part left of the revealed area.
					if (previousItemView != currentItemView
							|| isTouchOnContent(curX))
					{
						closeRightView(previousItemView);
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				float xDis = curX - downX;
				float yDis = curY - downY;

				// intercept once the move covers both axes
				if( Math.abs(xDis) >=5 && Math.abs(yDis)>=5 )
				{
					return true;
				}

				break;
			}
		}

		return  super.onInterceptTouchEvent(ev);
	}

	private boolean isTouchOnContent(float touchX)
	{
		// E.g. width 1080 with a 300 px revealed area counts x below 780 as content.
		return touchX < getWidth() - rightViewWidth;
	}

	private boolean checkSwipeDirection(float xDis, float yDis)
	{
		// A direction is fixed only after more than 30 px along one axis and more than twice the
		// movement on the other; dx 40 with dy 15 counts as horizontal, while dx 40 with dy 25
		// stays undecided.
		if (Math.abs(xDis) > 30 && Math.abs(xDis) > Math.abs(yDis) * 2)
		{
			swipeDirection = true;
		}
		else if (Math.abs(yDis) > 30 && Math.abs(yDis) > Math.abs(xDis) * 2)
		{
			swipeDirection = false;
		}
		else
		{
			return false;
		}

		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float curX = event.getX();
		float curY = event.getY();

		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				resetPressedState();

				// Any open row is closed first; if this gesture was horizontal, the current row is
				// then opened or closed again depending on how far it was dragged.
				if (rightViewShown)
				{
					closeRightView(previousItemView);
				}

				if (swipeDirection != null && swipeDirection == true)
				{
					// The drag is measured leftward, so with a 300 px area more than 150 px opens
					// the row.
					float xDis = downX - curX;

					// show the right view need over half of its width
					if (xDis > rightViewWidth / 2)
					{
						// open right item view
						openRightView(currentItemView);
					}
					else
					{
						closeRightView(currentItemView);
					}
					
					return true;
				}

				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				float xDis = curX - downX;
				float yDis = curY - downY;

				// set the swiping direction if not set
				if (swipeDirection == null)
				{
					// Until a direction is decided, the move falls through to ListView's normal
					// handling.
					if (!checkSwipeDirection(xDis, yDis))
					{
						break;
					}
				}

				// swipe vertically
				if (!swipeDirection)
				{
					if (rightViewShown)
					{
						closeRightView(previousItemView);
					}

					break;
				}

				if (rightViewShown && previousItemView != currentItemView)
				{
					// close the previous right view appeared
					closeRightView(previousItemView);
				}
				
				// decide the width needed to translate
				if (rightViewShown && previousItemView == currentItemView)
				{
					// already right view shown, will close on action up
					xDis = xDis - rightViewWidth;	// translate from right view's left edge
				}

				// move content to left only
				if (xDis < 0 && xDis > -rightViewWidth)
				{
					// Dragging an already open row shifts xDis by the area width, so with 300 px a
					// rightward drag of 100 px gives -200 and the content is scrolled 200 px;
					// values outside (-width, 0) leave the row where it is.
					if(currentItemView!=null)
					{
						currentItemView.scrollTo((int) -xDis, 0);
					}
				}
				
				// A horizontal move is consumed so the list neither scrolls nor clicks.
				return true;
			}
		}
		
		return super.onTouchEvent(event);
	}

	private void resetPressedState()
	{
		if (currentItemView != null)
		{
			currentItemView.setPressed(false);
		}

		this.setPressed(false);
		this.refreshDrawableState();
	}

	private void openRightView(View view)
	{
		if (view == null)
			return;

		// Each call makes a new ScrollHandler on the calling thread's looper, so it has to run on
		// a thread with a looper such as the UI thread. The message carries the view, its current
		// scrollX and the target scrollX, which is the full area width when opening.
		Message msg = new ScrollHandler().obtainMessage();
		msg.obj = view;
		msg.arg1 = view.getScrollX();
		msg.arg2 = rightViewWidth;

		msg.sendToTarget();
		rightViewShown = true;
	}

	protected void closeRightView(View view)
	{
		// Nothing happens until some row has been touched, even when a view is passed.
		if(currentItemView == null || view==null)
			return;
		
		Message msg = new ScrollHandler().obtainMessage();
		msg.obj = view;
		msg.arg1 = view.getScrollX();
		msg.arg2 = 0;

		msg.sendToTarget();
		rightViewShown = false;
	}

	private int rightViewWidth;

	public int getRightViewWidth()
	{
		return rightViewWidth;
	}

	public void setRightViewWidth(int rightViewWidth)
	{
		this.rightViewWidth = rightViewWidth;
	}

	@SuppressLint("HandlerLeak")
	class ScrollHandler extends Handler
	{
		View targetView;
		int scrollStep = 0;

		int currentX;
		int targetX;
		
		private boolean scrolling = false;
		private void resetScroll()
		{
			scrolling = false;
			scrollStep = 0;
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// The first message, with scrollStep still 0, sets up the animation, and the delayed
			// empty messages that follow continue it with the stored step. The step spreads the
			// distance over animationDuration / scrollThreshold = 10 ticks, e.g. 0 to 300 moves 30
			// px every 10 ms, while a 15 px distance truncates to a step of 1.
			if (scrollStep == 0)
			{
				if(scrolling)	//had started a transition, return
				{
					return;
				}
				
				scrolling = true;
				
				targetView = (View) msg.obj;
				currentX = msg.arg1;
				targetX = msg.arg2;

				scrollStep = (int) ((targetX - currentX)
						* scrollThreshold * 1.0 / animationDuration);

				// set scrollStep when it's zero but need move
				if (scrollStep < 0 && scrollStep > -1)
				{
					scrollStep = -1;
				}
				else if (scrollStep > 0 && scrollStep < 1)
				{
					scrollStep = 1;
				}

				// jump to the destination when need move very little
				if (Math.abs(targetX - currentX) < scrollThreshold)
				{
					// Distances under scrollThreshold pixels skip the animation.
					targetView.scrollTo(targetX, 0);
					
					resetScroll();
					
					return;
				}
			}

			currentX = currentX + scrollStep;

			boolean finalMove = false;
			// A step that passes the target is clamped to it and ends the animation.
			if ((scrollStep > 0 && currentX > targetX)
					|| (scrollStep < 0 && currentX < targetX))
			{
				finalMove = true;
			}
			//如果滚动过度，把实际值改小
			if(finalMove)
			{
				currentX = targetX;
			}

			targetView.scrollTo(currentX, 0);
			// This invalidates the list itself, not only the scrolled row.
			invalidate();

			if (finalMove == false)
			{
				sendEmptyMessageDelayed(0, scrollThreshold);
			}
			else
			{
				resetScroll();
			}
		}
	}

	/**
	 * Follows closeRightView's rules, so nothing closes before some row has been touched.
	 */
	public void closeItem(View item)
	{
		closeRightView(item);
	}
}
