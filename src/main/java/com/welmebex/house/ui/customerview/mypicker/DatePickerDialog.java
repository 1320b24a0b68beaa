/*
 * Shows a dialog with year, month and day wheels whose upper bound is a maximum date, by default
 * today. The Builder collects the starting selection and the maximum, and create passes them to
 * the private constructor, which builds the wheels and two text buttons in code. Changing the year
 * or month reruns updateRanges, which narrows the month and day wheels so no date past the maximum
 * and no day beyond the month's length can be picked. Confirm hands the listener the wheel values,
 * with month and day 1-based; the cancel button or the back key ends in onCancel.
 */
package com.welmebex.house.ui.customerview.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 年月日选择弹窗，不能选超过最大日期的日子
 */
public class DatePickerDialog extends Dialog {

    /**
     * onCancel is reached only through the dialog's cancel path, so it never fires after a
     * confirm, which closes with dismiss.
     */
    public interface OnDateSelectedListener {
        /**
         * @param dates {年, 月(1-12), 日}
         */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    /**
     * Upper bound copied from the Builder, month 1-12 and day 1-based, fixed for the dialog's
     * life.
     */
    private final int maxYear, maxMonth, maxDay;

    private DatePickerDialog(Context context, Builder b) {
        super(context);
        // Must come before setContentView, which the constructor calls last, or the feature
        // request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        maxYear = b.maxYear;
        maxMonth = b.maxMonth;
        maxDay = b.maxDay;
        // 16 dp in pixels, e.g. density 2.0 gives 32 px, used for the root padding and the button
        // height.
        int pad = Math.round(context.getResources().getDisplayMetrics().density * 16);

        LinearLayout pickers = new LinearLayout(context);
        // Call order fixes the column order left to right: year, month, day.
        yearPicker = addPicker(pickers);
        monthPicker = addPicker(pickers);
        dayPicker = addPicker(pickers);
        int year = Math.min(b.selectYear, maxYear);
        // Maximum is raised before setValue because NumberPicker clamps a value to its current
        // range.
        yearPicker.setMaxValue(maxYear);
        // The range reaches at least five years below the maximum, further if the selection is
        // older: with maximum M, a selection of M-8 gives minimum M-8 and M-2 gives M-5; floored
        // at 0 since NumberPicker rejects a negative minimum.
        yearPicker.setMinValue(Math.max(0, Math.min(maxYear - 5, year)));
        yearPicker.setValue(year);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        // Builder month is 0-11 and the wheel shows 1-12, hence the +1; the day gets the same
        // shift.
        monthPicker.setValue(b.selectMonth + 1);
        // Day range starts at 31 so any selected day survives setValue; updateRanges then trims it
        // to the real month length.
        dayPicker.setMaxValue(31);
        dayPicker.setMinValue(1);
        dayPicker.setValue(b.selectDay + 1);
        // Runs once before the listeners exist, so the initial selection is clamped to the maximum
        // date.
        updateRanges();
        // Only year and month change the ranges, so the day wheel has no listener.
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> updateRanges();
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = addButton(buttons, "取消", Color.GRAY, pad);
        TextView confirm = addButton(buttons, "确定", Color.parseColor("#3F51B5"), pad);
        // cancel() goes through the OnCancelListener below, which notifies the listener.
        cancel.setOnClickListener(v -> cancel());
        confirm.setOnClickListener(v -> {
            if (b.listener != null) {
                b.listener.onDateSelected(new int[]{yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()});
            }
            dismiss();
        });
        // A null listener lets the dialog close without any callback.
        setOnCancelListener(d -> {
            if (b.listener != null) b.listener.onCancel();
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // No bottom padding, since the buttons' own vertical padding supplies it.
        root.setPadding(pad, pad, pad, 0);
        root.addView(pickers);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * 月份、天数跟随年月变化，最大日期之后的不能选
     */
    private void updateRanges() {
        int year = yearPicker.getValue();
        monthPicker.setMaxValue(year == maxYear ? maxMonth : 12);
        // Read after the month cap is set, so a month NumberPicker pulled down to the cap is the
        // one used for the day count.
        int month = monthPicker.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        // Day 1 keeps any leftover day of month from pushing the calendar past the chosen month.
        c.set(year, month - 1, 1);
        // Length of the chosen month, e.g. 29 for February of a leap year, 30 for April.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // In the maximum month the cap tightens further: a 31-day month with maxDay 15 allows only
        // 1-15.
        if (year == maxYear && month == maxMonth) days = Math.min(days, maxDay);
        // A current day above the new cap is pulled down, so moving from the 31st to a 30-day
        // month leaves the 30th.
        dayPicker.setMaxValue(days);
    }

    /**
     * Blocking descendant focus keeps the wheel's inner text field from taking focus and raising
     * the keyboard; width 0 with weight 1 gives three equal columns.
     */
    private static NumberPicker addPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * pad is in pixels and sets only vertical padding; weight 1 splits the row evenly between the
     * buttons.
     */
    private static TextView addButton(LinearLayout parent, String text, int color, int pad) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, pad, 0, pad);
        parent.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    /**
     * Mixed conventions: selection month is 0-11 and day 0-based, maximum month is 1-12 and day
     * 1-based; nothing is checked before create.
     */
    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int selectYear, selectMonth, selectDay;
        private int maxYear, maxMonth, maxDay;

        /**
         * Selection and maximum both default to today: the 9th of the third month gives
         * selectMonth 2, selectDay 8, maxMonth 3, maxDay 9.
         */
        public Builder(Context context) {
            this.context = context;
            Calendar c = Calendar.getInstance();
            selectYear = maxYear = c.get(Calendar.YEAR);
            selectMonth = c.get(Calendar.MONTH);
            maxMonth = selectMonth + 1;
            maxDay = c.get(Calendar.DAY_OF_MONTH);
            selectDay = maxDay - 1;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int year) {
            this.selectYear = year;
            return this;
        }

        /**
         * @param month 0-11
         */
        public Builder setSelectMonth(int month) {
            this.selectMonth = month;
            return this;
        }

        /**
         * @param day 从 0 开始
         */
        public Builder setSelectDay(int day) {
            this.selectDay = day;
            return this;
        }

        public Builder setMaxYear(int year) {
            this.maxYear = year;
            return this;
        }

        /**
         * @param month 1-12
         */
        public Builder setMaxMonth(int month) {
            this.maxMonth = month;
            return this;
        }

        /**
         * Day is 1-based here, unlike setSelectDay.
         */
        public Builder setMaxDay(int day) {
            this.maxDay = day;
            return this;
        }

        public DatePickerDialog create() {
            return new DatePickerDialog(context, this);
        }
    }
}
