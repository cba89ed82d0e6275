package com.uncopt.android.filebrowser.ui.dialog

import android.widget.PopupWindow
import com.uncopt.android.DismissPopupWindow

/**
 * Listener that clears reference to the DismissPopupWindow when popup dismissed.
 */
class PopupReleaseListener(
        private val dialog: DetailsDialog,
        private val popup: DismissPopupWindow
) : PopupWindow.OnDismissListener {

    /**
     * Clears the dialog's popup reference if it still points to this popup.
     */
    override fun onDismiss() {
        // Clears only when the reference still points here, so a newer popup assigned meanwhile
        // keeps its reference.
        if (dialog.mPopup == popup) dialog.mPopup = null
    }
}
