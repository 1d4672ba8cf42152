/*
 * Alert dialog confirming a reset of the user's data. The caller sets the message and a listener
 * before show(), and each button forwards to onConfirm or onCancel. No data is changed here; the
 * listener does the work.
 */
package util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mirazo.fitness.women.workout.R;

/**
 * Confirms resetting the user's data, with the message the caller sets.
 */
public class ResetDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    private String message;
    private Listener listener;

    public ResetDialog(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.ui_reset_title)
                .setMessage(message)
                .setPositiveButton(R.string.ui_reset_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
