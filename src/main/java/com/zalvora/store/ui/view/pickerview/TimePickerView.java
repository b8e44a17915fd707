/*
 * Date chooser that wraps a platform DatePicker, with its calendar view hidden, in an AlertDialog.
 * The picker is created once and kept across show calls, so setRange and setTime can be used
 * before or between shows. show detaches the picker from any earlier dialog before building a new
 * one. The positive button reports the chosen day at midnight local time.
 */
package com.zalvora.store.ui.view.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择：对话框中的年月日滚轮，确定后把所选日期交给 OnTimeSelectListener
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final DatePicker datePicker;
    /**
     * Applied to each dialog built in show; true lets the user dismiss the dialog without a date
     * being reported.
     */
    private boolean cancelable = true;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
    }

    /** 可选的年份范围（含首尾） */
    public void setRange(int startYear, int endYear) {
        Calendar calendar = Calendar.getInstance();
        // The selectable range runs from 00:00:00 on 1 January of startYear to 23:59:59 on 31
        // December of endYear; for example, 2000 and 2030 include both full years.
        calendar.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
        datePicker.setMinDate(calendar.getTimeInMillis());
        calendar.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        datePicker.setMaxDate(calendar.getTimeInMillis());
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date selects today.
        calendar.setTime(date == null ? new Date() : date);
        // Calendar.MONTH is zero-based like DatePicker's month, so no adjustment is needed.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** 系统的日期滚轮不循环，此项无效 */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // A view can have only one parent, so the picker is removed from any previous dialog
        // before it is added to the new one.
        if (datePicker.getParent() instanceof ViewGroup) {
            ((ViewGroup) datePicker.getParent()).removeView(datePicker);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(datePicker)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            Calendar calendar = Calendar.getInstance();
                            // DatePicker's zero-based month passes straight to Calendar, and the
                            // time of day is set to 00:00:00.
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                            // set leaves the milliseconds from the current time, so they are
                            // zeroed here to make two picks of the same day give equal Dates.
                            calendar.set(Calendar.MILLISECOND, 0);
                            listener.onTimeSelect(calendar.getTime());
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
