/*
 * Builds an AlertDialog around two decimal-number fields, weight above height, and turns its two
 * buttons into calls on the listener given to setOnConfirmListener. That listener has to be set
 * before show() is used, since both button handlers call it without a null check.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirazo.fitness.women.workout.R;

/**
 * Edits the user's weight (kg) and height (cm). Only two numbers above zero are passed on;
 * anything else is dropped without saving.
 */
public class BodyEditDialog {

    public interface OnConfirmListener {
        void onConfirm(double weight, double height);

        void onCancel();
    }

    private final Context context;
    private OnConfirmListener listener;

    public BodyEditDialog(Context context) {
        this.context = context;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText weightEdit = createField(R.string.ui_body_weight_hint);
        final EditText heightEdit = createField(R.string.ui_body_height_hint);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The sides get 20 dp, the top half of that, and the bottom none. For example, at density
        // 2 the sides get 40 px and the top 20 px.
        int padding = DensityUtils.dpToPx(context, 20);
        layout.setPadding(padding, padding / 2, padding, 0);
        layout.addView(weightEdit);
        layout.addView(heightEdit);

        new AlertDialog.Builder(context)
                .setTitle(R.string.ui_body_title)
                .setView(layout)
                .setPositiveButton(R.string.ui_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // parse turns an empty or unparsable field into 0, so such a field fails
                        // the check below. For example, an empty weight field gives weight 0 and
                        // nothing is sent.
                        double weight = parse(weightEdit);
                        double height = parse(heightEdit);
                        // When either value fails the check, the dialog still closes on the
                        // positive button, and neither onConfirm nor onCancel runs.
                        if (weight > 0 && height > 0) {
                            listener.onConfirm(weight, height);
                        }
                    }
                })
                .setNegativeButton(R.string.ui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button leads to onCancel. Closing the dialog with back or an
                        // outside touch does not run this handler.
                        listener.onCancel();
                    }
                })
                .show();
    }

    private EditText createField(int hintRes) {
        EditText edit = new EditText(context);
        edit.setHint(hintRes);
        edit.setSingleLine(true);
        // The number class with the decimal flag lets the keyboard offer digits and a decimal
        // point, but no sign.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return edit;
    }

    /** The field's number, or 0 when it holds none. */
    private static double parse(EditText edit) {
        try {
            return Double.parseDouble(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
