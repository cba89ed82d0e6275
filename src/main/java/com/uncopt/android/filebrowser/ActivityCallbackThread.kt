/*
 * Runs a callback against one fixed activity on a new named thread once start is called.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.FragmentActivity

internal class ActivityCallbackThread(private val callback: (FragmentActivity) -> Unit,
                                      private val activity: FragmentActivity, name: String)
    : Thread(name) {
    override fun run() {
        callback.invoke(activity)
    }
}
