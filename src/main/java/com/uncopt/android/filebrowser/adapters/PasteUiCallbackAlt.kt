/*
 * Has the same shape as PasteUiCallback, but the constructor takes adapter before destination.
 * Invoking it with an activity posts a ShowOverwriteWarning, built from this callback and the
 * activity, to that activity's UI thread.
 */
package com.uncopt.android.filebrowser.adapters

import android.support.v4.app.FragmentActivity
import android.widget.ListAdapter
import java.util.concurrent.locks.ReentrantLock

/**
 * Launch the Overwrite Warning Dialog in the UI thread.
 */
internal class PasteUiCallbackAlt(
    val paste: PasteManager,
    val lock: ReentrantLock,
    val adapter: ListAdapter,
    val destination: String
) : (FragmentActivity) -> Unit {

    fun runOnActivity(activity: FragmentActivity) {
        activity.runOnUiThread(Runnable(ShowOverwriteWarning(
            this,
            activity)))
    }

    override fun invoke(activity: FragmentActivity) {
        this.runOnActivity(activity)
    }
}
