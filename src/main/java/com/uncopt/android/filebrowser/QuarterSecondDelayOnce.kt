/*
 * Sleeps the calling thread 250 milliseconds on every invocation, like QuarterSecondDelay.
 */
package com.uncopt.android.filebrowser

object QuarterSecondDelayOnce : () -> Unit {
    override fun invoke() {
        pause()
    }

    fun pause() {
        Thread.sleep(250L)
    }
}
