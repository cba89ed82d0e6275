/*
 * Acts as the root of the browser. It builds the top-level list and looks up the plugin that owns
 * each item's uri in PluginRegistry, handing browsing, opening, pasting and row views over to that
 * plugin. Items it owns itself are the root entry, section labels and a download-plugins entry,
 * and createDefaultView draws these. When no plugin handles a uri, showUpdateDialog queues a
 * ShowViewTask. File operations the root cannot do either do nothing, return null or throw
 * UnsupportedOperationException.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.app.Application
import android.preference.Preference
import android.preference.PreferenceScreen
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import com.uncopt.Logger
import com.uncopt.TaskRunner
import com.uncopt.android.findView
import com.uncopt.android.filebrowser.DimenRes
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Label
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.RootItem
import com.uncopt.android.filebrowser.sdk.getDrawable
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.settings.PluginGroups
import com.uncopt.android.filebrowser.settings.SettingsPage
import com.uncopt.android.widget.FastTextView
import java.io.File
import java.util.Comparator
import java.util.concurrent.atomic.AtomicInteger

/**
 * i is the counter that getItem increments to number each new RootItem, and getId returns the same
 * instance.
 */
class HomePlugin(
        val app: Application,
        val i: AtomicInteger) : Plugin {

    /**
     * Starts as alphabetical; browse(item, ...) passes this value on in place of its own sortBy
     * argument.
     */
    var mSortBy: Byte = Plugin.SORT_ALPHA

    override fun getApplication(): Application
        = app

    override fun getName(): String {
        return app.getString(ResourceIds.app_label)
    }

    override fun getContext(): Application {
        return app
    }

    override fun setGroup(files: Set<*>, group: String, recursive: Boolean) {

    }

    override fun getPackageName(): String {
        return app.packageName
    }

    override fun getId(): AtomicInteger {
        return i
    }

    override fun setPermissions(files: Set<*>, octal: String, recursive: Boolean) {

    }

    /**
     * A uri belongs to the root if it starts with PluginRegistry.listUri, so longer uris with that
     * prefix count too.
     */
    override fun contains(uri: String): Boolean {
        return uri.startsWith(PluginRegistry.listUri)
    }

    override fun setOwner(files: Set<*>, owner: String, recursive: Boolean) {

    }

    override fun listFiles(uri: String, sort: Comparator<*>?): List<*>? {
        return null
    }

    /**
     * Each call creates a new RootAdapter for this plugin with the given display mode, sort and
     * stack.
     */
    override fun browse(displayAs: Byte, sortBy: Byte, stackId: Int): ListAdapter {
        return RootAdapter(this, displayAs, sortBy, stackId)
    }

    override fun rm(uri: String, recursive: Boolean) {

    }

    /**
     * The root's own uri rebuilds the root list, and any other known uri goes to its plugin with
     * mSortBy.
     */
    override fun browse(item: Any, displayAs: Byte, sortBy: Byte, stackId: Int, adapter: ListAdapter?): ListAdapter {
        val uri = item.toString()
        val plugin = PluginRegistry.findPlugin(uri)
        if (plugin == null) {
            // no installed plugin handles this uri
            showUpdateDialog(uri, stackId)
            // Thrown with no message after the dialog task is queued, so an unknown uri never
            // yields an adapter.
            throw RuntimeException()
        }
        return if (plugin == this) {
            browse(displayAs, mSortBy, stackId)
        } else plugin.browse(item, displayAs, mSortBy, stackId, adapter)

    }

    /**
     * Unlike browse, findPlugin is called with false here. For the root uri, a counter at 4 gives
     * RootItem(5) and leaves 5 in i. With no matching plugin, the !! throws NullPointerException.
     */
    override fun getItem(uri: String, stackId: Int?, fast: Boolean): Any {
        val plugin = PluginRegistry.findPlugin(uri, false)
        var item: Any
        if (plugin == this) {
            item = RootItem(i.incrementAndGet())
        } else {
            item = plugin!!.getItem(uri, stackId, fast)
        }
        return item
    }

    override fun exists(uri: String): String? {
        return null
    }

    override fun exists(parentUri: String, fileName: String): String? {
        return null
    }

    /**
     * With no plugin owning the target parent, this returns null and nothing is pasted.
     */
    override fun paste(id: Long, stackId: Int, file: File, targetParentUri: String, fileName: String, sourceUriToDelete: String?): String? {
        val plugin = PluginRegistry.findPlugin(targetParentUri)
        return plugin?.paste(id, stackId, file, targetParentUri, fileName, sourceUriToDelete)
    }

    override fun mkfile(rootUri: String, name: String): String? {
        throw UnsupportedOperationException()
    }

    override fun mkdir(rootUri: String, name: String): String? {
        throw UnsupportedOperationException()
    }

    override fun paste(id: Long, stackId: Int, sourceUri: String, targetParentUri: String, fileName: String, cut: Boolean): String? {
        val plugin = PluginRegistry.findPlugin(targetParentUri)
        return plugin?.paste(id, stackId, sourceUri, targetParentUri, fileName, cut)
    }

    override fun pipeIn(pipe: File, uri: String, su: Boolean, fork: Boolean) {

    }

    override fun pipeOut(pipe: File, uri: String, su: Boolean) {

    }

    override fun createSearchAdapter(adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte, sortBy: Byte): ListAdapter {
        throw UnsupportedOperationException()
    }

    override fun search(adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean, searchTextInFile: Boolean, minSize: Long, maxSize: Long, from: Long, to: Long): Runnable {
        throw UnsupportedOperationException()
    }

    override fun zip(id: Long, stackId: Int, rootUri: String, name: String, uris: Set<*>): Any? {
        throw UnsupportedOperationException()
    }

    override fun rename(itemUri: String, name: String): Any? {
        throw UnsupportedOperationException()
    }

    override fun createPreferences(uri: String, preferenceScreen: PreferenceScreen?): List<Preference> {
        throw UnsupportedOperationException()
    }

    override fun delete(uris: Collection<*>, recursive: Boolean): Void? {
        return null
    }

    /**
     * The root's own item opens preferences on settings page index 1, and an unknown uri shows the
     * update dialog on the adapter's stack.
     */
    override fun execute(view: View, item: Any, adapter: ListAdapter) {
        val uri = item.toString()
        val plugin = PluginRegistry.findPlugin(uri)
        if (plugin == this) {
            SettingsPage.select(1)
            FileActionDispatcher.openPreferences()
        } else if (plugin == null) {
            showUpdateDialog(uri, adapter.getStack())
        } else {
            plugin.execute(view, item, adapter)
        }
    }

    /**
     * Asks the first plugin in a copy of the registry list whose contains matches the uri, and
     * returns 0 when none does.
     */
    override fun getViewType(item: Any, displayAs: Byte): Int {
        val uri = item.toString()
        for (plugin in PluginRegistry.pluginsCopy) {
            if (plugin.contains(uri)) {
                return plugin.getViewType(item, displayAs)
            }
        }
        return 0
    }

    /**
     * The containsPlugin check comes before the plugin == this check, so the root draws its own
     * rows only when the registry does not report it. Any other plugin builds its view through
     * TaskRunner, with FallbackViewHandler as the alternative.
     */
    override fun getView(item: Any, position: Int, convertView: View?, displayAs: Byte): View {
        var convertView = convertView
        val plugin = PluginRegistry.findPlugin(item.toString(), false)
        val view: View
        if (plugin == null) {
            Logger.log("Plugin", "Failed to create view for item: " + item.toString())

            view = createDefaultView(convertView, displayAs, "N/A", Drawables.IC_BANDAID)
        } else if (PluginRegistry.containsPlugin(plugin)) {
            val icon = PluginGroups.iconForPlugin(plugin)
            view = createDefaultView(convertView, displayAs, plugin.getName(), icon)
        } else if (plugin == this) {
            if (item is RootAdapter.DownloadPluginsItem) {
                view = createDefaultView(convertView, displayAs, item.name, Drawables.IC_PLUG)
            } else {
                // section header row
                if (convertView == null) {
                    val inflater = LayoutInflater.from(app)
                    convertView = inflater.inflate(LayoutIds.label_row, null, false)
                }
                convertView!!.setBackgroundResource(DrawableIds.scaled_header_separator)
                val text = convertView.findView<FastTextView>(ViewIds.item_name)
                // Section labels show upper-cased, so Storage becomes STORAGE. Any other root item
                // that is not a Label fails this cast.
                text.setText((item as Label)
                        .name.toUpperCase())
                view = convertView
            }
        } else {
            view = TaskRunner.run(ViewFactory(item, displayAs, plugin, position, convertView),
                    null, FallbackViewHandler(this, item, displayAs, plugin, convertView))!!
        }
        return view
    }

    /**
     * A view is inflated for the display mode only when none is recycled, and any other displayAs
     * throws IllegalArgumentException. The icon's image_optimizer tag keeps the resource last
     * applied, so the drawable is reloaded only when it changes. Grid modes clear the thumbnail
     * tags in both cases.
     */
    internal fun createDefaultView(convertView: View?, displayAs: Byte, text: String, iconRes: Int): View {
        var convertView = convertView
        val inflater = LayoutInflater.from(app)
        if (displayAs == Plugin.DISPLAY_AS_SEARCH_LIST) {
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.complex_row, null, false)
            }
        } else if (displayAs == Plugin.DISPLAY_AS_SEARCH_GRID) {
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.complex_cell, null, false)
            }
        } else if (displayAs == Plugin.DISPLAY_AS_LIST) {
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.simple_row, null, false)
            }
        } else if (displayAs == Plugin.DISPLAY_AS_GRID) {
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.simple_cell, null, false)
            }
        } else {
            throw IllegalArgumentException()
        }
        val view = convertView!!
        val label = view.findView<FastTextView>(ViewIds.item_name)
        label.setText(text)
        val icon = view.findView<ImageView>(ViewIds.item_icon)
        val grid = displayAs == Plugin.DISPLAY_AS_SEARCH_GRID || displayAs == Plugin.DISPLAY_AS_GRID
        if (icon.getTag(ViewIds.image_optimizer) != iconRes) {
            if (grid) {
                // clear thumbnail state left on a recycled view
                view.setTag(ViewIds.image_thumbnail, null)
                view.setTag(ViewIds.image_thumbnail_extra, null)
                view.setTag(ViewIds.image_thumbnail_pos, null)
                // Removes top padding that a recycled grid icon still carries.
                if (icon.paddingTop > 0) {
                    icon.setPadding(0, 0, 0, 0)
                }
            }
            val size: Int
            if (grid) {
                // Grid icons use a fixed size of 64, while lists use the scale3c dimension in
                // pixels.
                size = 64
            } else {
                val resources = app.resources
                size = resources.getDimensionPixelSize(DimenRes.scale3c)
            }
            val drawable = application.getDrawable(iconRes, size)
            icon.setImageDrawable(drawable)
            // The next bind with the same iconRes then takes the else branch and skips the reload.
            icon.setTag(ViewIds.image_optimizer, iconRes)
        } else {
            if (grid) {
                // clear thumbnail state left on a recycled view
                view.setTag(ViewIds.image_thumbnail, null)
                view.setTag(ViewIds.image_thumbnail_extra, null)
                view.setTag(ViewIds.image_thumbnail_pos, null)
            }
        }
        return view
    }

    private fun showUpdateDialog(u: String, stackId: Int) {
        // The dialog is not shown here directly but run as a ShowViewTask for this stack and uri.
        val runner = ShowViewTask(this, stackId, u)
        TaskRunner.run(runner)
    }

}
