/*
 * Signals the activity ready each time it is invoked with a runnable.
 */
package com.uncopt.android.filebrowser

internal class RefreshCallback(
    private val activity: BootstrapActivity
) : (Runnable) -> Unit {

    override fun invoke(p1: Runnable) {
        refreshList(p1)
    }

    fun refreshList(runnable: Runnable) {
        activity.notifyActivityReady()
    }
}
