/*
 * Another singleton callback that does nothing when invoked.
 */
package com.uncopt.android.filebrowser.ui

object NoOpCallback : () -> Unit {
    fun doNothing() {
    }

    override fun invoke() = doNothing()
}
