/*
 * Lists a plugin's entries for one item by asking mInfo for the files under the item's string key,
 * adding two labels, sorting them and serving the result through ItemAdapter. connect starts a
 * background HandlerThread and registers this adapter as a listener, so a reported change posts a
 * message that rebuilds the list on that thread. deliverList then swaps the new list into itemList
 * on the UI thread. disconnect undoes connect by removing the listener and quitting the thread.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.execute
import java.util.Collections

/**
 * Adapter for custom plugins.
 */
class SdkItemAdapter(plugin: SdkPlugin, item: Item, displayAs: Byte, sortBy: Byte,
    stackId: Int, val mInfo: SdkPluginInfo) : ItemAdapter(plugin, item, displayAs, sortBy, stackId), ItemListener {

    val itemList: MutableList<Any>
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    val CONTENT_CHANGED = 40000

    init {
        // The !! makes construction throw when mInfo reports that the key does not exist, because
        // buildItemList returns null in that case.
        itemList = buildItemList()!!
    }

    override fun getRealCount(): Int = itemList.size

    private fun buildItemList(): MutableList<Any>?
    {
        val index = item.toString()
        var result: MutableList<Any>? = null

        // An existing key with no files gives an empty list with no labels; a missing key gives
        // null.
        if (mInfo.exists(plugin as SdkPlugin, index))
        {
            result = ArrayList(20)

            val sdkPlugin = plugin as SdkPlugin
            val list = mInfo.listFiles(sdkPlugin, index)

            if (list != null)
            {
                for (fileInfo in list)
                {
                    result.add(fileInfo)
                }
            }

            if (result.size > 0)
            {
                val app = sdkPlugin.application
                // Both labels take fresh ids from the plugin's shared counter and are sorted in
                // among the entries by the same comparator.
                val label1 = Label(app.getStr(Strings.DIRECTORIES), 0, sdkPlugin.id.incrementAndGet(), index)
                val label2 = Label(app.getStr(Strings.FILES), 2, sdkPlugin.id.incrementAndGet(), index)

                result.add(label1)
                result.add(label2)

                Collections.sort(result as MutableList<FastSortItem>, Comparators.getSortComparator(sortBy))

                ItemUtil.checkLabels(result)
                updateIndices()
            }
        }
        return result
    }

    override fun updateIndices() {
        super.updateIndices()
        // Index 0 goes in front of whatever label indices the superclass computed.
        labelIndices.add(0, 0)
    }

    override fun getThumbnailDrawable(context: Context?, key: String, pos: Int): Drawable? {
        val plugin2 = plug() as? SdkPlugin ?: return null
        val item = getItem(pos)

        return if (item is FastSortItem) mInfo.getThumbnail(plugin2, item) else null
    }

    override fun canSearch() = mInfo.canSearch(toString())

    override val isSelectable: Boolean
        get() = true

    override fun sort() {
        Collections.sort(itemList as MutableList<FastSortItem>, Comparators.getSortComparator(sortBy))
    }

    /**
     * Disconnect ItemAdapter from the filesystem's events.
     */
    override fun disconnect() {
        mInfo.listeners.remove(this)
        handlerThread?.quit()
    }

    /**
     * Connect ItemAdapter to the filesystem's events.
     */
    override fun connect() {
        // With the Android constants this is (10 + 0) / 2 = 5, a priority between default and
        // background.
        val priority = (Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_DEFAULT) / 2
        handlerThread = HandlerThread(item.toString(), priority)
        handlerThread!!.start()

        handler = object : Handler(handlerThread!!.looper) {
            override fun handleMessage(msg: Message) {
                // Reload the content on the handler thread when a change is reported
                if (msg.what == CONTENT_CHANGED) {
                    // Rebuilding synchronously here keeps the listing work off the UI thread.
                    updateContent(false)
                }
            }
        }
        mInfo.listeners.add(this)
    }

    override fun update(map: Map<*, *>?) {
        // The map is ignored, so any change triggers a full rebuild; before connect the handler is
        // null and nothing is posted.
        handler?.sendEmptyMessage(CONTENT_CHANGED)
    }

    /**
     * Position -1 stands for the adapter's own item.
     */
    override fun getRealItem(position: Int): Item = if (position == -1) item else itemList[position] as FastSortItem

    override fun isEnabled(position: Int) = getItemViewType(position) != 0

    fun updateContent(onAnotherThread: Boolean) {
        if (onAnotherThread) {
            // True moves the rebuild onto the normal executor instead of the calling thread.
            TaskExecutors.getNormalExecutor().execute({ deliverList(buildItemList()) })
        }
        else {
            deliverList(buildItemList())
        }
    }

    private fun deliverList(outputList: MutableList<Any>?) {
        val context = plug().application
        // With no activity the rebuilt list is dropped; a null list keeps the old content.
        context.activity?.runOnUiThread {
            // Only replace the content while still connected
            if (handlerThread != null && outputList != null) {
                itemList.clear()
                itemList.addAll(outputList)
                changed()
            }
        }
    }
}
