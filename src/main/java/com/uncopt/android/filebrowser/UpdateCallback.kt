/*
 * Signals the activity ready and then restores its split position with the construction flag, the
 * reverse of ApplyRefreshCallback's order.
 */
package com.uncopt.android.filebrowser

internal class UpdateCallback(
    private val activity: BootstrapActivity,
    private val arg: Boolean
) : (Runnable) -> Unit {

    override fun invoke(p1: Runnable) {
        applyAndUpdate(p1)
    }

    fun applyAndUpdate(runnable: Runnable) {
        activity.notifyActivityReady()
        BootstrapActivity.restoreSplitPositionFromActivity(activity, arg)
    }
}
