/*
 * Fires a held link's click after clearing the touch method's pending runnable and span, then
 * drops the span's highlight.
 */
package com.uncopt.android.filebrowser.ui

import android.widget.TextView

internal class LongPressRunnable(
    private val outer: SpanTouchMethod,
    private val span: LinkSpan,
    private val view: TextView
) : Runnable {
    override fun run() {
        outer.pendingRunnable = null
        outer.currentSpan = null
        span.onClick(view)
        span.highlighted = false
    }
}
