package util;

import android.view.View;

public class RecyclerUtil {

    /** Sets the view's over-scroll mode (View.OVER_SCROLL_ALWAYS, _IF_CONTENT_SCROLLS or _NEVER). */
    public static void setOverScrollMode(View view, int mode) {
        view.setOverScrollMode(mode);
    }
}
