// Stand-in for android-pickers' DatePicker: a dialog with year/month(/day) wheels that reports the date picked.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {

    private static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private final int mode;
    private int gravity = Gravity.BOTTOM;
    // range and selection as {year, month, day}; months and days count from 1
    private final int[] start = {1970, 1, 1};
    private final int[] end = new int[3];
    private final int[] selected = new int[3];
    private CharSequence cancelText = "取消";
    private CharSequence submitText = "确定";
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int cancelTextSize = 16;
    private int submitTextSize = 16;
    private int selectedTextColor = Color.BLACK;
    private boolean canLinkage = true;
    private boolean canLoop = true;
    private String[] labels = {"年", "月", "日"};
    private OnDatePickListener listener;
    private NumberPicker yearView, monthView, dayView;

    public DatePicker(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        Calendar today = Calendar.getInstance();
        end[0] = today.get(Calendar.YEAR);
        end[1] = today.get(Calendar.MONTH) + 1;
        end[2] = today.get(Calendar.DAY_OF_MONTH);
        System.arraycopy(end, 0, selected, 0, 3);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setRangeStart(int year, int month) {
        setRangeStart(year, month, 1);
    }

    public void setRangeStart(int year, int month, int day) {
        start[0] = year;
        start[1] = month;
        start[2] = day;
    }

    public void setRangeEnd(int year, int month) {
        end[0] = year;
        end[1] = month;
        end[2] = daysIn(year, month);
    }

    public void setSelectedItem(int year, int month) {
        selected[0] = year;
        selected[1] = month;
    }

    public void setCancelText(CharSequence text) {
        cancelText = text;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    /** In sp. */
    public void setCancelTextSize(int size) {
        cancelTextSize = size;
    }

    public void setSubmitText(CharSequence text) {
        submitText = text;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    /** In sp. */
    public void setSubmitTextSize(int size) {
        submitTextSize = size;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    /** A NumberPicker draws every row in one colour, the selected one. */
    public void setUnSelectedTextColor(int color) {
    }

    /** Linked: the months and days offered follow the year and month chosen. */
    public void setCanLinkage(boolean canLinkage) {
        this.canLinkage = canLinkage;
    }

    /** Whether a wheel wraps around from its last value to its first. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setLabel(String year, String month, String day) {
        labels = new String[]{year, month, day};
    }

    /** The units always stand beside their wheel here. */
    public void setOnlyCenterLabel(boolean onlyCenterLabel) {
    }

    /** The wheels always share the width equally here. */
    public void setWeightEnable(boolean weightEnable) {
    }

    /** The units always stand beside their wheel here. */
    public void setOuterLabelEnable(boolean outerLabelEnable) {
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button(cancelText, cancelTextColor, cancelTextSize);
        TextView submit = button(submitText, submitTextColor, submitTextSize);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        cancel.setGravity(Gravity.LEFT);
        submit.setGravity(Gravity.RIGHT);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        yearView = wheel(wheels, labels[0]);
        monthView = wheel(wheels, labels[1]);
        if (mode == YEAR_MONTH_DAY) {
            dayView = wheel(wheels, labels[2]);
        }
        root.addView(wheels);

        yearView.setMinValue(start[0]);
        yearView.setMaxValue(end[0]);
        yearView.setValue(selected[0]);
        NumberPicker.OnValueChangeListener linkage = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (canLinkage) {
                    updateRanges();
                }
            }
        };
        yearView.setOnValueChangedListener(linkage);
        monthView.setOnValueChangedListener(linkage);
        monthView.setMinValue(1);
        monthView.setMaxValue(12);
        monthView.setValue(selected[1]);
        if (dayView != null) {
            dayView.setMinValue(1);
            dayView.setMaxValue(31);
            dayView.setValue(selected[2]);
        }
        updateRanges();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String year = String.valueOf(yearView.getValue());
                String month = String.format(Locale.US, "%02d", monthView.getValue());
                if (listener instanceof OnYearMonthDayPickListener && dayView != null) {
                    String day = String.format(Locale.US, "%02d", dayView.getValue());
                    ((OnYearMonthDayPickListener) listener).onDatePicked(year, month, day);
                } else if (listener instanceof OnYearMonthPickListener) {
                    ((OnYearMonthPickListener) listener).onDatePicked(year, month);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** Keeps the month and day wheels within the range for the year and month now chosen. */
    private void updateRanges() {
        int year = yearView.getValue();
        int month = Math.max(monthView.getValue(), 1);
        int minMonth = year == start[0] ? start[1] : 1;
        int maxMonth = year == end[0] ? end[1] : 12;
        setRange(monthView, minMonth, maxMonth, month);
        if (dayView != null) {
            month = monthView.getValue();
            int minDay = year == start[0] && month == start[1] ? start[2] : 1;
            int maxDay = year == end[0] && month == end[1] ? end[2] : daysIn(year, month);
            setRange(dayView, minDay, maxDay, dayView.getValue());
        }
        yearView.setWrapSelectorWheel(canLoop);
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(canLoop);
    }

    private TextView button(CharSequence text, int color, int sizeSp) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private NumberPicker wheel(LinearLayout wheels, String label) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker offers setTextColor only from API 29, so on older levels this stub leaves
        // the wheels in their default colour, whereas the library's own wheel view draws the
        // colour chosen.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(selectedTextColor);
        }
        wheels.addView(picker);
        TextView unit = new TextView(activity);
        unit.setText(label);
        wheels.addView(unit);
        return picker;
    }
}
