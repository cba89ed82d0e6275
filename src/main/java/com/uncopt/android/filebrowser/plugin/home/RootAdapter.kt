/*
 * Builds the home screen's root list: filesystem entries first, then a plugins header with sorted
 * plugin entries or a download row, then a bookmarks header and bookmarks. The list is built once
 * in the constructor from each registered plugin's browse adapter and filtered by preferences.
 * connect() sets up a handler and a preference listener, and relevant preference changes post
 * ROOT_CHANGED to that handler. disconnect() undoes both and drops queued messages, so changes are
 * reported only between the two calls.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.ItemAdapter
import com.uncopt.android.filebrowser.sdk.Label
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.RootItem
import com.uncopt.android.loadBoolean
import com.uncopt.android.uri.UriUtils
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

class RootAdapter
    (plugin: Plugin, displayAs: Byte, sortBy: Byte, stackId: Int) : ItemAdapter(plugin, RootItem(plugin.getId().incrementAndGet()), displayAs, sortBy, stackId), SharedPreferences.OnSharedPreferenceChangeListener {
    private var handler: Handler? = null

    // Filled only once, from init; sort() does nothing, so the order built there is the order
    // shown.
    internal val itemList = LinkedList<Any>()
    private val pluginKey = "_plugin_key"

    init {
        itemList.addAll(init(plugin.getContext(), plugin.getId()))
    }


    // Rows of view type 0 cannot be selected.
    override fun isEnabled(position: Int): Boolean {
        return getItemViewType(position) != 0
    }

    override fun getRealCount(): Int {
        return itemList.size
    }

    override fun getRealItem(position: Int): Any {
        // Position -1 stands for the root item itself rather than a row.
        return if (position == -1) item else itemList[position]
    }


  override fun canSearch(): Boolean {
    return false
  }

  // The map is ignored; before connect() or after disconnect() the handler is null and nothing is
  // sent.
  override fun update(map: Map<*, *>?) {
        handler?.sendEmptyMessage(What.ROOT_CHANGED.value)
    }


    override fun sort() {
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Reacts to the plugins switch, the bookmarks key, the SDK plugins key, or any key ending
        // in "_plugin_key", which are the per-plugin visibility flags read in init.
        if (key != null) if (key == plugin.getContext().getString(ResourceIds.use_plugins_key) || key == plugin.getContext().getString(ResourceIds.bookmarks_key) || key == plugin.getContext().getString(ResourceIds.sdk_plugins_key) || key.endsWith(pluginKey)) handler?.sendEmptyMessage(What.ROOT_CHANGED.value)
    }

    override fun connect() {
        // The handler is set before the listener is registered, so a change reported at once still
        // finds it.
        handler = AdapterHolder(this)
        val prefs = PreferenceManager.getDefaultSharedPreferences(plugin.getContext())
        prefs?.registerOnSharedPreferenceChangeListener(this)

    }

    override fun disconnect() {
        PreferenceManager.getDefaultSharedPreferences(plugin.getContext())?.unregisterOnSharedPreferenceChangeListener(this)

        // Clears queued ROOT_CHANGED messages so none is delivered after disconnecting.
        handler?.removeMessages(What.ROOT_CHANGED.value)
        handler = null
    }


    internal fun init(context: Context, id: AtomicInteger): List<Any> {
        val filesystemItems = LinkedList<Any>()
        val browseItems = LinkedList<Any>()
        val bookmarkItems: MutableList<Any> = LinkedList()

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)!!
        val usePlugins = prefs.loadBoolean(context.getString(ResourceIds.use_plugins_key)!!, true)

        val hidden = ArrayList<String>()
        var totalHidden = 0

        // Plugins are grouped by class name suffix; when plugins are turned off, any plugin that
        // is neither filesystem nor bookmark is skipped entirely.
        loop@for (plugin in PluginRegistry.pluginsCopy) {
            val name = plugin.javaClass.name
            val list: MutableList<Any>
            if (name.endsWith("FilesystemPlugin")) list = filesystemItems
            else if (name.endsWith("BookmarkPlugin")) list = bookmarkItems
            else if (usePlugins) list = browseItems
            else continue@loop

            val pluginTag = plugin.toString()
            // A plugin is hidden when the flag named by its scheme plus "_plugin_key" is false;
            // the flag defaults to true, and each hidden plugin adds one to the count shown in the
            // header.
            if (!prefs.loadBoolean(UriUtils.getScheme(pluginTag) + pluginKey, true)) {
                totalHidden += 1
                for (uri in plugin.getPluginUris()) hidden.add(uri)
                continue@loop
            }

            // Each plugin is browsed with alphabetical sorting, and all of its items are
            // candidates.
            val adapter = plugin.browse(displayAs, Plugin.SORT_ALPHA, stackId)
            var i = 0
            val last = adapter.getCount()
            while (i < last) {
                val obj = adapter.getItem(i)!!

                // Without plugins, bookmark entries are listed only for local files.
                var show = false
                if (usePlugins) show = true
                else if (list != bookmarkItems) show = true
                else if (UriUtils.instance.getScheme(obj.toString()) == "file") show = true
                if (show) list.add(obj)
                i++
            }
        }
        val allItems = LinkedList<Any>()
        allItems.addAll(filesystemItems)

        if (usePlugins) {
            val res = context.getResources()
            var pluginsLabel = res?.getString(ResourceIds.plugins) ?: "PLUGINS"

            if (!browseItems.isEmpty()) {
                if (totalHidden == 0) {
                    allItems.add(Label(pluginsLabel, 0.toByte(), id.incrementAndGet(), item.toString()))
                } else { //Total hidden adapters.
                    var s = context.getResources()?.getString(ResourceIds.hidden_plugins)
                    // With the fallback format, a "PLUGINS" label and 2 hidden plugins give
                    // "PLUGINS( 2 hidden)".
                    s = "" + pluginsLabel + (if (s != null) s else "( %1\$d hidden)")
                    pluginsLabel = String.format(s, totalHidden)

                    allItems.add(Label(pluginsLabel, 0.toByte(), id.incrementAndGet(), item.toString()))
                }

                // add the adapters
                Collections.sort(browseItems, ProtocolComparator())
                allItems.addAll(browseItems)

            } else {
                // Reached when no plugin entries remain, including when every plugin is hidden;
                // the header is then followed by a row that leads to downloading plugins.
                allItems.add(Label(pluginsLabel, 0.toByte(), id.incrementAndGet(), item.toString()))
                //add the install plugins item.
                allItems.add(DownloadPluginsItem(context.getResources()?.getString(ResourceIds.plugins_to_download)!!, 0.toByte(), id.incrementAndGet(), item.toString()))
            }
        }

        // The bookmarks section and its header appear only when at least one bookmark survived the
        // filtering.
        if (!bookmarkItems.isEmpty()) {
            allItems.add(Label(context.getResources()?.getString(ResourceIds.bookmarks)!!, 0.toByte(), id.incrementAndGet(), item.toString()))
            allItems.addAll(bookmarkItems)
        }
        return allItems
    }

    /**
     * The row shown under the PLUGINS header when no plugin is installed or visible: it leads to
     * the plugins page, where plugins can be downloaded.
     */
    class DownloadPluginsItem(name: String, category: Byte, id: Int, parentUri: String) : Label(name, category, id, parentUri)
}
