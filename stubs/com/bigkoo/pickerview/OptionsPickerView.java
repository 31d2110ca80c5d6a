// Replacement for Android-PickerView 3.x (com.contrarywind / com.bigkoo pickerview, not served): a
// picker dialog with up to three linked NumberPicker columns (e.g. province / city / district).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Picker of up to three linked option lists: the second column shows
 * {@code options2Items.get(first)}, the third {@code options3Items.get(first).get(second)}.
 * Items are shown with {@link IPickerViewData#getPickerViewText()} when they implement it,
 * otherwise with toString(). OK passes the three chosen positions to the listener (0 for a column
 * that is not used).
 *
 * @param <T> type of the option items
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final boolean[] cyclic;
    private final int[] selected = new int[3];
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<T> options1Items = Collections.emptyList();
    private List<? extends List<T>> options2Items;
    private List<? extends List<? extends List<T>>> options3Items;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title, builder.contentSize, builder.outSideCancelable);
        this.listener = builder.listener;
        this.cyclic = builder.cyclic.clone();
        System.arraycopy(builder.selectOptions, 0, selected, 0, 3);
    }

    /** Sets the three linked lists; the second and third may be null for fewer columns. */
    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items) {
        this.options1Items = options1Items != null ? options1Items : Collections.<T>emptyList();
        this.options2Items = options2Items;
        this.options3Items = options2Items != null ? options3Items : null;
        clampFrom(0);
        if (hasViews()) {
            refreshPickersFrom(0);
        }
    }

    /** Selects the given positions (clamped to the lists). */
    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        clampFrom(0);
        if (hasViews()) {
            refreshPickersFrom(0);
        }
    }

    @Override
    protected void createColumns(LinearLayout columns) {
        for (int i = 0; i < 3; i++) {
            final int index = i;
            NumberPicker picker = newPicker();
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    selected[index] = newVal;
                    clampFrom(index + 1);
                    refreshPickersFrom(index + 1);
                }
            });
            pickers[i] = picker;
            columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        refreshPickersFrom(0);
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null) {
            listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        }
    }

    /** Items of a column for the current selection of the columns before it; null if the column is unused. */
    private List<?> itemsOf(int column) {
        switch (column) {
            case 0:
                return options1Items;
            case 1:
                return options2Items == null ? null : itemAt(options2Items, selected[0]);
            default:
                if (options3Items == null) {
                    return null;
                }
                List<? extends List<T>> level = itemAt(options3Items, selected[0]);
                return level == null ? Collections.emptyList() : itemAt(level, selected[1]);
        }
    }

    private static <E> E itemAt(List<E> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Keeps every selection from {@code first} on inside its list; unused columns are 0. */
    private void clampFrom(int first) {
        for (int i = first; i < 3; i++) {
            List<?> items = itemsOf(i);
            int size = items == null ? 0 : items.size();
            selected[i] = Math.max(0, Math.min(selected[i], size - 1));
        }
    }

    private void refreshPickersFrom(int first) {
        for (int i = first; i < 3; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            List<?> items = itemsOf(i);
            picker.setVisibility(items == null ? View.GONE : View.VISIBLE);
            if (items == null) {
                continue;
            }
            String[] texts = new String[items.size()];
            for (int k = 0; k < texts.length; k++) {
                Object item = items.get(k);
                texts[k] = item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            setTexts(picker, texts, selected[i], cyclic[i]);
        }
    }

    /** Receives the positions chosen with OK. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /** Collects the settings of an {@link OptionsPickerView}. */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int contentSize = 18;
        private boolean outSideCancelable = true;
        private boolean[] cyclic = {false, false, false};
        private int[] selectOptions = {0, 0, 0};

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Text size of the columns in sp. */
        public Builder setContentTextSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Whether each column wraps around from its last entry to its first. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        /** Positions selected when the picker first opens. */
        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.selectOptions = new int[]{option1, option2, option3};
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
