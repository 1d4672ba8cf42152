/*
 * Builds and shows an alert asking whether to leave the workout. The positive button calls the
 * listener given to setOnConfirmListener, and the negative one has no handler, so it only
 * dismisses. Each show() call builds a new dialog.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mirazo.fitness.women.workout.R;

/**
 * Asks whether to leave the workout; cancel only closes the dialog.
 */
public class ExitDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Activity activity;
    private OnConfirmListener listener;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ui_exit_title)
                .setMessage(R.string.ui_exit_message)
                .setPositiveButton(R.string.ui_exit_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read when the button is clicked, not when show() runs,
                        // so it must be set by then.
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.ui_cancel, null)
                .show();
    }
}
