/*
 * Waits on a background thread until FileBrowserInstance supplies an activity for the given stack,
 * then runs the callback with it, posting it to that activity's UI thread when onUiThread is true.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.stack.Stack

internal class ActivityWaitThread(private val callback: (FragmentActivity) -> Unit,
                                  private val stack: Stack, private val onUiThread: Boolean, name: String):
        Thread(name) {
    override fun run() {
        // Polls once a second until an activity for the stack is available
        var activity: FragmentActivity? =
                FileBrowserInstance.getActivity(stack)
        // There is no timeout, so if no activity ever appears for the stack, the loop keeps
        // running.
        while (activity == null) {
            Thread.sleep(1000L)
            activity = FileBrowserInstance.getActivity(stack)
        }
        if (onUiThread)
            activity!!.runOnUiThread { callback(activity!!) }
        else
            callback(activity!!)
    }
}
