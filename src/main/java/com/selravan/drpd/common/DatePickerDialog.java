/*
 * Wraps the platform date dialog and opens it on the current date. The time variant chains a
 * 24-hour time dialog after the date is chosen. The listener is read when the user makes the
 * choice, not when show runs, so it can be set after show. A dialog that is cancelled never calls
 * it.
 */
package com.selravan.drpd.common;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择：DatePickerDialog(Context) 只选日期，结果文字为 "yyyy-MM-dd"；
 * DatePickerDialog(Context, hour, minute) 选完日期再选时间（从 hour:minute 开始），
 * 结果文字为 "yyyy-MM-dd HH:mm"。月份从 1 开始。
 */
public class DatePickerDialog {
    private Context context;
    private boolean withTime;
    private int hour;
    private int minute;
    private OnDateSelect onDateSelect;

    public DatePickerDialog(Context context) {
        this.context = context;
        this.withTime = false;
    }

    /**
     * hour and minute are only the starting values of the time dialog; they are not checked.
     */
    public DatePickerDialog(Context context, int hour, int minute) {
        this.context = context;
        this.withTime = true;
        this.hour = hour;
        this.minute = minute;
    }

    public void setOnDateSelectListener(OnDateSelect onDateSelect) {
        this.onDateSelect = onDateSelect;
    }

    public void show() {
        Calendar calendar = Calendar.getInstance();
        new android.app.DatePickerDialog(context, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, int monthOfYear, final int dayOfMonth) {
                // Calendar months start at 0, so March arrives as 2 and is reported as 3.
                final int month = monthOfYear + 1;
                if (!withTime) {
                    if (onDateSelect != null) {
                        // %02d pads the month and day to two digits, so month 3 is written as 03.
                        String text = String.format(Locale.CHINESE, "%d-%02d-%02d", year, month, dayOfMonth);
                        // Date-only mode reports 0 for the hour and the minute.
                        onDateSelect.onResult(year, month, dayOfMonth, 0, 0, text);
                    }
                    return;
                }
                // The time dialog opens only after a date has been set; the final date values are
                // captured for its listener.
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int min) {
                        if (onDateSelect != null) {
                            String text = String.format(Locale.CHINESE, "%d-%02d-%02d %02d:%02d", year, month, dayOfMonth, hourOfDay, min);
                            onDateSelect.onResult(year, month, dayOfMonth, hourOfDay, min, text);
                        }
                    }
                }, hour, minute, true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface OnDateSelect {
        void onResult(int year, int month, int day, int hour, int minute, String text);
    }
}
