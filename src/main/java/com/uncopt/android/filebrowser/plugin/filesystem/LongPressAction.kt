/*
 * Runs when a link's long-press timer fires: it clears the span's pressed state, cancels the
 * enclosing row's own long press and touch gesture, then toasts the link's decoded URL.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.net.Uri
import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast

internal class LongPressAction(private val owner: SpanTouchListener,
                      private val widget: TextView,
                      private val span: LinkSpan,
                      private val event: MotionEvent): () -> Unit {

    override fun invoke() {
        span.pressedEvent = null

        // Send a cancel event to the row view
        val eventCancel = MotionEvent.obtain(event.downTime,
            System.currentTimeMillis(), MotionEvent.ACTION_CANCEL, event.x, event.y, 0)

        val rowView = owner.findRowView(widget)

        rowView?.cancelLongPress()

        // The cancel keeps the original down time, so it ends the same gesture the row saw begin.
        rowView?.dispatchTouchEvent(eventCancel)

        val text = Uri.decode(span.url)
        Toast.makeText(widget.context, text, Toast.LENGTH_SHORT).show()
    }
}
