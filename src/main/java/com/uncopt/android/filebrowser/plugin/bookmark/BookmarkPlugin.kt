/*
 * Presents bookmarks as a browsable root and hands most file operations on a bookmarked URI to the
 * plugin that owns that URI. The forwarding methods share one pattern: strip the query from the
 * URI, look up the owner with PluginRegistry.findPlugin, then call the owner with the original URI
 * so the query travels along. Browsing a RootItem builds a BookmarkRootAdapter from this plugin,
 * and browsing any other item is passed to its owner. getView draws Label items as uppercase
 * header rows and other items it owns as list or grid entries. Edit operations either throw
 * UnsupportedOperationException or return null without acting.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import android.app.Application
import android.os.Build
import android.preference.PreferenceScreen
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.DimenRes
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Label
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.RootItem
import com.uncopt.android.filebrowser.sdk.Typefaces
import com.uncopt.android.findView
import com.uncopt.android.uri.UriType
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.widget.FastTextView
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds the Application used for strings, inflation and package name, and the AtomicInteger handed
 * back unchanged as this plugin's id.
 */
class BookmarkPlugin(
    val app: Application,
    val i: AtomicInteger
) : Plugin {

    override fun getApplication(): Application
        = app

    /**
     * Returns the same Application as getApplication, so both calls give one object.
     */
    override fun getContext(): Application
        = app

    override fun getId(): AtomicInteger
        = i

    /**
     * The !! makes a null resource lookup fail here with a NullPointerException.
     */
    override fun getName(): String
        = app.getString(ResourceIds.bookmarks)!!

    override fun getPackageName(): String
        = app.packageName!!

    private val sdkVersion = Build.VERSION.SDK_INT

    /**
     * Used by browse(item, ...) for a RootItem in place of the caller's sortBy, so the bookmark
     * root sorts by this value and starts alphabetical.
     */
    var mSortBy: Byte = Plugin.SORT_ALPHA

    /**
     * True when the URI starts with the bookmarks root URI, or when its parsed query has a
     * "bookmark" key, so a bookmarked path counts as bookmark content even though another plugin
     * owns its files.
     */
    override fun contains(uri: String): Boolean {
        return (PluginRegistry.bookmarksUri.let { uri.startsWith(it) } ||
                UriUtils.parseQuery(uri).let { it != null && it.containsKey("bookmark") })

    }

    override fun exists(uri: String): String? {
        // The query is stripped only to find the owner; the owner still gets the full URI. The !!
        // throws if stripQuery returns null, and the method returns null when no plugin owns the
        // path.
        val c_uri = UriUtils.stripQuery(uri)!!
        val plugin = PluginRegistry.findPlugin(c_uri)
        return plugin?.exists(uri)
    }

    override fun exists(parentUri: String, fileName: String): String? {
        val c_uri = UriUtils.stripQuery(parentUri)!!
        val plugin = PluginRegistry.findPlugin(c_uri)
        return plugin?.exists(parentUri, fileName)
    }

    override fun listFiles(uri: String, sort: Comparator<*>?): List<*>? {
        // Gives null when no plugin owns the stripped URI, otherwise the owner's listing, sorted
        // with the given comparator.
        val c_uri = UriUtils.stripQuery(uri)!!
        val plugin = PluginRegistry.findPlugin(c_uri)
        return plugin?.listFiles(uri, sort)
    }

    override fun pipeIn(
        pipe: File,
        uri: String,
        su: Boolean,
        fork: Boolean
    ) {
        // With no owning plugin this call does nothing and reports no error.
        val c_uri = UriUtils.stripQuery(uri)!!
        val plugin = PluginRegistry.findPlugin(c_uri)
        plugin?.pipeIn(pipe, uri, su, fork)
    }

    override fun pipeOut(
        pipe: File,
        uri: String,
        su: Boolean
    ) {
        val c_uri = UriUtils.stripQuery(uri)!!
        // Same lookup as pipeIn; the su flag is passed through unchanged.
        val plugin = PluginRegistry.findPlugin(c_uri)
        plugin?.pipeOut(pipe, uri, su)
    }

    override fun execute(
        view: View,
        item: Any,
        adapter: ListAdapter
    ) {
    }

    override fun browse(
        displayAs: Byte,
        sortBy: Byte,
        stackId: Int
    ): BookmarkRootAdapter {
        // Each call builds a new root adapter that keeps a reference to this plugin.
        return BookmarkRootAdapter(this, displayAs, sortBy, stackId)
    }

    override fun browse(
        item: Any,
        displayAs: Byte,
        sortBy: Byte,
        stackId: Int,
        adapter: ListAdapter?
    ): ListAdapter {
       // The RootItem branch ignores the sortBy argument and uses mSortBy.
       return if (item is RootItem) {
            browse(
                displayAs,
                mSortBy,
                stackId
            )
        } else {
            val pageUri =
                UriUtils.stripQuery(item.toString()) ?: item.toString()
            // The !! throws when no plugin owns the path. The item is rebuilt through getItem with
            // fast=false before the owner browses it.
            val plugin = PluginRegistry.findPlugin(pageUri)!!
            plugin.browse(
                plugin.getItem(
                    pageUri,
                    stackId,
                    false
                ),
                displayAs,
                sortBy,
                stackId,
                adapter
            )
        }
    }

    override fun getItem(
        uri: String,
        stackId: Int?,
        fast: Boolean
    ): Any {
        val c_uri = UriUtils.stripQuery(uri)!!
        // Unlike exists and listFiles, a missing owner throws here, because the method must return
        // a non-null item.
        val plugin = PluginRegistry.findPlugin(c_uri)!!
        return plugin.getItem(uri, stackId, fast)
    }

    override fun paste(
        id: Long,
        stackId: Int,
        sourceUri: String,
        targetParentUri: String,
        fileName: String,
        cut: Boolean
    ): String? {
        // Both paste overloads, createSearchAdapter, search and createPreferences throw
        // UnsupportedOperationException instead of returning a result.
        throw UnsupportedOperationException()
    }

    override fun paste(
        id: Long,
        stackId: Int,
        file: File,
        targetParentUri: String,
        fileName: String,
        sourceUriToDelete: String?
    ): String? {
        throw UnsupportedOperationException()
    }

    override fun createSearchAdapter(
        adapter: ListAdapter?,
        rootUri: String,
        stackId: Int,
        displayAs: Byte,
        sortBy: Byte
    ): ListAdapter {
        throw UnsupportedOperationException()
    }

    override fun search(
        adapter: ListAdapter,
        rootUri: String,
        constraint: String,
        isCaseSensitive: Boolean,
        searchTextInFile: Boolean,
        minSize: Long,
        maxSize: Long,
        from: Long,
        to: Long
    ): Runnable {
        throw UnsupportedOperationException()
    }

    override fun createPreferences(
        uri: String,
        preferenceScreen: PreferenceScreen?
    ): List<Runnable> {
        throw UnsupportedOperationException()
    }

    override fun delete(uris: Collection<*>, recursive: Boolean): Nothing? {
        // delete returns null and rm does nothing, so neither call changes any bookmark or file.
        return null
    }

    override fun rm(uri: String, recursive: Boolean) {
    }

    override fun zip(
        id: Long,
        stackId: Int,
        rootUri: String,
        name: String,
        uris: Set<*>
    ): Any? {
        // Returns null without building an archive.
        return null
    }

    override fun getView(
        item: Any,
        position: Int,
        convertView: View?,
        displayAs: Byte
    ): View {
        val pageUri = item.toString()
        // The lookup uses item.toString() without stripping the query. When another plugin owns
        // the item, that plugin draws the whole view.
        val plugin = PluginRegistry.findPlugin(pageUri)!!
        if (plugin == this) {
            if (item is Label) {
                var view = convertView
                view =
                    view ?: LayoutInflater.from(app).inflate(
                        LayoutIds.label_row,
                        null,
                        false
                    )
                // The background is reset on every call, so a recycled row shows the header
                // separator whatever it had before.
                view.setBackgroundResource(DrawableIds.scaled_header_separator)
                val tv: FastTextView = view.findView(ViewIds.item_name) as FastTextView
                tv.setText(item.name.uppercase(Locale.getDefault()))
                return view
            } else {
                val layoutInflater =
                    LayoutInflater.from(app)
                val view: View =
                    when (displayAs) {
                        // A recycled view is reused only for a supported mode; any other displayAs
                        // throws IllegalArgumentException.
                        Plugin.DISPLAY_AS_LIST, Plugin.DISPLAY_AS_SEARCH_LIST -> {
                            convertView ?: layoutInflater.inflate(
                                LayoutIds.complex_row,
                                null as ViewGroup?,
                                false
                            )
                        }
                        Plugin.DISPLAY_AS_GRID, Plugin.DISPLAY_AS_SEARCH_GRID -> {
                            convertView ?: layoutInflater.inflate(
                                LayoutIds.complex_cell,
                                null as ViewGroup?,
                                false
                            )
                        }
                        else -> {
                            throw java.lang.IllegalArgumentException()
                        }
                    }
                val uri = item.toString()
                val ctx = FileBrowserInstance.context
                val tv = view.findView(
                    ViewIds.item_name
                ) as FastTextView
                val pathTv = view.findView(
                    ViewIds.path_name
                ) as FastTextView
                // The condensed typeface is set only on freshly inflated views; recycled ones keep
                // the face they already carry.
                if (convertView == null) {
                    tv.setTypeface(
                        ctx.getTypeface(
                            Typefaces.ROBOTO_CONDENSED
                        )
                    )
                }
                // Background depends on the URI class: a DIRECTORY gets the alternating striped
                // drawable, an ARCHIVE the plain striped one, and anything else a plain row or
                // cell. The row variant is used only when list is true.
                val category = UriUtils.classify(uri)
                val list = displayAs == Plugin.DISPLAY_AS_LIST ||
                        displayAs == Plugin.DISPLAY_AS_SEARCH_LIST
                val grid = displayAs == Plugin.DISPLAY_AS_GRID ||
                        displayAs == Plugin.DISPLAY_AS_SEARCH_GRID
                if (category == UriType.DIRECTORY) {
                    view.setBackgroundDrawable(
                        ctx.getDrawableOrd(
                            if (list) Drawables.STRIPED_ALTERNATE_ROW else Drawables.STRIPED_ALTERNATE_CELL
                        )
                    )
                } else if (category == UriType.ARCHIVE) {
                    view.setBackgroundDrawable(
                        ctx.getDrawableOrd(
                            if (list) Drawables.STRIPED_ROW else Drawables.STRIPED_CELL
                        )
                    )
                } else view.setBackgroundDrawable(
                    ctx.getDrawableOrd(
                        if (list) Drawables.ROW else Drawables.CELL
                    )
                )
                // The details area is hidden for every bookmark entry, whichever mode is used.
                view.findView<View>(
                    ViewIds.item_details
                ).visibility = View.GONE
                // Grid icons use a fixed 4 * 16 = 64 pixels; list icons use the scale3c dimension,
                // so only list sizes follow the resource.
                val iconSize_: Int =
                    if (grid) 4 * 16 else ctx.resources.getDimensionPixelSize(
                        DimenRes.scale3c
                    )
                val imageView = view.findView(
                    ViewIds.item_icon
                ) as ImageView
                imageView.setImageDrawable(
                    ctx.getDrawable(
                        BookmarkDefaults.getIconForUri(uri),
                        iconSize_
                    )
                )
                // The thumb's click listener is replaced on every bind, so a recycled view never
                // keeps the previous item.
                val thumb = view.findView<View>(ViewIds.thumb)
                thumb.setOnClickListener(
                    DropdownClickListener(
                        thumb,
                        item,
                        ctx
                    )
                )
                val query = UriUtils.parseQuery(uri)
                // Without a query, the name is the last path segment; with one, it is the
                // "bookmark" value. For example, ".../Download?bookmark=Dl" shows "Dl" and
                // ".../Download" shows "Download". A query that lacks the key makes !! throw.
                val nameStr =
                    if (query == null) UriUtils.getLastSegment(uri) else query["bookmark"]!!
                view.let { tv.setText(nameStr) }
                // The path line is built from the URI with its query removed.
                val platformRelative: String? = UriUtils.stripQuery(uri)
                pathTv.setText(UriUtils.getPath(platformRelative))
                return view
            }
        } else {
            return plugin.getView(item, position, convertView, displayAs)
        }

    }

    override fun getViewType(item: Any, displayAs: Byte): Int {
        // Only BookmarkItem counts as complex; every other item, Labels included, reports the
        // label view type.
        return if (item is BookmarkItem) {
            Plugin.VIEW_TYPE_COMPLEX
        } else {
            Plugin.VIEW_TYPE_LABEL
        }
    }

    override fun mkdir(rootUri: String, name: String): String? {
        // mkdir, mkfile and rename return null and create or change nothing.
        return null
    }

    override fun mkfile(rootUri: String, name: String): String? {
        return null
    }

    override fun rename(itemUri: String, name: String): Any? {
        return null
    }

    /**
     * setGroup, setOwner and setPermissions have empty bodies, so ownership and mode changes are
     * dropped.
     */
    override fun setGroup(
        files: Set<*>,
        group: String,
        recursive: Boolean
    ) {
    }

    override fun setOwner(
        files: Set<*>,
        owner: String,
        recursive: Boolean
    ) {
    }

    override fun setPermissions(
        files: Set<*>,
        octal: String,
        recursive: Boolean
    ) {
    }
}
