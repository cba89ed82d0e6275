/*
 * Builds and positions the per-item popup menu of the file list, and posts dialog requests for
 * opening and sharing files. showItemMenu is the entry point: it gives up inside a PickActivity,
 * climbs the view tree to the list's adapter, and stops while the selection bar is visible.
 * Otherwise showPopup builds either the two-entry bookmark menu or the file menu, measures it and
 * places it below or above the tapped row. openUri resolves a viewer on a background task, while
 * startOpenWithDialog and sendDialogMessage wrap a popup dialog in a START_FRAGMENT_DIALOG Message
 * for the shared FileBrowserInstance handler, with the stack id under the STACKID key.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.widget.ListAdapter
import android.widget.ListView

import com.uncopt.android.DismissPopupWindow
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.PickActivity
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.mime.ActivityKey
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkItem
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.displayAsByte
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.filebrowser.ui.MenuItemListView
import com.uncopt.android.uri.UriType
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.widget.ListAdapterView
import com.uncopt.android.frameLayoutParams
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent

object FileMenus {

    /**
     * Walks up the parent chain of parentView until it reaches a CommonListAdapterView. Returns
     * that view's adapter, or null when there is no such ancestor or the view found is not a
     * ListAdapterView.
     */
    private fun findAdapter(parentView: View): ListAdapter? {
        var parent: ViewParent? = parentView.parent
        while (parent != null && parent !is CommonListAdapterView) {
            parent = parent.parent
        }
        return (parent as? ListAdapterView)?.getAdapter()
    }

    /**
     * Wraps a share popup for all given uris in a message and posts it to the shared handler, so
     * the dialog is started there and not on the caller's stack.
     */
    fun sendDialogMessage(context: Activity, infos: MutableList<ActivityKey>, uris: ArrayList<Uri>, name: String, stackId: Int) {
        val msg = Message()
        msg.what = What.START_FRAGMENT_DIALOG.value
        msg.obj = ResolveIntent.createSharePopupDialog(context, infos, uris, name)
        val bundle = Bundle()
        bundle.putInt("STACKID", stackId)
        msg.data = bundle
        FileBrowserInstance.instance.handler.sendMessage(msg)
    }

    fun openUri(uri: String, stackId: Int) {
        val activity = FileBrowserInstance.instance.activity
        val fileName = UriUtils.getLastSegment(uri)
        val ext = MimeTypeRegistry.getFileExtension(fileName!!)
        val mimeType = if (ext != null) MimeTypeRegistry.getMimeTypeForExtension(ext) else null
        val fileUri = mimeType?.example?.toString() ?: if (ext != null) "file://test.$ext" else "file://test"

        val resolve = ResolveViewIntentFunction(activity, fileUri, uri, mimeType)
        val resultHandler = ViewerResultHandler(activity, uri, stackId, mimeType)
        TaskExecutor.schedule(resolve, onSuccess = resultHandler)
    }

    /**
     * Same message shape as sendDialogMessage, but the dialog is an open-with popup for one uri
     * and its mime type, and the activity comes from the shared instance.
     */
    fun startOpenWithDialog(infos: MutableList<ActivityKey>, uri: String, mime: MimeType?, stackId: Int) {
        val activity = FileBrowserInstance.instance.activity
        val msg = Message()
        msg.what = What.START_FRAGMENT_DIALOG.value
        msg.obj = ResolveIntent.createPopupDialog(activity, infos, uri, mime)
        val bundle = Bundle()
        bundle.putInt("STACKID", stackId)
        msg.data = bundle
        FileBrowserInstance.instance.handler.sendMessage(msg)
    }

    /**
     * Non-Item objects are wrapped in ItemWrapper so the checks below work the same for any list
     * row. Nothing is shown when the item reports showDropdown false. The plugin is looked up by
     * the item's string form and may be null.
     */
    private fun showPopup(activity: FragmentActivity, anchorView: View, adapter: ListAdapter, itemObject: Any) {
        val item: Item = if (itemObject is Item) itemObject else ItemWrapper(itemObject)
        if (!item.showDropdown()) return
        val plugin = PluginRegistry.findPlugin(item.toString())
        val res = activity.resources
        val metrics = res.displayMetrics
        val density = metrics.density
        val popup = DismissPopupWindow(activity,null,0)
        popup.setBackgroundDrawable(res.getDrawable(DrawableIds.dialog))
        popup.isOutsideTouchable = true
        popup.isFocusable = true

        val stack = StackManager.stackForView(anchorView)
        // A bookmark gets only rename and remove; isBookmark returning true requires the item to
        // be a BookmarkItem, or the cast throws.
        val menuData = if (item.isBookmark()) {
            buildBookmarkMenuData(activity, plugin,  (item as BookmarkItem), stack.id)
        } else {
            buildMenuData(activity, plugin,  item, adapter, stack)
        }
        val inflater = LayoutInflater.from(activity)
        val listView = inflater.inflate(LayoutIds.menu_listview, null, false) as MenuItemListView
        listView.setupParameters(menuData, popup)

        // The list sits in a KeyDismissLayout tied to the popup, full width and only as tall as
        // its content.
        val root = KeyDismissLayout(popup, activity, activity)
        root.addView(listView, root.frameLayoutParams(matchParent, wrapContent))

        val infScreenWidth = metrics.widthPixels
        val infScreenHeight = metrics.heightPixels
        // Width is UNSPECIFIED so rows report their natural width. Height is capped at the screen
        // height minus the anchor row's height.
        val popWidthSpec = View.MeasureSpec.makeMeasureSpec(infScreenWidth, View.MeasureSpec.UNSPECIFIED)
        val popHeightSpec = View.MeasureSpec.makeMeasureSpec(infScreenHeight - anchorView.height, View.MeasureSpec.AT_MOST)
        listView.measure(popWidthSpec, popHeightSpec)

        popup.isOutsideTouchable = true
        popup.contentView = root
        popup.isFocusable = true

        val screenHeight = metrics.heightPixels
        // 16 dp converted to pixels; at density 2.0 this is 32 px, added to both the height and
        // the width of the popup.
        val padding = Math.round(16 * density)
        val dialogHeight = listView.measuredHeight + padding
        // Each adapter row is measured on its own so the popup is as wide as its widest entry plus
        // padding.
        popup.width = measureMaxItemWidth(listView, popWidthSpec, popHeightSpec) + padding

        val loc = IntArray(2)
        anchorView.getLocationOnScreen(loc)
        val anchorHalfHeight = anchorView.height / 2
        val x = loc[0]
        val y0 = loc[1]
        // y is the vertical centre of the anchor row on screen, and y plus anchorHalfHeight is its
        // bottom edge.
        val y = y0 + anchorHalfHeight
        // First choice: the whole menu fits below the row's centre, so it opens at the row's
        // bottom edge with its full height.
        if ((screenHeight - y) >= dialogHeight) {
            popup.height = dialogHeight
            popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y + anchorHalfHeight)
            return
        }
        // Second choice: it fits above. Example: screen 1920, row top 1700, height 100, so y is
        // 1750; a 500 px menu has only 170 px below, so it is placed at 1750 - 500 + 16 = 1266.
        if (y >= dialogHeight) {
            popup.height = dialogHeight
            popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, (y - dialogHeight) + (padding / 2))
        } else if ((screenHeight - y) > y) {
            popup.height = screenHeight - y - anchorHalfHeight
            popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y + anchorHalfHeight)
        } else {
            // The space above is larger, so the popup fills from the top of the screen down to the
            // row's top edge.
            popup.height = y - anchorHalfHeight
            popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, 0)
        }
    }

    /**
     * count holds the last index, and the loop runs from 0 through it inclusive. An empty adapter
     * skips the loop and returns 0. Each row is inflated fresh with a null convertView, so the
     * cost grows with the number of entries.
     */
    private fun measureMaxItemWidth(listView: ListView, spec: Int, spec2: Int): Int {
        var max = 0
        val adapter = listView.adapter
        val count = adapter.count - 1
        if (0 <= count) {
            var i = 0
            while (true) {
                val itemView = adapter.getView(i, null, listView)
                itemView?.measure(spec, spec2)
                max = Math.max(max, itemView.measuredWidth)
                if (i == count) {
                    break
                }
                i++
            }
        }
        return max
    }

    /**
     * Maps the search variants of the adapter's display mode to plain list or grid; every other
     * value is returned unchanged.
     */
    fun getDisplayType(adapter: ListAdapter): Byte {
        val dt = adapter.displayAsByte()
        return if (dt == Plugin.DISPLAY_AS_SEARCH_LIST) {
            Plugin.DISPLAY_AS_LIST
        } else if (dt == Plugin.DISPLAY_AS_SEARCH_GRID) {
            Plugin.DISPLAY_AS_GRID
        } else {
            dt
        }
    }

    private fun buildMenuData(
        context: Context,
        plugin: Plugin?,
        item: Item,
        adapter: ListAdapter?,
        stack: Stack
    ): ArrayList<MenuItem> {
        // Position -1 of the adapter is read as the parent item of the listing. A null adapter or
        // a null result throws here.
        val parentItem = adapter?.getItem(-1)!!
        // A handler is created for every entry, even for entries the checks below leave out of the
        // menu.
        val openHandler = OpenIfOpenableAction(item, stack)
        val browseHandler = BrowseItemAction(item, adapter, stack, context, plugin)
        val copyHandler = OpenItemAction(item)
        val cutHandler = OpenItemHandlerAction(item)
        val deleteHandler = ItemPluginAction(item, stack, plugin)
        val renameHandler = ListItemsAction(item, adapter, stack, plugin)
        val permissionHandler = ItemPluginStackAction(item, stack, plugin)
        val shareHandler = OpenItemPathAction(item, stack)
        val archiveHandler = ItemSetAction(item, parentItem, stack, plugin)
        val extractHandler = ItemPluginArgAction(item, parentItem, stack, plugin)
        val bookmarkHandler = ItemAction(item)
        val infoHandler = OpenFileInfoAction(item, stack)

        val res = context.resources
        // All entries share visibility, enabled flag, -1 and MenuVisibility.ALWAYS; they differ
        // only in icon, label and handler.
        val openData = MenuItem(
            Drawables.IC_MENU_OPEN,
            res.getString(ResourceIds.open),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            openHandler
        )

        val browseData = MenuItem(
            Drawables.IC_MENU_VIEW,
            res.getString(ResourceIds.browse),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            browseHandler
        )

        val copyData = MenuItem(
            Drawables.IC_MENU_COPY,
            res.getString(ResourceIds.copy),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            copyHandler
        )

        val cutData = MenuItem(
            Drawables.IC_MENU_CUT,
            res.getString(ResourceIds.cut),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            cutHandler
        )

        val deleteData = MenuItem(
            Drawables.IC_MENU_DELETE,
            res.getString(ResourceIds.delete),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            deleteHandler
        )

        val renameData = MenuItem(
            Drawables.IC_MENU_RENAME,
            res.getString(ResourceIds.rename),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            renameHandler
        )

        val permData = MenuItem(
            Drawables.IC_MENU_PERMISSIONS,
            res.getString(ResourceIds.set_permissions),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            permissionHandler
        )

        val shareData = MenuItem(
            Drawables.IC_MENU_SHARE,
            res.getString(ResourceIds.share),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            shareHandler
        )

        val extractData = MenuItem(
            Drawables.IC_MENU_EXTRACT,
            res.getString(ResourceIds.extract),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            extractHandler
        )

        val archiveData = MenuItem(
            Drawables.IC_MENU_NEW_ARCHIVE,
            res.getString(ResourceIds.archive),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            archiveHandler
        )

        val bookmarkData = MenuItem(
            Drawables.IC_MENU_BOOKMARK,
            res.getString(ResourceIds.bookmark),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            bookmarkHandler
        )

        val infoData = MenuItem(
            Drawables.IC_MENU_HELP,
            res.getString(ResourceIds.details),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            infoHandler
        )

        // Starts with capacity 6 and grows as needed; with every check passing the menu holds
        // twelve entries.
        val menu = ArrayList<MenuItem>(6)

        // The parent decides the write entries: it counts as writable only when resolveVisibility
        // returns 0, and a search parameter in its URI marks a search listing.
        val hasSearchParam = UriUtils.hasSearchParam(parentItem.toString())
        val writable = FileActionDispatcher.resolveVisibility(parentItem) == 0
        val dataStr = item.toString()
        val fileType = UriUtils.classify(dataStr)

        // Browse appears only for archive or directory URIs whose item also allows browsing.
        if ((fileType == UriType.archive() || fileType == UriType.directory()) && item.canBrowse()) {
            menu.add(browseData)
        }

        // Open and share always come together.
        if (item.canOpen()) {
            menu.add(openData)
            menu.add(shareData)
        }

        // Cut needs a writable parent outside a search listing; copy, just below, is added
        // unconditionally.
        if (writable && !hasSearchParam) {
            menu.add(cutData)
        }

        menu.add(copyData)

        if (writable) {
            menu.add(deleteData)
        }

        if (writable) {
            menu.add(renameData)
        }

        // The extension and mime type are looked up only for the extract entry.
        val dataExt = MimeTypeRegistry.getFileExtension(dataStr)
        val mimeType = MimeTypeRegistry.getMimeTypeForExtension(dataExt)

        // Extract also requires the type's extract flag and no '*' in the item's string.
        if (!hasSearchParam && writable && mimeType.extract && dataStr.indexOf('*') == -1) {
            menu.add(extractData)
        }

        if (writable && !hasSearchParam) {
            menu.add(archiveData)
        }

        // Items whose string contains '*' never get the permissions entry, and the scheme is taken
        // from the adapter's string form, not from the item's.
        if (dataStr.indexOf('*') == -1) {
            // Permissions can only be changed on local and SMB locations
            val scheme = UriUtils.getScheme(adapter.toString())
            if (scheme == "file" || scheme == "smb") {
                menu.add(permData)
            }
        }

        if (0 == UriUtils.countOccurrences(dataStr, "*/") &&
            (item.canBrowse() || UriUtils.classify(item.toString()) == UriType.directory())
        ) {
            menu.add(bookmarkData)
        }

        // Details appear only for FileInfo items.
        if (item is FileInfo) {
            menu.add(infoData)
        }

        return menu
    }

    /**
     * Always returns exactly two entries, rename then remove, whatever the bookmark's state.
     */
    private fun buildBookmarkMenuData(
        context: Context,
        plugin: Plugin?,
        item: BookmarkItem,
        stackId: Int
    ): ArrayList<MenuItem> {
        val renameHandler = BookmarkPluginAction(item, plugin, stackId)
        val removeHandler = BookmarkAction(item)

        val res = context.resources
        val renameData = MenuItem(
            Drawables.IC_MENU_RENAME,
            res.getString(ResourceIds.rename),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            renameHandler
        )

        val removeData = MenuItem(
            Drawables.IC_MENU_DELETE,
            res.getString(ResourceIds.remove),
            View.VISIBLE,
            true,
            -1,
            MenuVisibility.ALWAYS,
            removeHandler
        )
        val menu = ArrayList<MenuItem>(2)
        menu.add(renameData)
        menu.add(removeData)

        return menu
    }

    /**
     * Does nothing inside a PickActivity, or when parentView has no list adapter among its
     * ancestors.
     */
    fun showItemMenu(itemObject: Any, parentView: View) {
        val instance = FileBrowserInstance.instance
        val activity = instance.activity
        if (activity is PickActivity) {
            return
        }

        val adapter = findAdapter(parentView)

        if (adapter != null) {

            // No item menu while the selection bar is shown
            val findViewByIdDeep = StackManager.findViewByIdDeep(parentView, ViewIds.selection_bar)
            if (findViewByIdDeep != null && findViewByIdDeep.visibility == View.VISIBLE) {
                return
            }

            showPopup(activity, parentView, adapter, itemObject)
        }
    }
}
