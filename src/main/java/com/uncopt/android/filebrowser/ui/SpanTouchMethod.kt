/*
 * Turns touches on link spans in a text view into long-press clicks while keeping normal
 * scrolling. A down on a span highlights it and posts a LongPressRunnable after the system
 * long-press timeout. pendingRunnable and currentSpan hold that press until the runnable fires or
 * cancelPending clears them. An up, or a move onto another span or off every span, cancels the
 * press, so a quick tap never clicks.
 */
package com.uncopt.android.filebrowser.ui

import android.text.Layout
import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

class SpanTouchMethod : ScrollingMovementMethod() {
    internal var pendingRunnable: Runnable? = null
    internal var currentSpan: LinkSpan? = null

    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        if (widget == null || event == null) {
            return super.onTouchEvent(widget, buffer, event)
        }
        val action = event.action
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN &&
            action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(widget, buffer, event)
        }
        // Map the touch to a text offset by dropping padding and adding scroll, so a touch at y 10
        // with top padding 4 and scrollY 100 lands at layout y 106.
        var x = event.x.toInt()
        var y = event.y.toInt()
        x -= widget.totalPaddingLeft
        y -= widget.totalPaddingTop
        x += widget.scrollX
        y += widget.scrollY
        val layout = widget.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())
        // Link spans under the touch point
        var link: Array<LinkSpan>? = null
        if (buffer != null) {
            link = buffer.getSpans(off, off, LinkSpan::class.java)
        }
        // Off any span, a down still goes to scrolling with the pending press kept, while other
        // actions cancel it.
        if (link == null || link.size <= 0) {
            if (action != MotionEvent.ACTION_DOWN) {
                cancelPending(widget)
                widget.invalidate()
            }
            return super.onTouchEvent(widget, buffer, event)
        }
        when (action) {
            MotionEvent.ACTION_UP -> {
                cancelPending(widget)
                return false
            }
            MotionEvent.ACTION_DOWN -> {
                // Drop an earlier press so only one runnable is posted at a time.
                if (pendingRunnable != null) {
                    widget.removeCallbacks(pendingRunnable)
                }
                currentSpan = link[0]
                pendingRunnable = LongPressRunnable(this, link[0], widget)
                link[0].highlighted = true
                widget.invalidate()
                widget.postDelayed(pendingRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Sliding within the same span keeps the press alive.
                if (link[0] != currentSpan) {
                    cancelPending(widget)
                    return false
                }
                return true
            }
            else -> return super.onTouchEvent(widget, buffer, event)
        }
    }

    /** Drops the pending click and the highlight of its span. */
    private fun cancelPending(widget: TextView) {
        pendingRunnable?.let {
            widget.removeCallbacks(it)
        }
        currentSpan?.highlighted = false
        pendingRunnable = null
        currentSpan = null
    }
}
