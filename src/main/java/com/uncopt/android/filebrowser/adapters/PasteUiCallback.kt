/*
 * Holds the paste manager, lock, destination and adapter that OverwriteDialogTask reads. When
 * invoked with an activity, it posts that task to the activity's UI thread, where the dialog is
 * built under the lock and sent to the handler.
 */
package com.uncopt.android.filebrowser.adapters

import android.support.v4.app.FragmentActivity
import android.widget.ListAdapter
import java.util.concurrent.locks.ReentrantLock

/**
 * Launch the Overwrite Process Dialog in the UI thread.
 */
internal class PasteUiCallback(
    val paste: PasteManager,
    val lock: ReentrantLock,
    val destination: String,
    val adapter: ListAdapter
) : (FragmentActivity) -> Unit {

    fun runOnActivity(activity: FragmentActivity) {
        activity.runOnUiThread(Runnable(OverwriteDialogTask(this, activity)))
    }

    override fun invoke(activity: FragmentActivity) {
        this.runOnActivity(activity)
    }
}
