/*
 * Wraps a 24-hour TimePicker in an alert dialog. The picker is created once in the constructor, so
 * getHour and getMinute read its current values at any time, including inside onConfirm. The
 * buttons only forward to the listener, which must be set before either is pressed.
 */
package util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.TimePicker;

import com.mirazo.fitness.women.workout.R;

/**
 * Picks a reminder time (24-hour); the caller reads it with getHour/getMinute on confirm.
 */
public class ReminderDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    private final TimePicker timePicker;
    private Listener listener;

    public ReminderDialog(Context context) {
        this.context = context;
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getHour() {
        // getHour and getMinute exist only from API 23 (M). Older releases use getCurrentHour and
        // getCurrentMinute, whose Integer result is unboxed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return timePicker.getHour();
        }
        return timePicker.getCurrentHour();
    }

    public int getMinute() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return timePicker.getMinute();
        }
        return timePicker.getCurrentMinute();
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.ui_reminder_title)
                .setView(timePicker)
                .setPositiveButton(R.string.ui_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen time is not passed on; the listener reads it back through
                        // getHour and getMinute.
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.ui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Called only for the cancel button. Dismissing by the back key or an
                        // outside touch calls neither listener method.
                        listener.onCancel();
                    }
                })
                .show();
    }
}
