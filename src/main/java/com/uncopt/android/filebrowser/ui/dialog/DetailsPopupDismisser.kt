package com.uncopt.android.filebrowser.ui.dialog

/**
 * Dismisses the PopupWindow from a DetailsDialog when invoked.
 */
internal class DetailsPopupDismisser(private val dialog: DetailsDialog) : Function0<Unit> {

    /**
     * Dismisses the dialog's popup, if one is shown.
     */
    fun dismissPopup() {
        // With no popup shown, mPopup is null and the call does nothing.
        dialog.mPopup?.dismiss()
    }


    /**
     * This function is called to invoke action.
     */
    override operator fun invoke() {
        dismissPopup()
    }
}
