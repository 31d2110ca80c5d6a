package com.lornera.elementlib.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ElementSingleGallery extends Gallery {
	
	public ElementSingleGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Check if the scrolling is performed to the left.
	 * @param e1 First event
	 * @param e2 Second event
	 * @return isScrollLeft
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return (e2.getX() > e1.getX());
	}
	
	/**
	 * Replaces the fling with one D-pad step, so a fling moves exactly one item. A finger moving
	 * right selects the previous item.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {		
		onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
