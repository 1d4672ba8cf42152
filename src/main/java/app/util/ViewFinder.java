package app.util;

import android.app.Activity;
import android.view.View;

/**
 * Looks up views by id in an activity or under a root view.
 */
public class ViewFinder {
    private Activity activity;
    private View root;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public ViewFinder(View root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = activity != null ? activity.findViewById(id) : root.findViewById(id);
        return (T) view;
    }
}
