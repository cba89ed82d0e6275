/*
 * When invoked, restores the activity's split position using the flag fixed at construction, then
 * signals the activity ready.
 */
package com.uncopt.android.filebrowser

internal class ApplyRefreshCallback(
    private val activity: BootstrapActivity,
    private val arg: Boolean
) : (Runnable) -> Unit {

    override fun invoke(p1: Runnable) {
        applyThenRefresh(p1)
    }

    fun applyThenRefresh(runnable: Runnable) {
        BootstrapActivity.restoreSplitPositionFromActivity(activity, arg)
        activity.notifyActivityReady()
    }
}
