/*
 * Creates short Snackbars over an activity and recolours them through a one-shot builder. The
 * activity must be set before warning() is called, and the text and colours are optional. The
 * message text is found by walking the Snackbar's view tree, because its layout is not addressed
 * by id here.
 */
package com.jaltalor.common.widget.snacky;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Builds styled Snackbars: SnackTools.builder().setActivity(a).setText(t).setBackgroundColor(c)
 * .setTextColor(c).warning().
 */
public class SnackTools {

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the look of one Snackbar; colours left at 0 keep the Snackbar's defaults.
     */
    public static class Builder {
        private Activity activity;
        /**
         * Starts empty and setText maps null to empty, so Snackbar.make never receives null text.
         */
        private CharSequence text = "";
        private int backgroundColor;
        private int textColor;

        private Builder() {
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text == null ? "" : text;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        /**
         * A short Snackbar over the activity's content view, for warnings and notices.
         */
        public Snackbar warning() {
            // Without an activity there is no view to attach the Snackbar to.
            if (activity == null) {
                throw new IllegalStateException("setActivity(...) must be called before building the Snackbar");
            }
            View parent = activity.findViewById(android.R.id.content);
            // Falls back to the decor view when the activity has no content view yet.
            if (parent == null) {
                parent = activity.getWindow().getDecorView();
            }
            Snackbar snackbar = Snackbar.make(parent, text, Snackbar.LENGTH_SHORT);
            View view = snackbar.getView();
            // Colour 0 is fully transparent black, so that value cannot be chosen as a colour and
            // always keeps the default.
            if (backgroundColor != 0) {
                view.setBackgroundColor(backgroundColor);
            }
            if (textColor != 0) {
                // When no message view is found, the text keeps its default colour and no error is
                // raised.
                TextView message = findMessageView(view);
                if (message != null) {
                    message.setTextColor(textColor);
                }
            }
            return snackbar;
        }

        /**
         * The Snackbar's message: its first TextView that is not the action button.
         */
        private static TextView findMessageView(View view) {
            // Button is a subclass of TextView, so the action button has to be excluded
            // explicitly.
            if (view instanceof TextView && !(view instanceof Button)) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Depth-first in child order, so the first plain TextView found wins.
                for (int i = 0; i < group.getChildCount(); i++) {
                    TextView found = findMessageView(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
