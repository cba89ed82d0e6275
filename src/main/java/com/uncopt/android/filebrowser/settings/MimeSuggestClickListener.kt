/*
 * Builds and toggles the MIME type suggestion popup of the create dialog. A click either dismisses
 * an open popup or collects the registered alias MIME types whose type starts with the typed
 * prefix. Each match becomes a menu item carrying a SuggestionAction, and the items are sorted
 * with the supplied comparator and shown in an inflated menu list view. When nothing matches, the
 * switcher shows its second child instead of a popup. SuggestionAction reads the public fields
 * back when an item is chosen.
 */
package com.uncopt.android.filebrowser.settings

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.mime.AliasMimeType
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.ui.ListViewParams
import com.uncopt.android.filebrowser.ui.MenuItemListView
import java.util.regex.Pattern

class MimeSuggestClickListener constructor(val dialog: MimeCreateDialog,
                                           val textWatcher: ExtensionTextWatcher,
                                           val nameEdit: EditText,
                                           val comparator: MenuItemTextComparator,
                                           val anchorView: View,
                                           val hintView: TextView,
                                           val prefixView: TextView,
                                           val switcher: ViewSwitcher)
:
        View.OnClickListener {

    override fun onClick(v: View?) {
        // A second click on the trigger closes the popup already shown rather than opening
        // another.
        if (null != dialog.mPopupRight) {
            dialog.mPopupRight!!.dismiss()
            return
        }
        dialog.mPopupRight = SuggestionPopupWindow(this, dialog.context, null, 0)
        val aliases = MimeTypeRegistry.aliasMap.values
        // Copying into a set drops equal alias values, so each type is listed once.
        val set = HashSet<AliasMimeType>(aliases.size)
        set.addAll(aliases)
        val items = ArrayList<MenuItem>(set.size)
        val mimeTypePrefix = prefixView.text.toString()
        for (alias in set) {
            if (!alias.mimeType.startsWith(mimeTypePrefix)) {
                continue
            }
            val menuItemName = alias.mimeType.split(Pattern.quote("/"))[1]
            items.add(MenuItem(0, menuItemName, View.VISIBLE, true, -1, MenuVisibility.ALWAYS,
                    SuggestionAction(this, menuItemName, alias)))
        }
        if (items.isEmpty()) {
            // Example: a prefix that no registered type starts with leaves the list empty, so
            // child 1 is shown and no popup opens.
            switcher.displayedChild = 1
            return
        }
        java.util.Collections .sort(items, comparator)
        val current = LayoutInflater.from(dialog.context)
        val view = current?.inflate(LayoutIds.menu_listview, null, false)
        val parameters = HashMap<ListViewParams, Any>(4)
        parameters[ListViewParams.ADAPTER_ELLIPSIZE] = TextUtils.TruncateAt.MIDDLE
        parameters[ListViewParams.BOTTOM] = true
        parameters[ListViewParams.ADAPTER_ROW_IMAGE_VISIBILITY] = View.GONE
        // The row text width is the clicked view's width minus its horizontal padding, e.g. 300 -
        // (16 + 16) = 268 pixels.
        parameters[ListViewParams.ADAPTER_TEXTVIEW_WIDTH] = v!!.width - (v.paddingRight + v.paddingLeft)
        (view as MenuItemListView).setupPopupParameters(items, dialog.mPopupRight, parameters)
        dialog.popup(dialog.context!!, dialog.mPopupRight!!, view, v, anchorView)
    }
}
