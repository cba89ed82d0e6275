/*
 * Handler that, on each CONTENT_CHANGED message, replaces any pending copy with one delayed by the
 * plugin's messageDelay. It then asks the adapter to refresh, so refreshes repeat periodically on
 * the given looper.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.isUpdtPaused

class RefreshHandler2(private val adapter : FileInfoAdapter, private val fileInfoAdapter : FileInfoAdapter, looper : Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        if (msg != null && msg.what == What.CONTENT_CHANGED.value) {
            // Drop pending CONTENT_CHANGED messages and schedule the next one after the plugin's delay.
            removeMessages(What.CONTENT_CHANGED.value)
            sendEmptyMessageDelayed(What.CONTENT_CHANGED.value, adapter.plugin.messageDelay)

            // The next message is already scheduled, so a paused adapter skips only this refresh
            // and polling continues.
            if (adapter.isUpdtPaused()) return

            // Dispatch 'notifyChange'
            adapter.notifyChange(adapter.plugin, fileInfoAdapter, adapter.item, adapter.itemList, adapter.sortBy)
        }
    }
}
