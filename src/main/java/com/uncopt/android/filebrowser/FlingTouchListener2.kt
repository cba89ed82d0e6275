/*
 * Lets the user drag a view sideways and fling it. A touch-down starts a drag and stops any
 * running fling. A move shifts the view by the x change. Lifting the finger starts a Scroller
 * fling that is posted as a FlingRunnable2. That runnable reads and writes dragging, lastX,
 * flingId and scroller. A lastX of -1 means that no drag or fling is under way.
 */
package com.uncopt.android.filebrowser

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller

class FlingTouchListener2(private val activity: PickActivity, val view: View) : View.OnTouchListener {

    private val touchSlop = ViewConfiguration.get(view.context)!!.scaledTouchSlop

    private var velocityTracker: VelocityTracker? = null
    var dragging = false
    var lastX = -1
    /**
     * Counts the flings that a new touch-down has forced to finish; a FlingRunnable2 of an older
     * fling stops at once.
     */
    var flingId = 0
    private val enabled = false
    internal val scroller: Scroller

    init {
        this.scroller = Scroller(view.context)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        var handled = false

        if (view != null && event != null) {

            val action = event.action

            val x = Math.round(event.x)

            when (action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    activity.logMessage("Down [$x]")
                    velocityTracker = VelocityTracker.obtain()
                    // A lastX other than -1 means a drag or fling is still running, so the old
                    // fling is ended and its runnable made stale.
                    if (lastX != -1) {
                        scroller.forceFinished(true)
                        flingId++
                    }
                    lastX = x
                    dragging = true

                    handled = true
                }
                MotionEvent.ACTION_UP -> {
                    velocityTracker?.computeCurrentVelocity(1000)

                    activity.logMessage("Up [$x]")

                    // In pixels per second, as set by computeCurrentVelocity(1000); 0 when no
                    // tracker exists.
                    val velocity = velocityTracker?.xVelocity ?: 0f

                    activity.logMessage("Velocity: $velocity")

                    var duration = Math.round(Math.log(velocity.toDouble() + 1) / 1000).toInt()

                    scroller.extendDuration(duration)
                    // Starts at the lifted x with y fixed at 0; the final x is bounded to 0..280
                    // and y to 0..1.
                    scroller.fling(
                            x,
                            0,
                            Math.round(velocity),
                            0, 0, 280, 0, 1)

                    view.post(FlingRunnable2(this, view))

                    handled = true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (dragging) {
                        velocityTracker?.addMovement(event)

                        // Moves this.view, the view given at construction, not the touched view
                        // parameter.
                        this.view.offsetLeftAndRight(x - lastX)

                        lastX = x

                        handled = true
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    activity.logMessage("Cancel [$x]")
                    velocityTracker = null
                    lastX = -1
                    dragging = false
                }
            }
        }

        return handled
    }
}
