/*
 * Handles release of the menu, back or escape key on a menu list: it detaches itself from the list
 * and, if dismissPopup is set, dismisses the popup in the shared reference and clears that
 * reference.
 */
package com.uncopt.android.filebrowser.ui

import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class DismissKeyListener(
        private val listView: MenuItemListView,
        private val dismissPopup: Boolean,
        private val popupRef: Ref.ObjectRef<PopupWindow?>
) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        var result = false

        // Only key-up is handled; key-down and any other key return false, so the event passes on
        // to other handlers.
        if (event?.action == KeyEvent.ACTION_UP) when (keyCode) {

            KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_BACK,
            111/*KeyEvent.KEYCODE_ESCAPE*/ -> {

                listView.setOnKeyListener(null)

                if (dismissPopup) {
                    popupRef.element?.apply {
                        dismiss()
                        popupRef.element = null
                    }
                }

                result = true
            }
        }

        return result
    }
}
