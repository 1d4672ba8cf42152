/*
 * Checks HorizontalScrollHelper's start and end reports against a HorizontalScrollView that
 * Robolectric really measures and lays out. Content narrower than the 200 px viewport counts as
 * both at the start and at the end. Wider content is at the start at offset 0 and reaches the end
 * only when scrolled by content width minus viewport width.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.HorizontalScrollView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HorizontalScrollHelperTest {

    /** A 200 px wide scroll view, laid out, holding content of the given width. */
    private static HorizontalScrollView scrollViewWithContent(int contentWidth) {
        Context context = RuntimeEnvironment.getApplication();
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        View content = new View(context);
        // The scroll view measures its child with an unspecified width, so the minimum width sets it.
        content.setMinimumWidth(contentWidth);
        scrollView.addView(content);
        scrollView.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        // Layout gives the view and its child real widths; without it both are 0 and every case
        // would look like content that fits.
        scrollView.layout(0, 0, 200, 100);
        return scrollView;
    }

    @Test
    public void contentThatFitsIsAtStartAndEnd() {
        HorizontalScrollHelper helper = new HorizontalScrollHelper(scrollViewWithContent(100));
        assertTrue(helper.isAtStart());
        assertTrue(helper.isAtEnd());
    }

    @Test
    public void wideContentReportsScrollPosition() {
        HorizontalScrollView scrollView = scrollViewWithContent(500);
        HorizontalScrollHelper helper = new HorizontalScrollHelper(scrollView);
        assertTrue(helper.isAtStart());
        assertFalse(helper.isAtEnd());

        // 150 lies between 0 and the largest offset of 300 (500 - 200), so neither edge is
        // reached.
        scrollView.scrollTo(150, 0);
        assertFalse(helper.isAtStart());
        assertFalse(helper.isAtEnd());

        // 300 = 500 - 200 is the largest offset, so the right edge is in view.
        scrollView.scrollTo(300, 0);
        assertFalse(helper.isAtStart());
        assertTrue(helper.isAtEnd());
    }
}
