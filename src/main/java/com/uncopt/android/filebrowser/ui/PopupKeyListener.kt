/*
 * Dismisses the popup held in a shared Ref when Menu, Escape or Back is released, then clears that
 * Ref.
 */
package com.uncopt.android.filebrowser.ui

import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class PopupKeyListener(
    private val listView: MenuItemListView,
    private val popupRef: Ref.ObjectRef<PopupWindow?>
) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        var handled = false

        if (event?.action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_MENU ||
                keyCode == KeyEvent.KEYCODE_ESCAPE ||
                keyCode == KeyEvent.KEYCODE_BACK
            ) {
                handled = true
                // The listener removes itself, so later keys go unhandled.
                listView.setOnKeyListener(null)

                if (popupRef.element != null) {
                    popupRef.element!!.dismiss()
                    popupRef.element = null
                }
            }
        }

        return handled
    }
}
