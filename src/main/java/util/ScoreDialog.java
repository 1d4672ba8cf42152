/*
 * Asks the user to rate the app. The positive button opens the store page for this app's own
 * package through a market: URI, and the later button only dismisses.
 */
package util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mirazo.fitness.women.workout.R;

/**
 * Asks the user to rate the app in the store.
 */
public class ScoreDialog {

    private final Context context;

    public ScoreDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.ui_score_title)
                .setMessage(R.string.ui_score_message)
                .setPositiveButton(R.string.ui_score_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStore();
                    }
                })
                .setNegativeButton(R.string.ui_score_later, null)
                .show();
    }

    private void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        // resolveActivity checks that some app handles the market URI. Without this check,
        // startActivity would throw ActivityNotFoundException on a device with no store app; a
        // toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.show(context, R.string.ui_no_market_tip);
        }
    }
}
