/*
 * Switches a bottom panel, its sub panels and the soft keyboard below a content view while keeping
 * the content view's height steady during the swap. The constructor puts a touch listener on the
 * focus view and a click listener on each trigger, and attaches a KeyboardUtil per trigger so
 * measured keyboard heights resize the panel and reach the builder's callback. Each switch pins
 * the content view's height, changes visibilities, then releases the height 200 ms later. All
 * settings come from the Builder held by this object.
 */
package com.jaltalor.common.util.keyboard;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltalor.common.util.ContextUtil;

public class PanelSwitchUtil {

    private Builder builder;

    public PanelSwitchUtil(Builder builder) {
        this.builder = builder;
        bindFocusView();
        for (SubPanelAndTrigger subPanelAndTrigger : builder.subPanelAndTriggers) {
            bindSubPanel(subPanelAndTrigger);
        }
    }

    /**
     * 显示面板，面板的高度可能和键盘相同
     */
    public void showPanel() {
        //如果有键盘先隐藏键盘，再显示布局
        Activity activity = (Activity) builder.panelLayout.getContext();
        // With no keyboard showing, only the panel changes, so no height lock is needed.
        if (!KeyboardUtil.isKeyboardShowing(activity)) {
            builder.panelLayout.setVisibility(View.VISIBLE);
        } else {
            // Locking before the panel appears keeps the content view from shrinking while panel
            // and keyboard briefly both take space; the keyboard is hidden only when some view
            // holds focus.
            lockContentViewHeight();
            builder.panelLayout.setVisibility(View.VISIBLE);
            View focusView = activity.getCurrentFocus();
            if (focusView != null) {
                ContextUtil.hideKeyboard(activity);
            }
            unlockContentViewHeight();
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // A visible panel is replaced by the keyboard under a height lock; otherwise the keyboard
        // is simply requested for the focus view.
        if (builder.panelLayout.getVisibility() == View.VISIBLE) {
            lockContentViewHeight();
            ContextUtil.showKeyboard(builder.focusView);
            builder.panelLayout.setVisibility(View.GONE);
            unlockContentViewHeight();
        } else {
            ContextUtil.showKeyboard(builder.focusView);
        }
    }

    //核心（考虑特殊情况）：放在setVisibility之前
    private void lockContentViewHeight() {
        // Requires the content view to sit in a LinearLayout, or the cast throws
        // ClassCastException. Weight 0 with the current height pins it, e.g. a 900px content view
        // stays 900px whatever happens below it; this must run before the visibility change so the
        // next layout already uses it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) builder.contentView.getLayoutParams();
        params.height = builder.contentView.getHeight();
        params.weight = 0.0f;
    }

    //核心（考虑特殊情况）,放在setVisibility之后
    private void unlockContentViewHeight() {
        // After 200 ms height 0 and weight 1 are restored so the content view again fills the
        // space left over, but not in the same frame as the visibility change.
        builder.contentView.postDelayed(() -> {
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) builder.contentView.getLayoutParams();
            params2.height = 0;
            params2.weight = 1.0f;
            builder.contentView.postInvalidate();
            builder.panelLayout.postInvalidate();
        }, 200);
    }


