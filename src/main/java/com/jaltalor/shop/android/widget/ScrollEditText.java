/*
 * An EditText that shares vertical drags with an enclosing scrolling parent given through
 * setScrollView. On each touch it asks that parent not to intercept while its own text can still
 * scroll in the drag direction. It hands the gesture back when the text reaches either end.
 * mOffsetHeight, refreshed on every measure, marks the bottom end. With no parent set it behaves
 * as a plain AppCompatEditText.
 */
package com.jaltalor.shop.android.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Description: 解决文字和scrollView滚动冲突的问题
 */

public class ScrollEditText extends AppCompatEditText{

    /**
     * Largest vertical scroll offset in pixels. Example: a text layout 600 high with top and
     * bottom padding of 20 each in a view 400 high gives 240.
     */
    private int mOffsetHeight;

    /**
     * Updated on every move, so the direction is judged per step and not from the first touch.
     */
    private float mDownY;
    private ViewGroup scrollView;

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollView(ViewGroup scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //文本内容超出控件可见区域的高度，即可滚动的最大距离
        mOffsetHeight = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom()
                - getHeight();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //先通知父控件不要拦截
        switch (event.getAction()) {
            //按下的瞬间 EditText中的内容有可能滚动
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();

                //在按下的瞬间需要判断 内容能否滚动  以便于通知父控件是否拦截
                if (scrollView != null) {
                    // On the first touch the parent is kept out whenever the text can scroll
                    // either way.
                    scrollView.requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1));
                }
                break;
            //滚动的过程中禁止拦截 也有可能 本身已经滑动到底了  继续滑动 onScrollChanged 不会被执行
            case MotionEvent.ACTION_MOVE:
                if (event.getY() != mDownY) {//滚动
                    float moveY = event.getY() - mDownY;//负数 向上滚动
                    mDownY = event.getY();
                    // The text moves opposite to the finger, so a finger moving up needs room
                    // toward the end, which canScrollVertically(1) checks.
                    if (moveY < 0) {//向上滚动
                        if (scrollView != null) {
                            scrollView.requestDisallowInterceptTouchEvent(canScrollVertically(1));
                        }
                    } else {
                        if (scrollView != null) {
                            scrollView.requestDisallowInterceptTouchEvent(canScrollVertically(-1));
                        }
                    }
                }
                break;

            default:
                if (scrollView != null) {
                    // Any other action, such as up or cancel, also keeps the parent from
                    // intercepting.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        //滚动到底部或顶部时 交还父控件拦截
        if (t == mOffsetHeight || t == 0) {
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
    }
}
