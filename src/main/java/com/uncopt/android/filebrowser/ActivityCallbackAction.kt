/*
 * Binds a callback to one fixed activity so it can run later as a no-argument action; invoke just
 * delegates to invokeCallback.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.FragmentActivity

internal class ActivityCallbackAction(private val callback: (FragmentActivity) -> Unit,
                                      private val activity: FragmentActivity): () -> Unit {
     fun invokeCallback() {
        callback.invoke(activity)
    }

    override fun invoke() {
        invokeCallback()
    }
}
