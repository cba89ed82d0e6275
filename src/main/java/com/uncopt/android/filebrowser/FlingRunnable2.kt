/*
 * Steps a fling one frame per run: it advances the listener's shared Scroller, moves the view by
 * the x change since lastX, and reposts itself until scrolling ends, then clears dragging and
 * lastX.
 */
package com.uncopt.android.filebrowser

import android.view.View

class FlingRunnable2(private val owner: FlingTouchListener2, private val view: View): Runnable {
    /**
     * Snapshot compared in run; a later touch-down increments flingId.
     */
    private val postedFlingId = owner.flingId

    override fun run() {
        // A newer touch-down has stopped this fling, and its drag is not cleared here.
        if (postedFlingId != owner.flingId) {
            return
        }
        if (owner.scroller.isFinished) {
            owner.dragging = false
            owner.lastX = -1
        } else {
            val running = owner.scroller.computeScrollOffset()

            val newX = owner.scroller.currX

            owner.view.offsetLeftAndRight(newX - owner.lastX)

            owner.lastX = newX

            if (running) {
                view.post(this)
            } else {
                owner.dragging = false
                owner.lastX = -1
            }
        }
    }
}
