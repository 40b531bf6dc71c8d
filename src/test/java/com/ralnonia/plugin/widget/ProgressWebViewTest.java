/*
 * Checks that ProgressWebView keeps its ProgressBar as its first child. updateProgress below 100
 * shows the bar and attaches it again, while 100 hides and detaches it. Scrolling moves the bar's
 * AbsoluteLayout position to the scroll offset and reports the new and old offsets to the custom
 * scroll listener.
 */
package com.ralnonia.plugin.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressWebViewTest {
    private final ProgressWebView webView =
            new ProgressWebView(Robolectric.setupActivity(android.app.Activity.class), null);
    /**
     * Taken once at index 0; after being detached at 100, the same instance must come back as a
     * child.
     */
    private final ProgressBar bar = (ProgressBar) webView.getChildAt(0);

    @Test
    public void barShowsWhileLoadingAndGoesAtTheEnd() {
        // Starts hidden so that the check proves updateProgress made it visible.
        bar.setVisibility(View.GONE);
        webView.updateProgress(40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(webView, bar.getParent());

        webView.updateProgress(100);
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(bar.getParent());

        webView.updateProgress(10);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(webView, bar.getParent());
    }

    @Test
    public void barStaysPinnedWhileScrollingAndTheListenerHears() {
        int[] heard = new int[4];
        // The listener name is spelled as the widget declares it.
        webView.setOnCustomScroolChangeListener((x, y, oldX, oldY) -> {
            heard[0] = x;
            heard[1] = y;
            heard[2] = oldX;
            heard[3] = oldY;
        });
        webView.scrollTo(5, 120);

        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) bar.getLayoutParams();
        assertEquals(5, lp.x);
        assertEquals(120, lp.y);
        // The old offsets are 0 and 0 because the view starts unscrolled.
        assertArrayEquals(new int[]{5, 120, 0, 0}, heard);
    }
}