    /**
     * 隐藏面板和键盘
     */
    public void hidePanelAndKeyboard() {
        Activity activity = (Activity) builder.panelLayout.getContext();
        // Keyboard hiding and focus clearing happen only when a view has focus; the panel is
        // hidden in every case.
        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            ContextUtil.hideKeyboard(activity);
            focusView.clearFocus();
        }
        builder.panelLayout.setVisibility(View.GONE);
    }

    private void bindFocusView() {
        // When the finger lifts over the focus view, a visible panel is closed under a height lock
        // and the listener is told false.
        builder.focusView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (builder.panelLayout.getVisibility() == View.VISIBLE) {
                    lockContentViewHeight();
                    builder.panelLayout.setVisibility(View.GONE);
                    unlockContentViewHeight();
                    if (builder.switchClickListener != null) {
                        builder.switchClickListener.onClickSwitch(false, view);
                    }
                }
            }
            // Returning false leaves the event to the view's own touch handling.
            return false;
        });
    }


    private void bindSubPanel(SubPanelAndTrigger bind) {
        View triggerView = bind.triggerView;
        View subPanelView = bind.subPanelView;
        // Runs once per pair, so several layout listeners are attached; because the saved height
        // is static, only the first listener to see a new height passes it on, the rest find it
        // already saved.
        KeyboardUtil.attach((Activity) builder.panelLayout.getContext(),
                new PanelHeightChanged(builder.panelLayout, builder.changed));
        triggerView.setOnClickListener(view -> {
            // Panel hidden: show panel and this sub panel (true). Panel shown with another sub
            // panel: swap to this one (true). Panel shown with this sub panel: switch to the
            // keyboard (false).
            boolean showPanel = true;
            if (builder.panelLayout.getVisibility() == View.VISIBLE) {
                if (subPanelView.getVisibility() == View.VISIBLE) {
                    showKeyboard();
                    showPanel = false;
                } else {
                    showBoundTriggerSubPanel(subPanelView, builder.subPanelAndTriggers);
                }
            } else {
                showPanel();
                showBoundTriggerSubPanel(subPanelView, builder.subPanelAndTriggers);
            }
            if (builder.switchClickListener != null) {
                builder.switchClickListener.onClickSwitch(showPanel, view);
            }
        });
    }

    private void showBoundTriggerSubPanel(View showTargetSubPanelView, SubPanelAndTrigger[] others) {
        // Other sub panels are matched by reference and hidden before the target is shown, so at
        // most the target stays visible among them.
        for (SubPanelAndTrigger other : others) {
            View subPanelView = other.subPanelView;
            if (subPanelView != showTargetSubPanelView) {
                subPanelView.setVisibility(View.GONE);
            }
        }
        showTargetSubPanelView.setVisibility(View.VISIBLE);
    }


    /**
     * Links keyboard measurements to the panel: the panel is updated first, then the builder's
     * optional callback gets the same height.
     */
    private static class PanelHeightChanged implements KeyboardHeightChanged {

        @NonNull
        private View panel;
        private KeyboardHeightChanged changed;

        public PanelHeightChanged(@NonNull View panel, KeyboardHeightChanged changed) {
            this.panel = panel;
            this.changed = changed;
        }

        @Override
        public void refreshHeight(int keyboardHeight) {
            ViewUtil.refreshHeight(panel, keyboardHeight);
            if (changed != null) {
                changed.refreshHeight(keyboardHeight);
            }
        }
    }


    /**
     * build needs focusView and subPanelAndTriggers set, since the constructor uses both;
     * panelLayout must belong to an Activity and contentView to a LinearLayout for the switches to
     * work.
     */
    public static class Builder {
        private View panelLayout;
        private View focusView;
        private View contentView;
        private KeyboardHeightChanged changed;
        private SwitchClickListener switchClickListener;
        private SubPanelAndTrigger[] subPanelAndTriggers;

        public Builder setPanelLayout(View panelLayout) {
            this.panelLayout = panelLayout;
            return this;
        }

        public Builder setFocusView(View focusView) {
            this.focusView = focusView;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setChanged(KeyboardHeightChanged changed) {
            this.changed = changed;
            return this;
        }

        public Builder setSwitchClickListener(SwitchClickListener switchClickListener) {
            this.switchClickListener = switchClickListener;
            return this;
        }

        public Builder setSubPanelAndTriggers(SubPanelAndTrigger... subPanelAndTrigger) {
            this.subPanelAndTriggers = subPanelAndTrigger;
            return this;
        }

        public PanelSwitchUtil build() {
            return new PanelSwitchUtil(this);
        }
    }

}
