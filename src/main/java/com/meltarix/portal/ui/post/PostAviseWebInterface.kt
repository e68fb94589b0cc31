/*
 * Passes two page events on to a listener that the host supplies.
 */
package com.meltarix.portal.ui.post

import android.webkit.JavascriptInterface

/**
 * The calls the Post Avise web app makes into the app (as "MaM_Mail_App").
 */
class PostAviseWebInterface(private val listener: PostAviseInterfaceListener) {

    interface PostAviseInterfaceListener {
        fun onReady()
        fun closeWebApp()
    }

    /**
     * Page scripts call this on a WebView background thread, not the main thread; the call is
     * forwarded without switching threads.
     */
    @JavascriptInterface
    fun onReady() = listener.onReady()

    @JavascriptInterface
    fun closeWebApp() = listener.closeWebApp()
}
