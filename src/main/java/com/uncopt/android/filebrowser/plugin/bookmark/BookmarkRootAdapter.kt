/*
 * Lists the saved bookmarks at the root of the bookmark plugin. On construction it reads the
 * bookmark set from the default shared preferences, seeding and storing the defaults when the key
 * is absent. It then turns each accepted URI into a BookmarkItem, keeping the items in itemList,
 * sorted with BookmarkComparator, which getRealCount and getRealItem serve. connect, update and
 * disconnect do nothing.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import android.preference.PreferenceManager
import com.uncopt.android.decodeStringSet
import com.uncopt.android.putEncodedStringSet
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemAdapter
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.RootItem
import com.uncopt.android.loadBoolean
import com.uncopt.android.uri.UriType as FileCategory
import com.uncopt.android.uri.UriUtils
import java.util.Collections
import java.util.HashSet
import java.util.LinkedList

class BookmarkRootAdapter(
    plugin: Plugin,
    displayAs: Byte,
    sortBy: Byte,
    stackId: Int
) : ItemAdapter(plugin, RootItem(plugin.id.incrementAndGet()), displayAs, sortBy, stackId) {

    /**
     * Filled once in init, and re-sorted in place by sort.
     */
    val itemList: LinkedList<FastSortItem> = LinkedList()

    init {
        val context = plugin.context
        val preferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        val bookmarksKey = context.getString(ResourceIds.bookmarks_key)
        val usePluginsKey = context.getString(ResourceIds.use_plugins_key)
        val usePlugins = preferences.loadBoolean(usePluginsKey, true)

        val bookmarks: Set<String?>
        // The defaults are written back only when nothing is stored yet, so a saved empty set
        // stays empty instead of being re-seeded.
        if (preferences.getString(bookmarksKey, null) == null) {
            bookmarks = BookmarkDefaults.getDefaultBookmarks()
            val editor = preferences.edit()
            editor?.putEncodedStringSet(bookmarksKey, bookmarks)
            editor?.apply()
        } else {
            bookmarks = preferences.decodeStringSet(bookmarksKey, HashSet<String>(0))
        }

        if (bookmarks.isNotEmpty()) {
            for (uri in bookmarks) {
                if (uri == null || uri.isEmpty()) {
                    continue
                }
                val scheme = UriUtils.getScheme(uri)
                // Non-file schemes load only when the use-plugins preference is on, which defaults
                // to true. Each scheme also needs its own "<scheme>_plugin_key" flag, which also
                // defaults to true. For example, with plugins off a file URI still passes, but an
                // ftp URI is skipped.
                val load = usePlugins || scheme == "file"
                if (!load ||
                    !preferences.loadBoolean(scheme + "_plugin_key", true)
                ) {
                    continue
                }

                // For directories the final character, the trailing slash, is dropped, so
                // "/sdcard/Download/" becomes "/sdcard/Download". A null decoded path skips the
                // entry.
                val path = if (UriUtils.classify(uri) == FileCategory.DIRECTORY) {
                    val path = UriUtils.getDecodedPath(uri) ?: continue
                    path.substring(0, path.length - 1)
                } else {
                    UriUtils.getDecodedPath(uri) ?: continue
                }
                if (path.isEmpty()) {
                    continue
                }
                if (path.endsWith('/')) {
                    path.substring(0, path.length - 1)
                }

                // The label is the bookmark query value when present, otherwise the URI's last
                // segment.
                val displayName = UriUtils.parseQuery(uri)?.get("bookmark")
                    ?: UriUtils.getLastSegment(uri)

                itemList.add(
                    BookmarkItem(
                        plugin.id.incrementAndGet(),
                        displayName,
                        uri
                    )
                )

                Collections.sort(itemList, BookmarkComparator())
            }
        }
    }

    override fun connect() {
    }

    override fun isEnabled(position: Int): Boolean {
        // Rows of view type 0 cannot be clicked.
        return getItemViewType(position) != 0
    }

    protected override fun sort() {
        Collections.sort(itemList, BookmarkComparator())
    }

    override fun getRealCount(): Int {
        return itemList.size
    }

    override fun getRealItem(position: Int): Item {
        // Position -1 stands for the root item itself, not an entry of itemList.
        return if (position == -1) item else itemList[position]
    }

    override fun update(map: Map<*, *>?) {
    }

    override fun disconnect() {
    }
}
