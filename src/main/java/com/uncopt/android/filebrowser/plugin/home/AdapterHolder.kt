/*
 * Built on the main looper, so handleMessage always runs on the UI thread whichever thread sends
 * the message; only ROOT_CHANGED does anything, and other codes are ignored.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.task.TaskExecutor

/**
 * The home list's handler, made on the UI thread when the list connects. ROOT_CHANGED (a plugin,
 * bookmark or visibility switch changed) rebuilds the sections off the UI thread, then swaps them
 * into the list on it.
 */
internal class AdapterHolder(val adapter: RootAdapter) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        if (msg.what == What.ROOT_CHANGED.value) {
            // Several switches changed at once give one rebuild.
            removeMessages(What.ROOT_CHANGED.value)
            // Only the pending duplicates are dropped; the message being handled still starts one
            // rebuild, and both functions get this holder to reach the adapter.
            TaskExecutor.schedule(InitItemsFunction(this), success = UpdateItemsFunction(this))
        }
    }
}
