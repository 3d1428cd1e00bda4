// Stand-in for the cn.qqtheme.framework (AndroidPicker) library, which no registry here serves:
// a time picker that hands on to Android's own TimePickerDialog in 24-hour mode and reports the
// chosen hour and minute as plain numbers in strings, e.g. "8" and "0".
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.TimePickerDialog;

public class TimePicker {

    private Activity activity;
    private boolean canceledOnTouchOutside = true;
    private int selectedHour;
    private int selectedMinute;
    private OnTimePickListener onTimePickListener;

    public TimePicker(Activity activity) {
        this.activity = activity;
    }

    public void setTopLineVisible(boolean topLineVisible) {
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setSelectedItem(int hour, int minute) {
        this.selectedHour = hour;
        this.selectedMinute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.onTimePickListener = listener;
    }

    public void show() {
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                if (onTimePickListener != null) {
                    onTimePickListener.onTimePicked(String.valueOf(hourOfDay), String.valueOf(minute));
                }
            }
        }, selectedHour, selectedMinute, true);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
