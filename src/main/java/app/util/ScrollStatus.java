package app.util;

import android.view.View;

/**
 * Reports whether a scrollable view is at the start or the end of its content.
 */
public interface ScrollStatus {

    View getView();

    boolean isAtStart();

    boolean isAtEnd();
}
