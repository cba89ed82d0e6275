/*
 * Shows a menu icon that becomes a rotating spinner while processes run and returns to its normal
 * icon once they finish. While attached, it listens to the process of every Stack. The started,
 * stopped and failed callbacks set or clear the running flag, and onDraw animates only while that
 * flag is set.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.support.v4.view.ViewCompat
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.stack.ProcessListener
import com.uncopt.android.filebrowser.stack.Stack

/**
 * Process menu icon that shows a spinner while processes are running.
 */
internal class ProcessMenuImageView(menuItem2: MenuItem, private val resources: Resources, private val context: Context, superContext: Context, menuItem: MenuItem, hideIcon: Boolean)
    : MenuItemImageView(superContext, menuItem, hideIcon), ProcessListener {
    /**
     * True while the spinner drawable is shown; onDraw keeps animating only while this is set.
     */
    private var running = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        for (stack in Stack.values()) {
            stack.process.addListener(this)
        }
        // Syncs the icon with work already under way when the view attaches: started switches to
        // the spinner if processes remain, and stopped restores the icon if none remain.
        started(Runnable { })
        stopped(Runnable { })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        for (stack in Stack.values()) {
            stack.process.removeListener(this)
        }
        cancel()
    }

    override fun onDraw(canvas: Canvas) {
        if (running) {
            val time = drawingTime
            // Example: a drawingTime of 4500 gives 4500 % 3000 = 1500, then 1500 * 10000 / 3000 =
            // 5000, which is half a turn.
            val SPINNER_ROTATION_PERIOD_MS = 3000
            // one full turn per period, mapped onto the drawable's 0..10000 levels
            val level = time % SPINNER_ROTATION_PERIOD_MS * 10000 / SPINNER_ROTATION_PERIOD_MS
            setImageLevel(level.toInt())
            // Requests the next frame, so the spinner keeps turning until running is cleared.
            ViewCompat.postInvalidateOnAnimation(this)
        }
        super.onDraw(canvas)
    }

    override fun menuIconChanged(item: MenuItem) {

    }

    override fun started(doAfter: Runnable) {
        // The running check keeps repeated start callbacks from resetting the drawable each time.
        if (!running && getRemainingProcesses() > 0) {
            running = true
            setImageResource(R.drawable.spinner)
        }
    }

    override fun stopped(doAfter: Runnable) {
        if (getRemainingProcesses() == 0 && running) {
            running = false
            val alpha = resources.getInteger(R.integer.scale3c)
            setImageDrawable(FileBrowserInstance.getDrawable(menuItem.iconR, alpha))
        }
    }

    override fun cancel() {
        if (!running) {
            running = false
            val alpha = resources.getInteger(R.integer.scale3c)
            setImageDrawable(FileBrowserInstance.getDrawable(menuItem.iconR, alpha))
        }
    }

    override fun failed(doAfter: Runnable) {
        if (getRemainingProcesses() == 0 && running) {
            running = false
            val alpha = resources.getInteger(R.integer.scale3c)
            setImageDrawable(FileBrowserInstance.getDrawable(menuItem.iconR, alpha))
        }
    }
}
