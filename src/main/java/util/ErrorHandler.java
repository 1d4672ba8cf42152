package util;

import android.content.Context;

import com.mirazo.fitness.women.workout.R;

public class ErrorHandler {

    /** Tells the user that no mail app can send the feedback. */
    public static void showNoMailAppTip(Context context) {
        ToastUtil.show(context, R.string.ui_no_mail_app_tip);
    }
}
