/*
 * A text view whose touch handling is handed to a SpeakListener when one is set, as the
 * hold-to-speak button. setDispatchTouch passes one event through dispatchTouchEvent and then sets
 * isUserUp, after which every later event is swallowed until an up or cancel ends the gesture.
 */
package com.jaltalor.dialoguelibrary.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpeakTextView extends TextView {

    private SpeakListener speakListener;

    /**
     * Set by setDispatchTouch; while true, incoming events are consumed unseen and the flag clears
     * on the next ACTION_UP or ACTION_CANCEL.
     */
    private boolean isUserUp = false;

    public SpeakListener getSpeakListener() {
        return speakListener;
    }

    public void setSpeakListener(SpeakListener speakListener) {
        this.speakListener = speakListener;
    }

    public SpeakTextView(Context context) {
        this(context,null);
    }

    public SpeakTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(isUserUp){
            int action = event.getAction();
            if(action == MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL){
                isUserUp = false;
            }
            // The ending up or cancel is swallowed as well, so the listener never sees the rest of
            // that gesture.
            return true;
        }
        if(speakListener!=null){
            return speakListener.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(speakListener!=null){
            return speakListener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setDispatchTouch(MotionEvent event){
        dispatchTouchEvent(event);
        isUserUp = true;
    }

    /**
     * Both hooks return false by default, which tells the view the event was not handled.
     */
    public static class SpeakListener{
        public boolean onTouchEvent(MotionEvent event){
            return false;
        }
        public boolean dispatchTouchEvent(MotionEvent ev) {
            return false;
        }
    }

}
