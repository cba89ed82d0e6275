/*
 * Steps a SplitView's scroller one frame per post and moves the split to each new x position. When
 * a fling ends near the start or near targetPosition, it starts a short scroll that snaps the
 * split onto that edge. It keeps re-posting itself on the view until the scroller finishes, then
 * clears the flinging and snapping flags.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View

class SplitEdgeSnapRunnable(
    private val splitView: SplitView,
    private val targetPosition: Int,
    private val view: View
) : Runnable {
    override fun run() {
        if (SplitView.getScrollerOf(splitView).isFinished) {
            SplitView.setFlingingOf(splitView, false)
            SplitView.setSnappingOf(splitView, false)
        } else {
            val hasNext = SplitView.getScrollerOf(splitView).computeScrollOffset()
            val currX = SplitView.getScrollerOf(splitView).currX
            SplitView.movePositionOf(splitView, currX)
            // Re-posts while the scroller still has frames and has not reached its final x.
            if (currX != SplitView.getScrollerOf(splitView).finalX && hasNext) {
                view.post(this)
            } else {
                SplitView.setFlingingOf(splitView, false)
                // Once the fling stops within snap distance of either edge, scroll the rest of the way to it
                if (splitView.getmPosition() > 0 && splitView.getmPosition() < SplitView.getSnapDistanceOf(splitView)) {
                    val distanceToStart = -splitView.getmPosition()
                    // Duration grows with the square of the distance: 30 px away gives 900 / 10 =
                    // 90 ms.
                    val time: Long = distanceToStart * distanceToStart / 10L.toLong()
                    // The snapping flag keeps later posts from restarting the snap scroll on each
                    // frame.
                    if (!SplitView.isSnappingOf(splitView)) {
                        SplitView.setSnappingOf(splitView, true)
                        SplitView.getScrollerOf(splitView).startScroll(splitView.getmPosition(), 0, distanceToStart, 0, time.toInt())
                    }
                    view.post(this)
                } else if (splitView.getmPosition() < targetPosition && targetPosition - splitView.getmPosition() < SplitView.getSnapDistanceOf(splitView)) {
                    val distanceToEnd = targetPosition - splitView.getmPosition()
                    val time = (distanceToEnd * distanceToEnd / 10L.toLong()).toInt()
                    if (!SplitView.isSnappingOf(splitView)) {
                        SplitView.setSnappingOf(splitView, true)
                        SplitView.getScrollerOf(splitView).startScroll(splitView.getmPosition(), 0, distanceToEnd, 0, time)
                    }
                    view.post(this)
                } else {
                    SplitView.setSnappingOf(splitView, false)
                }
            }
        }
    }
}
