package app.util;

import android.content.Context;

public class DensityUtils {

    /** Converts dp to whole pixels for the context's screen density (rounded). */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
