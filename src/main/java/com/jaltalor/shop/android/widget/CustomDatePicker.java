/*
 * startTime, endTime and selectedTime are all held at whole minutes, and after any change
 * selectedTime is clamped into [startTime, endTime]. show builds the dialog on first use, sets and
 * clamps selectedTime, then refreshPickers gives each wheel a range that depends on the wheels
 * above it. When the user turns a wheel, onPickerChanged rebuilds selectedTime from all five
 * wheels, clamps it and refreshes again, so ranges follow the choice. The OK button formats
 * selectedTime with the same pattern used for input. setIsLoop and showSpecificTime only store
 * their flag until the dialog exists; show applies both.
 */
package com.jaltalor.shop.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog for picking a date and time between a start and an end time. Times go in and
 * come out as "yyyy-MM-dd HH:mm". With {@link #showSpecificTime(boolean)} false only year, month
 * and day are shown; the hour and minute then keep the values of the time passed to
 * {@link #show(String)} (moved into the range if needed).
 */
public class CustomDatePicker {

    /**
     * Gets the picked time, formatted as "yyyy-MM-dd HH:mm".
     */
    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Input and output share this pattern, so a returned string can be passed straight back to
     * show.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    /** Shows month, day, hour and minute with two digits. */
    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            // For example 5 is shown as "05".
            return String.format(Locale.getDefault(), "%02d", value);
        }
    };

    private final Context context;
    private final ResultHandler handler;
    private final Calendar startTime = Calendar.getInstance();
    private final Calendar endTime = Calendar.getInstance();
    /**
     * Always within [startTime, endTime] once clampSelected has run.
     */
    private final Calendar selectedTime = Calendar.getInstance();
    /**
     * Used both to parse the input strings and to format the result for the handler.
     */
    private final SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);

    /**
     * Built on the first show and reused, so later shows only reset the selection.
     */
    private Dialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    /**
     * The wheel and its unit label sit in one group, so hiding the group hides both.
     */
    private View hourGroup;
    private View minuteGroup;
    private boolean isLoop = true;
    private boolean showTime = true;
    /** Set while the pickers are being refreshed, so their change callbacks are ignored. */
    private boolean updating;

    /**
     * @param startTime first time that can be picked, "yyyy-MM-dd HH:mm"
     * @param endTime   last time that can be picked; if it lies before startTime, only startTime
     *                  can be picked
     */
    public CustomDatePicker(Context context, ResultHandler handler, String startTime, String endTime) {
        this.context = context;
        this.handler = handler;
        // A null or unreadable start falls back to now; an unreadable end falls back to start.
        this.startTime.setTimeInMillis(parse(startTime, System.currentTimeMillis()));
        this.endTime.setTimeInMillis(parse(endTime, this.startTime.getTimeInMillis()));
        // Seconds are dropped so comparisons work on the minutes the wheels can show, e.g.
        // 10:15:42 becomes 10:15:00.
        clearSeconds(this.startTime);
        clearSeconds(this.endTime);
        if (this.endTime.before(this.startTime)) {
            this.endTime.setTimeInMillis(this.startTime.getTimeInMillis());
        }
    }

    /**
     * Whether the wheels wrap around from the last to the first value.
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        if (dialog != null) {
            // Without a dialog the pickers do not exist yet; show refreshes them anyway.
            refreshPickers();
        }
    }

    /**
     * Whether the hour and minute wheels are shown.
     */
    public void showSpecificTime(boolean show) {
        this.showTime = show;
        if (dialog != null) {
            hourGroup.setVisibility(show ? View.VISIBLE : View.GONE);
            // The groups exist only after createDialog, so before that the flag is just stored.
            minuteGroup.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the dialog with the given time selected; a time outside the range is moved to the
     * nearest end of it, an unreadable one to the start.
     */
    public void show(String time) {
        if (dialog == null) {
            createDialog();
        }
        // A null or unreadable time falls back to startTime.
        selectedTime.setTimeInMillis(parse(time, startTime.getTimeInMillis()));
        clearSeconds(selectedTime);
        // Clamping must come before refreshPickers, which derives every wheel range from
        // selectedTime.
        clampSelected();
        // Applies a visibility set before the dialog existed, now that the groups are built.
        showSpecificTime(showTime);
        refreshPickers();
        dialog.show();
    }

    private long parse(String time, long fallback) {
        if (time == null) {
            return fallback;
        }
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field rolls over, e.g.
            // "2024-02-30 10:00" reads as 2024-03-01 10:00.
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    private static void clearSeconds(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private void clampSelected() {
        // A time equal to either end is left as it is.
        if (selectedTime.before(startTime)) {
            selectedTime.setTimeInMillis(startTime.getTimeInMillis());
        } else if (selectedTime.after(endTime)) {
            selectedTime.setTimeInMillis(endTime.getTimeInMillis());
        }
    }

    private void createDialog() {
        int padding = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = createButton("取消", Color.parseColor("#999999"));
        TextView title = new TextView(context);
        title.setText("选择时间");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        TextView ok = createButton("确定", Color.parseColor("#FF6A3C"));
        // Fixed-width buttons and a title with weight 1 keep cancel and OK at the two edges.
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(padding, 0, padding, padding);
        yearPicker = createPicker();
        monthPicker = createPicker();
        dayPicker = createPicker();
        hourPicker = createPicker();
        minutePicker = createPicker();
        // The year wheel has no formatter and shows its number as it is.
        monthPicker.setFormatter(TWO_DIGITS);
        dayPicker.setFormatter(TWO_DIGITS);
        hourPicker.setFormatter(TWO_DIGITS);
        minutePicker.setFormatter(TWO_DIGITS);
        wheels.addView(createGroup(yearPicker, "年"), groupParams());
        wheels.addView(createGroup(monthPicker, "月"), groupParams());
        wheels.addView(createGroup(dayPicker, "日"), groupParams());
        // Kept in fields so showSpecificTime can hide or show them later.
        hourGroup = createGroup(hourPicker, "时");
        minuteGroup = createGroup(minutePicker, "分");
        wheels.addView(hourGroup, groupParams());
        wheels.addView(minuteGroup, groupParams());
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window with bottom gravity and full width puts the white content along
            // the bottom edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls no handler; any wheel changes stay in selectedTime until the next
                // show resets it.
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (handler != null) {
                    // selectedTime is already clamped, so the handler only ever gets a time in
                    // range.
                    handler.handle(format.format(selectedTime.getTime()));
                }
            }
        });
    }

    private TextView createButton(String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(15);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private NumberPicker createPicker() {
        NumberPicker picker = new NumberPicker(context);
        // Values are picked by turning the wheel only, never typed.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (!updating) {
                    onPickerChanged();
                }
            }
        });
        return picker;
    }

    private View createGroup(NumberPicker picker, String unit) {
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setGravity(Gravity.CENTER);
        group.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(context);
        label.setText(unit);
        label.setTextColor(Color.parseColor("#666666"));
        label.setTextSize(13);
        group.addView(label);
        return group;
    }

    private static LinearLayout.LayoutParams groupParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 12 at density 2.75 is
        // 33.0 + 0.5, giving 33.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Builds the selected time from the wheels; a day past the end of the month becomes the last
     * day of that month.
     */
    private void onPickerChanged() {
        Calendar picked = Calendar.getInstance();
        // Clearing drops the current time's seconds and milliseconds, so the result is a whole
        // minute.
        picked.clear();
        picked.set(Calendar.YEAR, yearPicker.getValue());
        picked.set(Calendar.MONTH, monthPicker.getValue() - 1);
        // The day is first set to 1 so getActualMaximum gives the picked month's length, e.g.
        // February 2023 with day 31 on the wheel yields 28.
        picked.set(Calendar.DAY_OF_MONTH, 1);
        int day = Math.min(dayPicker.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH));
        picked.set(Calendar.DAY_OF_MONTH, day);
        picked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        picked.set(Calendar.MINUTE, minutePicker.getValue());
        selectedTime.setTimeInMillis(picked.getTimeInMillis());
        // Changing one wheel can leave the time out of range or change which ranges apply, so it
        // is clamped and all wheels refreshed.
        clampSelected();
        refreshPickers();
    }

    /**
     * Sets each wheel's range so that only times between start and end can be reached, then shows
     * the selected time.
     */
    private void refreshPickers() {
        updating = true;
        int year = selectedTime.get(Calendar.YEAR);
        int month = selectedTime.get(Calendar.MONTH) + 1;
        int day = selectedTime.get(Calendar.DAY_OF_MONTH);
        int hour = selectedTime.get(Calendar.HOUR_OF_DAY);

        // Each flag is true only when every larger unit also equals the bound, e.g. start
        // 2024-03-15 09:30 and selected 2024-03-15 10:00 give startDay true but startHour false,
        // so hours run 9 to 23 and minutes 0 to 59.
        boolean startYear = year == startTime.get(Calendar.YEAR);
        boolean endYear = year == endTime.get(Calendar.YEAR);
        boolean startMonth = startYear && month == startTime.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == endTime.get(Calendar.MONTH) + 1;
        boolean startDay = startMonth && day == startTime.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == endTime.get(Calendar.DAY_OF_MONTH);
        boolean startHour = startDay && hour == startTime.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == endTime.get(Calendar.HOUR_OF_DAY);

        setRange(yearPicker, startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR), year);
        setRange(monthPicker, startYear ? startTime.get(Calendar.MONTH) + 1 : 1,
                endYear ? endTime.get(Calendar.MONTH) + 1 : 12, month);
        setRange(dayPicker, startMonth ? startTime.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? endTime.get(Calendar.DAY_OF_MONTH) : selectedTime.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        setRange(hourPicker, startDay ? startTime.get(Calendar.HOUR_OF_DAY) : 0,
                endDay ? endTime.get(Calendar.HOUR_OF_DAY) : 23, hour);
        setRange(minutePicker, startHour ? startTime.get(Calendar.MINUTE) : 0,
                endHour ? endTime.get(Calendar.MINUTE) : 59, selectedTime.get(Calendar.MINUTE));
        updating = false;
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // The maximum is widened first so the minimum never lies above it in between.
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The value is set only after both bounds, so it is checked against the final range.
        picker.setValue(value);
        // Wrapping is set after each range change for the current isLoop value.
        picker.setWrapSelectorWheel(isLoop);
    }
}
