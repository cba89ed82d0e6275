/*
 * Wraps a Runnable as a Kotlin () -> Unit, so invoking it runs the Runnable.
 */
package com.uncopt.android.filebrowser.ui

internal class RunnableAction(private val runnable: Runnable) : () -> Unit {
    override fun invoke() = runWrapped()

    fun runWrapped() = runnable.run()

}
