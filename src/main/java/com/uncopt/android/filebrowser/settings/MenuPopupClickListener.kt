/*
 * Handles clicks on a view that opens a sorted menu of URI suggestions for the MIME creation
 * dialog. The dialog's mPopupLeft field is the shared state. While it is set, a click dismisses
 * that popup. Otherwise a new popup is built. Each string in menuUriItems becomes a menu item
 * carrying a ResetAction, the items are sorted with the supplied comparator, and an inflated
 * MenuItemListView receives them. The dialog then shows the popup anchored to the clicked view and
 * editUri.
 */
package com.uncopt.android.filebrowser.settings

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher

import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.ui.ListViewParams
import com.uncopt.android.filebrowser.ui.MenuItemListView

import java.util.Collections

class MenuPopupClickListener internal constructor(
    internal val mimeDialog: MimeCreateDialog,
    internal val extensionTextWatcher: ExtensionTextWatcher,
    internal val uriEdit: EditText,
    internal val menuItemTextComparator: MenuItemTextComparator,
    internal val menuUriItems: Set<String> ,
    internal val editUri: View,
    internal val textView: TextView,
    internal val mimeSuggestView: TextView,
    internal val labelView: TextView,
    internal val viewSwitcher: ViewSwitcher,
    internal val createDialogTextWatcher: CreateDialogTextWatcher,
    internal val mimeSuggestClickListener: MimeSuggestClickListener
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (this.mimeDialog.mPopupLeft != null) {
            this.mimeDialog.mPopupLeft!!.dismiss()
        } else {
            // The field is assigned before the list is built, so setupPopupParameters and
            // mimeDialog.popup both receive this same window.
            this.mimeDialog.mPopupLeft = MenuPopupWindow(this, this.mimeDialog.context, null, 0)
            val items = arrayListOf<MenuItem>()
            for (suggestion in this.menuUriItems) {
                items.add(MenuItem(0, suggestion, View.VISIBLE, true, -1, MenuVisibility.ALWAYS,
                ResetAction(this, suggestion, this)))
            }
            Collections.sort(items, this.menuItemTextComparator)

            val menuListView = LayoutInflater.from(this.mimeDialog.context)
                    ?.inflate(LayoutIds.menu_listview, null, false)
            val areaMap = HashMap<ListViewParams, Any>(4)
            areaMap.put(ListViewParams.ADAPTER_ELLIPSIZE, TextUtils.TruncateAt.MIDDLE )
            areaMap.put(ListViewParams.BOTTOM, true )
            areaMap.put(ListViewParams.ADAPTER_ROW_IMAGE_VISIBILITY, View.GONE )
            // Text width is the clicked view's inner width: for a 300-pixel view with 10 left and
            // 12 right padding it is 278. The view must not be null here.
            areaMap.put(ListViewParams.ADAPTER_TEXTVIEW_WIDTH, v!!.width - (v.paddingRight + v.paddingLeft))
            (menuListView as MenuItemListView).setupPopupParameters(items, this.mimeDialog.mPopupLeft, areaMap)
            this.mimeDialog.popup(this.mimeDialog.context!!, this.mimeDialog.mPopupLeft!!, menuListView, v, this.editUri)
        }
    }

}
