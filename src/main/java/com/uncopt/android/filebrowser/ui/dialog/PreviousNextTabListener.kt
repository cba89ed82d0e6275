/*
 * A click shows the switcher's next view and selects the left tab instead of the right. With a
 * null switcher, only the tabs change.
 */
package com.uncopt.android.filebrowser.ui.dialog

class PreviousNextTabListener(val leftTab: android.widget.TextView, val rightTab: android.widget.TextView, val switcher: android.widget.ViewSwitcher?) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        switcher?.showNext()
        leftTab.isSelected = true
        rightTab.isSelected = false
    }
}
