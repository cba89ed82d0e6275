/*
 * Advances a SplitView's scroller one step per post and moves the split to its current x,
 * re-posting on the view until the final x is reached; a finished scroller clears snapping.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View

class SplitFlingRunnable(
    private val splitView: SplitView,
    private val view: View
) : Runnable {
    override fun run() {
        if (SplitView.getScrollerOf(splitView).isFinished) {
            SplitView.setSnappingOf(splitView, false)
        } else {
            val hasNext = SplitView.getScrollerOf(splitView).computeScrollOffset()
            val currX = SplitView.getScrollerOf(splitView).currX
            SplitView.movePositionOf(splitView, currX)
            if (currX != SplitView.getScrollerOf(splitView).finalX && hasNext) {
                view.post(this)
            }
        }
    }
}
