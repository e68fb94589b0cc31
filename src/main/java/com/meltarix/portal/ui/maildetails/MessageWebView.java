/*
 * WebView whose timer methods map to its own onResume and onPause, so a mail body can be resumed
 * or paused along with its page.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view showing a mail body. Its timers (animations, layout) run only while the page is in front.
 */
public class MessageWebView extends WebView {

    public MessageWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets the body's timers run again (page resumed). */
    public void scheduleTimer() {
        onResume();
    }

    /** Stops the body's timers (page paused). */
    public void cancelTimer() {
        onPause();
    }
}
