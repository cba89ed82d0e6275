/*
 * Polls mount entries on a background looper: each CONTENT_CHANGED message schedules the next one
 * after the plugin's messageDelay and, unless the adapter's updates are paused, checks the
 * filtered mount entries against the adapter's list by their string form. If any entry is not in
 * the list, an UpdateListTask carrying the fresh list is posted to FileBrowserInstance.handler,
 * which replaces and re-sorts the adapter's items.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointManager
import com.uncopt.android.filebrowser.sdk.isUpdtPaused

internal class RefreshHandler(val adapter: RootAdapter, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        if (msg?.what == What.CONTENT_CHANGED.value) {
            // Removing pending copies first keeps at most one message queued, so repeated update
            // calls do not multiply the polling.
            removeMessages(What.CONTENT_CHANGED.value)
            sendEmptyMessageDelayed(
                    What.CONTENT_CHANGED.value,
                    adapter.plugin.messageDelay)
            if (!adapter.isUpdtPaused()) {
                // If we found at least 1 new MountEntry, we will update the entire list!
                // => In order to sort the list
                val list = MountPointManager.getFilteredMountEntries(adapter.plugin.id, false)
                for (anItem in list){
                    var isNew = true
                    for(aMEntry in adapter.itemList){
                        if(aMEntry.toString() == anItem.toString()) {
                            isNew = false
                            break
                        }
                    }

                    if (isNew) {
                        // We found a new Item!
                        FileBrowserInstance.handler.post(UpdateListTask(this, list))
                        break
                    }
                }
            }
        }
    }
}
