/*
 * Lists the plugin's filtered mount entries, sorted by category, as the children of the root item.
 * The list is filled on construction and by refresh. connect starts a HandlerThread running a
 * RefreshHandler, update sends that handler CONTENT_CHANGED to start its polling, and disconnect
 * quits the thread. connect must run before update, because update does nothing while handler is
 * null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointManager
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemAdapter
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.pauseUpdt
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * List adapter for the root item, listing the available mount entries.
 */
internal class RootAdapter(plugin: Plugin, val root: Item, id: AtomicInteger, displayAs: Byte, sortBy: Byte, stackId: Int)
: ItemAdapter(plugin, root, displayAs, sortBy, stackId) {
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    val itemList: MutableList<FastSortItem> = ArrayList(8)

    init {
        // Counts each adapter that is built, in a counter shared with the caller.
        id.incrementAndGet()
        refresh()
    }


    fun refresh() {
        itemList.clear()
        itemList.addAll(MountPointManager.getFilteredMountEntries(plugin.id, false))
        Collections.sort(itemList, CategoryComparator())
    }

    override val isSelectable: Boolean get() {
        return true
    }

    override fun isEnabled(position: Int): Boolean {
        // Rows whose view type is 0 cannot be clicked.
        return getItemViewType(position) != 0
    }

    override fun getRealCount(): Int {
        return itemList.size
    }

    override fun getRealItem(position: Int): Item {
        // Position -1 stands for the root item itself, and other positions index itemList.
        return if (position == -1) root else itemList[position]
    }

    override fun sort() {
        Collections.sort<FastSortItem>(itemList, CategoryComparator())
    }

    override fun disconnect() {
        pauseUpdt(false)
        if (handlerThread != null) {
            // Quitting the looper drops its pending messages, so the RefreshHandler's
            // self-scheduled polling stops with the thread.
            handlerThread!!.quit()
        }
    }

    override fun connect() {
        pauseUpdt(false)
        // This gives a priority between default (0) and background (10): (0 + 10) / 2 = 5.
        val thPriority = (Process.THREAD_PRIORITY_DEFAULT +
                Process.THREAD_PRIORITY_BACKGROUND) / 2
        val thName = item.toString()
        handlerThread = HandlerThread(thName, thPriority)
        handlerThread!!.start()
        val looper: Looper
        looper = handlerThread!!.looper
        handler = RefreshHandler(this, looper)
    }

    override fun update(map: Map<*, *>?) {
        if (handler != null) handler!!.sendEmptyMessage(What.CONTENT_CHANGED.value)
    }
}
