/*
 * Tracks touches on a TextView that holds LinkSpans. A down over the text marks the span under the
 * finger as pressed and posts a LongPressAction, while up, cancel or moving off the text undoes
 * both through reset. The listener keeps one active span and one pending runnable in fields, and
 * onTouch returns false so the view still handles each event.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView

import com.uncopt.android.filebrowser.ViewIds

class SpanTouchListener : View.OnTouchListener {

    private var activeSpan: LinkSpan? = null
    private var pendingLongPress: Runnable? = null

    /**
     * Removing the posted runnable stops a long press from firing after the finger leaves; the
     * invalidate redraws the widget once the span's pressed event is cleared.
     */
    fun reset(widget: TextView) {
        pendingLongPress?.let { widget.removeCallbacks(it) }
        pendingLongPress = null
        activeSpan?.pressedEvent = null
        widget.invalidate()
        activeSpan = null
    }

    private fun onSpanPressed(
        event: MotionEvent, delayOffset: Int,
        x: Int, y: Int, widget: TextView, buffer: Spanned
    ) {
        // Only the first layout line is queried, so the offset depends on the horizontal position
        // alone, shifted into text coordinates by padding and scroll.
        val off = widget.layout.getOffsetForHorizontal(0, (x - widget.totalPaddingLeft + widget.scrollX).toFloat())

        val spans = buffer.getSpans(off, off, LinkSpan::class.java)
        if ((spans?.size ?: 0) > 0) {
            val span = spans!![0]
            span?.pressedEvent = event
            widget.invalidate()
            activeSpan = span

            if (span != null) {
                val pressEvent = span.pressedEvent

                // Initiate the long press timer.
                if (pressEvent != null) {
                    pendingLongPress = Runnable(LongPressAction(this, widget, span, pressEvent))
                }
            }

            // The delay is the system long-press timeout minus 100 ms and delayOffset; for
            // example, a 500 ms timeout with offset 0 posts after 400 ms.
            widget.postDelayed(pendingLongPress,
                (ViewConfiguration.getLongPressTimeout() - 100 - delayOffset).toLong()
            )
        }
    }

    // True when x lies within the measured width of the text.
    private fun isOverText(x: Int, y: Int, widget: TextView, buffer: Spanned): Boolean {
        return (x - widget.totalPaddingLeft + widget.scrollX).toFloat() < widget.paint.measureText(widget.text.toString()) + widget.totalPaddingRight
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        val widget = v as? TextView ?: return false
        val text = widget.text

        if (event == null) {
            return false
        }

        val text1 = text as? Spanned ?: return false

        val action = event.action
        val x = event.x.toInt()
        val y = event.y.toInt()

        if (action == MotionEvent.ACTION_UP) {
            reset(widget)
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (isOverText(x, y, widget, text1)) {
                onSpanPressed(event, 0, x, y, widget, text1)
            }
        }
        else if (action == MotionEvent.ACTION_MOVE) {
            if (!isOverText(x, y, widget, text1)) {
                reset(widget)
            }
        }
        else if (action == MotionEvent.ACTION_CANCEL) {
            reset(widget)
        }
        return false
    }

    // Walks up the parents to the enclosing row or cell view.
    internal fun findRowView(v: View?): View? {
        var v = v
        // Stops at the first ancestor whose id is row_or_cell, or yields null once a parent is not
        // a View.
        while (v != null && v.id != ViewIds.row_or_cell) {
            v = v.parent as? View
        }
        return v
    }
}
