/*
 * Lets the user pick an opening time range with two 24-hour time pickers and returns the range as
 * text. The caller sets a listener and, optionally, a title. onCreate inflates the layout, presets
 * the pickers to 9:00 and 21:00, applies any stored title, and pins a full-width window to the
 * bottom of the screen. Confirm formats both pickers into one string such as "9:00~21:00", passes
 * it to the listener if one is set, and dismisses; cancel only dismisses. The title text is kept
 * in titleStr so it can be set before or after the views exist.
 */
package com.jaltalor.shop.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.shop.android.R;

import java.util.Locale;

/**
 * 选择开店时间
 */
public class ChooseShopTimeDialog extends Dialog {
    private TextView title;
    /**
     * Holds the title text until the title view exists; setTitle and updateInfo read it.
     */
    private String titleStr;
    private TimePicker pickerStart;
    private TimePicker pickerEnd;
    private EventObjectListener listener;

    private Context context;

    public ChooseShopTimeDialog(Context context) {
        this(context, R.style.loading_dialog);
    }

    public ChooseShopTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * This may be called before or after the dialog is shown, because the listener is read only
     * when confirm is clicked.
     */
    public void setOnSubmitListener(EventObjectListener eventObjectListener) {
        listener = eventObjectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other dialogs here, a tap outside closes this one, and no listener callback
        // is made.
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            ViewGroup rootParent = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_chooseshoptime, rootParent, false);
            setContentView(view);
            title = (TextView) view.findViewById(R.id.tvTitle);
            TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
            TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
            // Both buttons use the same handler class, which branches on the view id.
            btnSubmit.setOnClickListener(new ChooseClick());
            btnCancel.setOnClickListener(new ChooseClick());
            pickerStart = (TimePicker) view.findViewById(R.id.timePicker1);
            pickerEnd = (TimePicker) view.findViewById(R.id.timePicker2);
            //时间选择器 
            pickerStart.setIs24HourView(true);
            // setHour and setMinute exist from API 23 (M). Older devices use setCurrentHour and
            // setCurrentMinute, which set the same values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pickerStart.setHour(9);
                pickerStart.setMinute(0);
            } else {
                pickerStart.setCurrentHour(9);
                pickerStart.setCurrentMinute(0);
            }
            pickerEnd.setIs24HourView(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pickerEnd.setHour(21);
                pickerEnd.setMinute(0);
            } else {
                pickerEnd.setCurrentHour(21);
                pickerEnd.setCurrentMinute(0);
            }

            // Applies a title that was given through setTitle before the views were created.
            updateInfo();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Stretching the window to the screen width makes the picker sheet span the bottom
            // edge.
            layoutParams.width = DisplayUtil.getScreenWidth();
            getWindow().setAttributes(layoutParams);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Does nothing before onCreate. It also skips a null or empty stored title, so the layout's
     * own text stays.
     */
    private void updateInfo() {
        if (title != null && !TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
    }

    /**
     * This overloads Dialog.setTitle for String arguments. It stores the text and, once the view
     * exists, shows it at once, even if empty; before that point, onCreate applies it through
     * updateInfo.
     */
    public void setTitle(String newTitle) {
        titleStr = newTitle;
        if (title != null) {
            title.setText(titleStr);
        }
    }


    private class ChooseClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnSubmit:
                    if (listener != null) {
                        // Only minutes get a leading zero, and hours stay unpadded. For example, a
                        // start of 9:05 and an end of 21:30 give minuteS "05", minuteE "30" and
                        // the range "9:05~21:30".
                        String minuteS = (pickerStart.getCurrentMinute() < 10 ? "0" : "") + String.valueOf(pickerStart.getCurrentMinute());
                        String minuteE = (pickerEnd.getCurrentMinute() < 10 ? "0" : "") + String.valueOf(pickerEnd.getCurrentMinute());
                        String timeRange = String.format(Locale.getDefault(), "%1$s:%2$s~%3$s:%4$s",
                                String.valueOf(pickerStart.getCurrentHour()),
                                minuteS,
                                String.valueOf(pickerEnd.getCurrentHour()),
                                minuteE);
                        listener.onFinish(timeRange);
                    }
                    // Confirm dismisses even when no listener is set, and the chosen range is then
                    // not passed anywhere.
                    dismiss();
                    break;
                case R.id.btnCancel:
                    dismiss();
                    break;

                default:
                    break;
            }

        }
    }
}
