/*
 * Blocks the calling thread for 250 milliseconds each time it is invoked.
 */
package com.uncopt.android.filebrowser

object QuarterSecondDelay : () -> Unit {
    override fun invoke() {
        pause()
    }

    fun pause() {
        Thread.sleep(250L)
    }
}
