/*
 * Moves a SplitView along its running scroll one step per post, re-posting on the view until the
 * scroller's final x is reached; a finished scroller clears snapping.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View

class SplitScrollRunnable(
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
