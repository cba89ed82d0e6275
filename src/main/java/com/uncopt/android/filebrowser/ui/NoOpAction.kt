/*
 * A shared callback whose invocation does nothing and returns Unit.
 */
package com.uncopt.android.filebrowser.ui

object NoOpAction : () -> Unit {
    fun doNothing(): Unit = Unit
    override fun invoke() = doNothing()
}
