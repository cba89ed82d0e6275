/*
 * Runs onClick of the clicked entry when it is a MenuItem, then dismisses any popup held in the
 * shared reference. It clears the reference so that later clicks find null and do nothing more.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import com.uncopt.android.filebrowser.sdk.MenuItem
import kotlin.jvm.internal.Ref

/** Item click listener for popups. Click on item dismiss the popup. */
class PopupItemClickListener(
        private val listView: MenuItemListView,
        private val popupRef: Ref.ObjectRef<PopupWindow?>
): AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (listView.getItemAtPosition(position) as? MenuItem)?.onClick()
        popupRef.element?.apply {
            dismiss()
            popupRef.element = null
        }
    }
}
