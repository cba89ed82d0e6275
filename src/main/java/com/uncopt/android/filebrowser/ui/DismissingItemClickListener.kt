/*
 * Runs onClick of the clicked entry when it is a MenuItem, ignoring other entries. Then, if
 * dismissPopup is set and the shared reference holds a popup, it dismisses the popup and clears
 * the reference.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import com.uncopt.android.filebrowser.sdk.MenuItem
import kotlin.jvm.internal.Ref

internal class DismissingItemClickListener(
        private val listView: MenuItemListView,
        private val dismissPopup: Boolean,
        private val popupRef: Ref.ObjectRef<PopupWindow?>
): AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (listView.getItemAtPosition(position) as? MenuItem)?.onClick()

        val popup = popupRef.element
        if (dismissPopup && popup != null) {
            popup.dismiss()
            popupRef.element = null
        }
    }
}
