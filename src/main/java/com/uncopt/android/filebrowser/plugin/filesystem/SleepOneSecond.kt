/*
 * Pauses the calling thread for one second between cleanup passes.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

object SleepOneSecond : () -> Unit {
    override fun invoke() {
        sleep()
    }

    fun sleep() {
        Thread.sleep(1000)
    }
}
