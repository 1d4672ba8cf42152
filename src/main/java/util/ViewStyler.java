/*
 * Adjusts an activity's window and gives a view a background that switches drawables with its
 * pressed or selected state.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.Window;

public class ViewStyler {

    /** Removes the title bar; call before setContentView. */
    public static void setWindowStyle(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Background showing activeRes while pressed or selected, normalRes otherwise. */
    public static void setStateDrawables(Context context, View view, int normalRes, int activeRes) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, context.getDrawable(activeRes));
        states.addState(new int[]{android.R.attr.state_selected}, context.getDrawable(activeRes));
        // The empty state set matches every state, and StateListDrawable uses the first entry that
        // matches, so this default must go last; added first, it would hide the pressed and
        // selected drawables.
        states.addState(new int[]{}, context.getDrawable(normalRes));
        view.setBackground(states);
    }
}
