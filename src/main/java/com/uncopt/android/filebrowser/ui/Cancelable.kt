/*
 * Tracks started tasks by their abort runnables, so a view can cancel what it launched.
 */
package com.uncopt.android.filebrowser.ui

/**
 * A view that holds the aborts of the tasks it started until they stop or it cancels them.
 */
interface Cancelable {
    /**
     * Holds each abort from started to stopped.
     */
    var aborts: MutableSet<Runnable>

    val isRunning: Boolean

    fun cancel()

    fun started(abort: Runnable)

    fun stopped(abort: Runnable)
}
