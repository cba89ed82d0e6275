/*
 * Restores the activity's split position when invoked, using the flag given at construction rather
 * than the received value.
 */
package com.uncopt.android.filebrowser

internal class FlagCallback(
    private val activity: BootstrapActivity,
    private val arg: Boolean
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        applyFlag(p1)
    }

    fun applyFlag(value: Boolean) {
        BootstrapActivity.restoreSplitPositionFromActivity(activity, arg)
    }
}
