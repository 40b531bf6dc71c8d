/*
 * Provides a WebView with a thin horizontal progress bar laid over its top edge, driven by the
 * page load progress that its own chrome client reports. The bar is hidden and detached when
 * progress reaches 100, then re-attached on the next update below 100. On each scroll the bar is
 * moved to the new scroll offset so it stays at the top of the visible area, and the scroll change
 * is then passed to an optional listener. Replacing the chrome client through setWebChromeClient
 * stops these progress updates.
 */
package com.ralnonia.plugin.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import io.dcloud.uniplugin.R;

public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attr) {
        super(context, attr);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 3 pixels high, placed at x 0 and y 0 in the WebView's content coordinates.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(progressBar);
        setProgressbarDrawable(context.getResources().getDrawable(R.drawable.progressbar));
        // This client is the only caller of updateProgress shown here.
        setWebChromeClient(new ProgressChromeClient());
    }

    public void updateProgress(int progress) {
        // Only exactly 100 hides and detaches the bar; every other value re-attaches it if needed
        // and shows it.
        if (progress == 100) {
            progressBar.setVisibility(GONE);
            removeView(progressBar);
        } else {
            // A later load puts the bar back that the last one removed.
            if (progressBar.getParent() == null)
                addView(progressBar);
            if (progressBar.getVisibility() == GONE)
                progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    /**
     * add loading url listener
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            updateProgress(progress);
            super.onProgressChanged(view, progress);
        }
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The cast depends on the AbsoluteLayout parameters that the constructor set on the bar.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // Content coordinates move with the scroll, so for a page scrolled 400 pixels down y
        // becomes 400 and the bar stays at the visible top.
        lp.x = scrollX;
        lp.y = scrollY;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        // The listener is optional and is called only after the WebView's own scroll handling.
        if (null != scrollListener) {
            scrollListener.onCustomScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    public void setOnCustomScroolChangeListener(ScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    public ScrollChangeListener scrollListener;

    public interface ScrollChangeListener {
        public void onCustomScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * set webview load progress bar style
     */
    public void setProgressbarDrawable(Drawable drawable) {
        try {
            // The given drawable replaces the system indeterminate drawable; any exception here is
            // ignored.
            progressBar.setIndeterminateDrawable(drawable);
            progressBar.setIndeterminate(true);
        } catch (Exception e) {
        }
    }
}
