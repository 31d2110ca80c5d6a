/*
 * Implements a pull-to-refresh list. Touches decide whether a gesture is vertical, vertical drags
 * at the top of the list grow a header, and releasing either starts a refresh or slides the header
 * shut. onInterceptTouchEvent and onTouchEvent share the direction flags and last touch point.
 * onScroll switches the label and arrow as the header crosses its measured height, and
 * SlidingAnimationTask steps the height on a background thread. init must run before setAdapter,
 * since both setAdapter and setHeaderHeight use the views that the subclass's setHeaderView
 * creates.
 */
package com.lornera.elementlib.view.custom;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.OnRefreshListener;

public abstract class ElementListView extends ListView implements
		AbsListView.OnScrollListener {

	protected final String TAG = ElementListView.class.getSimpleName();

	/**
	 * RELEASE_BACK, RELEASE_REFRESH and REFRESH_BACK pick the slide target; mRefreshState takes
	 * READY_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, and REFRESH_BACK while the header is
	 * pulled no further than its full height.
	 */
	private final static int RELEASE_BACK = 0;
	private final static int RELEASE_REFRESH = 1;
	private final static int REFRESH_BACK = 2;
	private final static int REFRESHING = 4;
	private final static int READY_TO_REFRESH = 1;
	private final static int PULL_TO_REFRESH = 2;
	private final static int RELEASE_TO_REFRESH = 3;

	private BaseAdapter adapter;

	/**
	 * True from a down event until the gesture's direction is decided; shouldMove then records
	 * whether it was vertical, which decides interception and whether drags resize the header.
	 */
	private boolean injudge = false;
	private boolean shouldMove = false;
	private float mLastMotionX = 0;
	private float mLastMotionY = 0;

	/**
	 * Y of the previous event, used to turn each move into a change of header height; mMoveHeight
	 * keeps the largest height set since the last down, -1 meaning none.
	 */
	private float mY = 0;
	private int mMoveHeight = -1;
	/**
	 * True while a slide runs, so drags do not resize the header during the animation.
	 */
	private boolean mInAnimation = false;

	protected ImageView mArrow;
	/**
	 * Natural header height measured in init; a taller header is past the release-to-refresh
	 * threshold, and a refresh slides to this height.
	 */
	private int mRefreshViewHeight;
	protected ProgressBar mRefreshViewProgress;
	protected TextView mRefreshViewText;
	protected LinearLayout mRefreshViewContainer;
	protected LinearLayout mRefreshView;

	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;

	private OnScrollListener mOnScrollListener;
	private OnRefreshListener mOnRefreshListener;

	private int mCurrentScrollState;
	private int mRefreshState;

	/**
	 * Set when a fling reaches the first row so the header stays collapsed for the rest of that
	 * fling; cleared when scrolling goes idle and on every touch event.
	 */
	private boolean mBounceHack;

	private int arrowId, pullLabelId, releaseLabelId, refreshingLabelId;

	public ElementListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds two 250 ms arrow rotations about the arrow's center that keep their end angle, has
	 * the subclass create the header, adds it and measures it. An exception goes to LogTool.e,
	 * leaving later fields unset.
	 */
	public void init(int arrowId, int pullLabelId, int releaseLabelId,
			int refreshingLabelId) {
		try {
			this.arrowId = arrowId;
			this.pullLabelId = pullLabelId;
			this.releaseLabelId = releaseLabelId;
			this.refreshingLabelId = refreshingLabelId;
			mFlipAnimation = new RotateAnimation(0, -180,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mFlipAnimation.setInterpolator(new LinearInterpolator());
			mFlipAnimation.setDuration(250);
			mFlipAnimation.setFillAfter(true);

			mReverseFlipAnimation = new RotateAnimation(-180, 0,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
			mReverseFlipAnimation.setDuration(250);
			mReverseFlipAnimation.setFillAfter(true);

			setHeaderView();
			mRefreshState = READY_TO_REFRESH;
			addHeaderView(mRefreshViewContainer);

			measureView(mRefreshViewContainer);
			mRefreshViewHeight = mRefreshViewContainer.getMeasuredHeight();

			// Registering on super keeps the overridden setOnScrollListener from replacing the
			// list itself; the caller's listener is only forwarded to.
			super.setOnScrollListener(this);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	protected abstract void setHeaderView();

	/**
	 * The adapter is kept because touch and scroll handling skip all pull logic while it is null
	 * or empty; the header then starts collapsed with the pull label and arrow.
	 */
	public void setAdapter(BaseAdapter adapter) {
		try {
			this.adapter = adapter;
			super.setAdapter(adapter);
			setHeaderHeight(0);
			mRefreshViewProgress.setVisibility(View.INVISIBLE);
			mRefreshViewText.setText(pullLabelId);
			mArrow.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * Returns shouldMove, so the list takes over only once a move is more vertical than
	 * horizontal. After direction is decided, non-down events return false here and onTouchEvent
	 * carries the gesture.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			if (ev.getAction() != MotionEvent.ACTION_DOWN && injudge == false) {
				return false;
			}
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				Log.i(TAG, "ACTION_DOWN");
				injudge = true;
				shouldMove = false;
				mLastMotionX = ev.getX();
				mLastMotionY = ev.getY();
				mY = ev.getY();
				mMoveHeight = -1;
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				Log.i(TAG, "ACTION_UP");
				injudge = false;
				shouldMove = false;
				mLastMotionX = 0;
				mLastMotionY = 0;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (injudge) {
					Log.i(TAG, "ACTION_MOVE");
					float curX = ev.getX();
					float curY = ev.getY();
					// Example: from (100,100) to (103,110) gives dx 3 and dy 10, so the gesture
					// counts as vertical.
					int dx = (int) Math.abs(curX - mLastMotionX);
					int dy = (int) Math.abs(curY - mLastMotionY);
					// off X;
					if (dx > dy) {
						injudge = false;
						shouldMove = false;
						Log.i(TAG, "should not move");
						break;
					}
					// off Y;
					else if (dy > dx) {
						injudge = false;
						shouldMove = true;
						Log.i(TAG, "should move");
						mCurrentScrollState = SCROLL_STATE_TOUCH_SCROLL;
						break;
					}

					// undecided direction: keep tracking from the new point
					mLastMotionX = curX;
					mLastMotionY = curY;
				}
				break;
			}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return shouldMove;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			mBounceHack = false;
			// With no adapter or no rows, no pull handling runs and the event reaches super only
			// while direction tracking is active.
			if (adapter != null && adapter.getCount() > 0) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					Log.i(TAG, "ACTION_MOVE");

					float curX = event.getX();
					float curY = event.getY();
					int dx = (int) Math.abs(curX - mLastMotionX);
					int dy = (int) Math.abs(curY - mLastMotionY);

					// Decides direction here when onInterceptTouchEvent has not; afterwards a
					// gesture judged horizontal still switches to vertical if a later move is more
					// vertical.
					if (injudge) {
						injudge = false;
						// off X;
						if (dx > dy) {
							shouldMove = false;
							Log.i(TAG, "should not move");

						}
						// off Y;
						else if (dy > dx) {
							shouldMove = true;
							Log.i(TAG, "should move");
							mCurrentScrollState = SCROLL_STATE_TOUCH_SCROLL;
						}
					} else if (shouldMove == false) {
						// off Y;
						if (dy > dx) {
							shouldMove = true;
							Log.i(TAG, "should not continue gesture");
							mCurrentScrollState = SCROLL_STATE_TOUCH_SCROLL;
						}
					}

					mLastMotionX = curX;
					mLastMotionY = curY;
				}

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					Log.i(TAG, "onTouchEvent ACTION_DOWN");
					mY = event.getY();
					mMoveHeight = -1;
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					Log.i(TAG,
							"onTouchEvent ACTION_MOVE x: " + event.getX() + " y: "
									+ event.getY());
					// Only vertical drags at the top, outside a refresh or slide, grow the header;
					// scroll bar and scrolling cache stay off while it is resized and come back on
					// at up.
					if (shouldMove && getFirstVisiblePosition() == 0
							&& mRefreshState != REFRESHING && !mInAnimation) {
						if (isVerticalScrollBarEnabled()) {
							setVerticalScrollBarEnabled(false);
						}
						if (isScrollingCacheEnabled()) {
							setScrollingCacheEnabled(false);
						}

						// Dividing by 2.5 damps the pull: a 50 px finger move adds 20 px to the
						// header.
						int height = (int) ((event.getY() - mY) / 2.5);
						setHeaderHeight(mRefreshViewContainer.getHeight()
								+ height);
					}
					mY = event.getY();
					break;
				}
				case MotionEvent.ACTION_UP: {
					Log.i(TAG, "onTouchEvent ACTION_UP");
					if (!isVerticalScrollBarEnabled()) {
						setVerticalScrollBarEnabled(true);
					}
					if (!isScrollingCacheEnabled()) {
						setScrollingCacheEnabled(true);
					}

					if (shouldMove && getFirstVisiblePosition() == 0
							&& mRefreshState != REFRESHING) {
						// Past the threshold with the release label shown, a refresh starts; at or
						// below it, the header slides back to 0.
						if (mRefreshViewContainer.getHeight() > mRefreshViewHeight
								&& mRefreshState == RELEASE_TO_REFRESH) {
							startToRefresh();
						} else if (mRefreshViewContainer.getHeight() <= mRefreshViewHeight) {
							startSlidingAnimation(RELEASE_BACK,
									mRefreshViewContainer.getHeight());
						}
					}
					break;
				}
				}

				if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					return super.onTouchEvent(event);
				}

			}

			// Other events reach super only while direction is pending or the gesture is vertical;
			// a horizontal gesture returns false.
			if (injudge || shouldMove) {
				return super.onTouchEvent(event);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return false;
	}

	/**
	 * Sets the container to the given height and the inner view's top margin to height minus the
	 * full header height, so only its bottom part shows. Example: full height 60 and height 20
	 * give margin -40; height 60 gives margin 0. Height 0 or less hides the inner view.
	 */
	private void setHeaderHeight(int height) {
		try {
			Log.i(TAG, " show headHeight:" + height);
			// update max height
			if (height > mMoveHeight) {
				mMoveHeight = height;
			}
			if (height > 0) {
				if (mRefreshView.getVisibility() != View.VISIBLE) {
					mRefreshView.setVisibility(View.VISIBLE);
				}
			} else {
				mRefreshView.setVisibility(View.GONE);
			}

			// set head View height
			LayoutParams lp = (LayoutParams) mRefreshViewContainer.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			}
			lp.height = height;
			mRefreshViewContainer.setLayoutParams(lp);

			// update head topMargin
			LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mRefreshView
					.getLayoutParams();
			if (linearLayoutParams == null) {
				linearLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			}
			linearLayoutParams.topMargin = -mRefreshViewHeight + height;
			mRefreshView.setLayoutParams(linearLayoutParams);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Moves the header from headHeight to 0 for RELEASE_BACK and REFRESH_BACK, or to the full
	 * header height for RELEASE_REFRESH. doInBackground computes the steps; onProgressUpdate
	 * applies each on the UI thread.
	 */
	private class SlidingAnimationTask extends
			AsyncTask<String, Integer, String> {

		int status;
		int headHeight;

		public SlidingAnimationTask(int status, int headHeight) {
			this.status = status;
			this.headHeight = headHeight;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mInAnimation = true;
			if (isVerticalScrollBarEnabled()) {
				setVerticalScrollBarEnabled(false);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				int destHeight = 0;
				switch (status) {
				case RELEASE_REFRESH: {
					destHeight = mRefreshViewHeight;
					break;
				}
				default:
					break;
				}

				// Each step covers a quarter of the remaining distance, at least 1 px, and the
				// last publishes the exact target. From 100 toward 0 the heights are 75, 57, 43,
				// 33, 25, 19, 15, 12, 9, 7, 6, 5, 4, 3, 2, 1, 0. Starting below the target the
				// offset is negative, so 0 toward 60 publishes 60 at once.
				int numBounces = 4;
				while (true) {
					int offset = (headHeight - destHeight) / numBounces;
					if (offset == 0) {
						offset = 1;
					}
					headHeight -= offset;

					if (headHeight > destHeight) {
						publishProgress(headHeight);
					} else {
						publishProgress(destHeight);
						break;
					}
				}
			} catch (Exception e) {
				LogTool.e(TAG, e);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			setHeaderHeight(values[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				mInAnimation = false;
				if (!isVerticalScrollBarEnabled()) {
					setVerticalScrollBarEnabled(true);
				}

				// Only the collapse after a refresh notifies the adapter so the list redraws.
				if (status == REFRESH_BACK) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				LogTool.e(TAG, e);
			}
		}
	}

	/**
	 * Restores the pull label, arrow image and visibility that prepareForRefresh replaced; does
	 * nothing when already READY_TO_REFRESH.
	 */
	private void resetHeader() {
		try {
			if (mRefreshState != READY_TO_REFRESH) {
				mRefreshState = READY_TO_REFRESH;
				mRefreshViewProgress.setVisibility(View.INVISIBLE);
				mRefreshViewText.setText(pullLabelId);
				mArrow.setImageResource(arrowId);
				mArrow.clearAnimation();
				mArrow.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	private void measureView(View view) {
		try {
			ViewGroup.LayoutParams p = view.getLayoutParams();
			if (p == null) {
				p = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
			int lpHeight = p.height;
			int height;
			if (lpHeight > 0) {
				height = MeasureSpec.makeMeasureSpec(lpHeight,
						MeasureSpec.EXACTLY);
			} else {
				height = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
			}
			view.measure(width, height);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
			if (adapter != null && adapter.getCount() > 0) {
				Log.i(TAG, "mCurrentScrollState: " + mCurrentScrollState
						+ " -- mRefreshState: " + mRefreshState);
				// While the finger drags at the top, crossing the full header height flips the
				// arrow and swaps the release and pull labels; each branch runs once per crossing
				// because it checks the state it sets.
				if (mCurrentScrollState == SCROLL_STATE_TOUCH_SCROLL
						&& mRefreshState != REFRESHING) {
					if (firstVisibleItem == 0) {
						mArrow.setVisibility(View.VISIBLE);
						if (mRefreshViewContainer.getHeight() > mRefreshViewHeight
								&& mRefreshState != RELEASE_TO_REFRESH) {
							mRefreshViewText.setText(releaseLabelId);
							mArrow.clearAnimation();
							mArrow.startAnimation(mFlipAnimation);
							mRefreshState = RELEASE_TO_REFRESH;
						} else if (mRefreshViewContainer.getHeight() <= mRefreshViewHeight
								&& mRefreshState != REFRESH_BACK) {
							mRefreshViewText.setText(pullLabelId);
							if (mRefreshState != READY_TO_REFRESH) {
								mArrow.clearAnimation();
								mArrow.startAnimation(mReverseFlipAnimation);
							}

							mRefreshState = REFRESH_BACK;
						}
					} else {
						// Once the top row scrolls away, the arrow hides and the state returns to
						// READY_TO_REFRESH.
						mArrow.setVisibility(View.INVISIBLE);
						resetHeader();
					}
				} else if (mCurrentScrollState == SCROLL_STATE_FLING
						&& firstVisibleItem == 0 && mRefreshState != REFRESHING) {
					// A fling reaching the top collapses the header, and mBounceHack keeps it
					// collapsed for the rest of the fling even after the top row leaves view.
					setHeaderHeight(0);
					mBounceHack = true;
				} else if (mBounceHack
						&& mCurrentScrollState == SCROLL_STATE_FLING) {
					setHeaderHeight(0);
				}

				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount);
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			Log.i(TAG, "onScrollStateChanged scrollState: " + scrollState);
			if (adapter != null && adapter.getCount() > 0) {
				mCurrentScrollState = scrollState;

				if (mCurrentScrollState == SCROLL_STATE_IDLE) {
					mBounceHack = false;
				}

				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * A second call during a refresh does nothing. It slides the header to full height, shows the
	 * progress state and notifies the listener; it stays REFRESHING until onRefreshComplete or
	 * hideRefreshView resets it.
	 */
	public void startToRefresh() {
		try {
			if (mRefreshState != REFRESHING) {
				mRefreshState = REFRESHING;
				prepareForRefresh();
				onRefresh();
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	public void prepareForRefresh() {
		try {
			startSlidingAnimation(RELEASE_REFRESH,
					mRefreshViewContainer.getHeight());
			mArrow.setVisibility(View.INVISIBLE);
			mArrow.setImageDrawable(null);
			mRefreshViewProgress.setVisibility(View.VISIBLE);
			mRefreshViewText.setText(refreshingLabelId);
			mRefreshState = REFRESHING;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	public void onRefresh() {
		Log.d(TAG, "onRefresh");
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/**
	 * Acts only while the refresh view is shown: it resets the labels and slides from full height
	 * to 0, and that REFRESH_BACK slide notifies the adapter when it ends so new data is drawn.
	 */
	public void onRefreshComplete() {
		try {
			if (mRefreshView.getVisibility() == View.VISIBLE) {
				Log.d(TAG, "onRefreshComplete");
				setHeaderHeight(0);
				resetHeader();
				mInAnimation = true;
				startSlidingAnimation(REFRESH_BACK, mRefreshViewHeight);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Same reset as onRefreshComplete but without animation or adapter notification, clearing
	 * mInAnimation and restoring the scroll bar at once.
	 */
	public void hideRefreshView() {
		try {
			if (mRefreshView.getVisibility() == View.VISIBLE) {
				setHeaderHeight(0);
				resetHeader();
				mInAnimation = false;
				if (!isVerticalScrollBarEnabled()) {
					setVerticalScrollBarEnabled(true);
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	private void startSlidingAnimation(int status, int headHeight) {
		new SlidingAnimationTask(status, headHeight).execute();
	}

}
