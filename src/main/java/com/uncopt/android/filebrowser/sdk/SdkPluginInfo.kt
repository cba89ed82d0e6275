/*
 * Abstract base for a file-browser plugin that serves one URI scheme. Subclasses must supply the
 * name, scheme, listing, item lookup, existence check and an open action. Streams, file
 * operations, search and preferences default to null, empty or no-op results. listUris walks
 * listFiles recursively to build a flat uri list. The root item is built once and cached, and
 * update notifies the listeners registered in the shared list.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.preference.Preference
import android.widget.ListAdapter
import com.uncopt.android.uri.UriType as FileCategory
import com.uncopt.android.uri.UriUtils
import java.io.InputStream
import java.io.OutputStream
import java.util.LinkedList

abstract class SdkPluginInfo {

    open fun createInputStream(uri: String?): InputStream? {
        return null
    }

    open fun createOutputStream(uri: String?): OutputStream? {
        return null
    }

    open fun canSearch(uri: String): Boolean {
        return true
    }

    /**
     * The start uri is added before sorting, so without a comparator it comes first, followed by
     * items in the order listFiles and the recursion produce them.
     */
    open fun listUris(plugin: SdkPlugin, uri: String, sort: Comparator<String>?): MutableList<String>? {
        val list = ArrayList<String>()
        collectUris(plugin, uri, list)
        if (list.isEmpty()) {
            return null
        }
        if (sort != null) {
            list.sortWith(sort)
        }
        return list
    }

    open fun search(plugin: SdkPlugin, rootUri: String, constraint: String): MutableList<FastSortItem> {
        return arrayListOf()
    }

    open fun createPreferences(plugin: SdkPlugin, context: Context?): List<Preference?> {
        return emptyList<Preference>()
    }

    open fun getThumbnail(plugin: SdkPlugin, item: FastSortItem): Drawable? {
        return null
    }

    /**
     * Each registered listener receives a null argument, so listeners cannot tell which item
     * changed.
     */
    protected fun update() {
        for (listener in listeners) {
            listener.update(null)
        }
    }

    open fun getBitmap(): Bitmap? {
        return null
    }

    open fun getDrawableRes(): Int {
        return 0
    }

    /**
     * Takes the next value from the plugin's shared counter, so every call returns a new id; for
     * example, a counter at 4 yields 5.
     */
    open fun getBitmapId(plugin: SdkPlugin): Int {
        return plugin.id.incrementAndGet()
    }

    open fun useInternet(): Boolean {
        return false
    }

    // Adds the uri and the uris of all items below it, descending into folders.
    private fun collectUris(plugin: SdkPlugin, uri: String, list: ArrayList<String>) {
        // Only the uri passed into each call is checked for duplicates, so non-directory children
        // are appended even if already present.
        if (!list.contains(uri)) {
            list.add(uri)
        }
        listFiles(plugin, uri)?.run {
            forEach {
                val childUri = it.toString()
                // A directory child is not added here; the recursive call adds it before its own
                // contents.
                if (UriUtils.INSTANCE.classify(childUri) == FileCategory.directory()) {
                    collectUris(plugin, childUri, list)
                } else {
                    list.add(childUri)
                }
            }
        }
    }

    abstract val name: String

    abstract val scheme: String

    /**
     * The plugin passed on the first call builds the root, and later calls return that same cached
     * item whatever plugin they pass.
     */
    fun getRootItem(plugin: SdkPlugin): Item {
        if (rootItem == null) {
            rootItem = DefaultItem(createRoot(plugin))
        }
        return rootItem!!
    }

    protected open fun createRoot(plugin: SdkPlugin): FastSortItem {
        return ItemBuilder(plugin, ItemTypes.SIMPLE)
            .setCanModifyContent(false)
            .also {
                val bitmap = getBitmap()
                if (bitmap != null) {
                    it.setBitmap(bitmap)
                        .setBitmapId(getBitmapId(plugin))
                }
            }
            .createItem("$scheme:///")
    }

    open fun mkdir(plugin: SdkPlugin, rootUri: String, name: String): String? {
        return null
    }

    abstract fun listFiles(plugin: SdkPlugin, uri: String): ArrayList<FastSortItem>?

    abstract fun getItem(plugin: SdkPlugin, uri: String): FastSortItem

    open fun mkfile(plugin: SdkPlugin, rootUri: String, name: String): String? {
        return null
    }

    open fun copyTo(sourceUri: String, targetParentUri: String, fileName: String): String? {
        return null
    }

    open fun rename(plugin: SdkPlugin, itemUri: String, name: String): String? {
        return null
    }

    open fun rm(plugin: SdkPlugin, uri: String, recursive: Boolean) {}

    open fun setOwner(files: Set<Item>, owner: String, recursive: Boolean) {}

    open fun setGroup(files: Set<Item>, group: String, recursive: Boolean) {}

    open fun setPermissions(files: Set<Item>, octal: String, recursive: Boolean) {}

    abstract fun execute(plugin: SdkPlugin, context: Context, item: FastSortItem, adapter: ListAdapter): Runnable

    abstract fun exists(plugin: SdkPlugin, uri: String): Boolean

    val listeners: LinkedList<ItemListener> = LinkedList()

    private var rootItem: Item? = null
}
