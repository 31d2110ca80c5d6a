// Replacement for Android-PickerView 3.x (com.contrarywind / com.bigkoo pickerview, not served), with
// the members of the app's custom fork (Builder.isLinkHour, getStartDate/getEndDate): a date/time
// picker dialog with one NumberPicker column per enabled field, limited to the range set.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date/time picker. The fields are year, month, day, hour, minute and second; {@code setType}
 * chooses which of them get a column (the others keep the value of the date set with
 * {@code setDate}, moved into the range if needed). Year, month
 * and day always stay inside the range: e.g. on the first year of the range only the months from
 * the start month on are offered. With {@code isLinkHour(true)} hour, minute and second are
 * limited the same way on the first and last day of the range, so every date offered lies inside
 * the range; without it they always run over the whole day. OK passes the chosen date to the
 * listener.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** Index of the first field that isLinkHour concerns. */
    private static final int HOUR = 3;

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final boolean centerLabel;
    private final boolean linkHour;
    private final Calendar startDate;
    private final Calendar endDate;
    /** Current value of each field (month 0-based), always inside the allowed bounds. */
    private final int[] values = new int[6];
    private final NumberPicker[] pickers = new NumberPicker[6];
    /** Lowest allowed value of each field for the current values of the fields before it. */
    private final int[] lows = new int[6];

    private TimePickerView(Builder builder) {
        super(builder.context, null, builder.contentSize, builder.outSideCancelable);
        this.listener = builder.listener;
        this.type = builder.type.clone();
        this.labels = builder.labels.clone();
        this.centerLabel = builder.centerLabel;
        this.linkHour = builder.linkHour;
        if (builder.startDate != null && builder.endDate != null) {
            startDate = (Calendar) builder.startDate.clone();
            endDate = (Calendar) builder.endDate.clone();
        } else {
            startDate = Calendar.getInstance();
            startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            endDate = Calendar.getInstance();
            endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        startDate.set(Calendar.MILLISECOND, 0);
        endDate.set(Calendar.MILLISECOND, 0);
        Calendar initial = builder.date != null ? builder.date : Calendar.getInstance();
        setDate(initial);
    }

    /** Lower end of the range given to {@code setRangDate} (a copy). */
    public Calendar getStartDate() {
        return (Calendar) startDate.clone();
    }

    /** Upper end of the range given to {@code setRangDate} (a copy). */
    public Calendar getEndDate() {
        return (Calendar) endDate.clone();
    }

    /** Selects the date, moved into the allowed bounds. */
    public void setDate(Calendar date) {
        for (int i = 0; i < 6; i++) {
            values[i] = date.get(FIELDS[i]);
        }
        normalizeFrom(0);
        if (hasViews()) {
            refreshPickersFrom(0);
        }
    }

    /** The date the columns show now. */
    public Date getSelectedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        return c.getTime();
    }

    @Override
    protected void createColumns(LinearLayout columns) {
        for (int i = 0; i < 6; i++) {
            if (!type[i]) {
                continue;
            }
            final int index = i;
            NumberPicker picker = newPicker();
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    values[index] = lows[index] + newVal;
                    normalizeFrom(index + 1);
                    refreshPickersFrom(index + 1);
                }
            });
            pickers[i] = picker;
            columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            if (centerLabel && labels[i] != null && !labels[i].isEmpty()) {
                columns.addView(newLabel(labels[i]), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        refreshPickersFrom(0);
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null) {
            listener.onTimeSelect(getSelectedDate(), v);
        }
    }

    /** Moves the fields from {@code first} on into their bounds, which depend on the fields before. */
    private void normalizeFrom(int first) {
        for (int i = first; i < 6; i++) {
            int low = low(i);
            int high = Math.max(low, high(i));
            lows[i] = low;
            values[i] = Math.max(low, Math.min(values[i], high));
        }
    }

    /** True when the fields before {@code index} equal those of {@code bound} and index is limited by it. */
    private boolean atBound(int index, Calendar bound) {
        if (index >= HOUR && !linkHour) {
            return false;
        }
        for (int i = 0; i < index; i++) {
            if (values[i] != bound.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    private int low(int index) {
        if (atBound(index, startDate)) {
            return startDate.get(FIELDS[index]);
        }
        return index == 2 ? 1 : 0;
    }

    private int high(int index) {
        int natural;
        switch (index) {
            case 1:
                natural = 11;
                break;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1], 1);
                natural = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                break;
            case 3:
                natural = 23;
                break;
            case 0:
                natural = endDate.get(Calendar.YEAR);
                break;
            default:
                natural = 59;
                break;
        }
        if (atBound(index, endDate)) {
            return Math.min(natural, endDate.get(FIELDS[index]));
        }
        return natural;
    }

    private void refreshPickersFrom(int first) {
        for (int i = first; i < 6; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int low = lows[i];
            int high = Math.max(low, high(i));
            String[] texts = new String[high - low + 1];
            String label = centerLabel || labels[i] == null ? "" : labels[i];
            for (int k = 0; k < texts.length; k++) {
                texts[k] = format(i, low + k) + label;
            }
            setTexts(picker, texts, values[i] - low, false);
        }
    }

    private static String format(int index, int value) {
        switch (index) {
            case 0:
                return String.valueOf(value);
            case 1:
                return String.format(Locale.US, "%02d", value + 1);
            default:
                return String.format(Locale.US, "%02d", value);
        }
    }

    /** Receives the date chosen with OK. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /** Collects the settings of a {@link TimePickerView}. */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private boolean centerLabel = true;
        private int contentSize = 18;
        private boolean linkHour;
        private boolean outSideCancelable = true;
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a column (six flags). */
        public Builder setType(boolean[] type) {
            if (type == null || type.length != 6) {
                throw new IllegalArgumentException("type must have 6 entries");
            }
            this.type = type.clone();
            return this;
        }

        /** Unit labels of the six fields; null keeps the default of that field. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            String[] given = {year, month, day, hours, mins, seconds};
            for (int i = 0; i < 6; i++) {
                if (given[i] != null) {
                    labels[i] = given[i];
                }
            }
            return this;
        }

        /** True shows each label once beside its column; false appends it to every entry. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /** Text size of the columns in sp. */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /** Also limits hour, minute and second to the range on its first and last day. */
        public Builder isLinkHour(boolean linkHour) {
            this.linkHour = linkHour;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        /** The earliest and latest date offered (both needed; otherwise 1900 to 2100). */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The date selected when the picker first opens. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
