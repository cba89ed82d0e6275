/*
 * Lets the user drag a view sideways and, on release, keeps it moving with a Scroller fling driven
 * by reposted runnables. Move events shift the view by horizontal deltas. lastX holds the last
 * applied position, and -1 means no drag or fling is running. flingId ties each posted animation
 * loop to one gesture, so a new touch can stop an old loop. Down, up, velocity and cancel events
 * also report text through the activity.
 */
package com.uncopt.android.filebrowser

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller

internal class FlingTouchListener(
    private val activity: BootstrapActivity,
    val view: View
) : View.OnTouchListener {

    private val touchSlop: Int = ViewConfiguration.get(view.context)!!.scaledTouchSlop

    private var dragging: Boolean = false
    /**
     * A value of -1 marks idle. A new down checks it to tell whether a fling may still be moving
     * the view.
     */
    private var lastX: Int = -1
    private val scroller: Scroller = Scroller(view.context)
    private var velocityTracker: VelocityTracker? = null
    /**
     * Bumped on a down that interrupts a drag or fling, so that runnables posted by an earlier
     * release see a different id and stop.
     */
    private var flingId: Int = 0
    private val flingEnabled: Boolean = false

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view == null || event == null) {
            return false
        }
        val action = event.action
        val x = Math.round(event.x)
        // Masking strips the pointer index bits before the action is compared.
        val actionMasked = action and MotionEvent.ACTION_MASK
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            BootstrapActivity.showMessageFromActivity(activity, "Down [" + x + "]")
            velocityTracker = VelocityTracker.obtain()
            if (lastX != -1) {
                scroller.forceFinished(true)
                flingId++
            }
            dragging = true
            lastX = x
            // Returning true claims the gesture, so the later move and up events reach this
            // listener.
            return true
        } else {
            if (actionMasked == MotionEvent.ACTION_MOVE) {
                if (dragging) {
                    velocityTracker?.addMovement(event)
                    val offset = x - lastX
                    // Shifts the listener's own view, not the touched one, by the change since the
                    // last event. For example, lastX 100 and x 112 move it 12 px right.
                    this.view.offsetLeftAndRight(offset)
                    lastX = x
                    return true
                }
                return false
            }
            if (actionMasked == MotionEvent.ACTION_UP) {
                // A unit of 1000 gives the velocity in pixels per second, measured from the move
                // events added while dragging.
                velocityTracker?.computeCurrentVelocity(1000)
                BootstrapActivity.showMessageFromActivity(activity, "Up [" + x + "]")
                val velocity = velocityTracker?.xVelocity ?: 0f
                BootstrapActivity.showMessageFromActivity(activity, "Velocity: $velocity")
                // Extra fling duration grows logarithmically with the release velocity
                val log = Math.log(velocity + 1.0)
                val factor = Math.round(log / 1000).toInt()
                scroller.extendDuration(factor)
                // The fling starts at the release x with the measured velocity, bounded to x from
                // 0 to 280 and y from 0 to 1.
                scroller.fling(
                    x,
                    0,
                    Math.round(velocity),
                    0,
                    0,
                    280,
                    0,
                    1
                )
                // Moves the view step by step until the scroller finishes
                val postedFlingId = flingId
                // The loop captures the current id, so a later down that bumps flingId makes it
                // return without moving the view.
                view.post(object : Runnable {
                    override fun run() {
                        if (postedFlingId != flingId) {
                            return
                        }
                        if (scroller.isFinished) {
                            // Ends the drag and returns lastX to idle once the scroller is done.
                            dragging = false
                            lastX = -1
                        } else {
                            // Advances the animation to the current time and reports whether it is
                            // still running. The view then moves by the difference from the last
                            // position, and the runnable reposts itself until the fling ends.
                            val computeScrollOffset = scroller.computeScrollOffset()
                            val currX = scroller.currX
                            this@FlingTouchListener.view.offsetLeftAndRight(currX - lastX)
                            lastX = currX
                            if (computeScrollOffset) {
                                view.post(this)
                            } else {
                                dragging = false
                                lastX = -1
                            }
                        }
                    }
                })
                return true
            } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
                BootstrapActivity.showMessageFromActivity(activity, "Cancel [" + x + "]")
                // Cancel drops the tracker and all drag state and returns false.
                velocityTracker = null
                lastX = -1
                dragging = false
                return false
            }
        }
        return false
    }
}
