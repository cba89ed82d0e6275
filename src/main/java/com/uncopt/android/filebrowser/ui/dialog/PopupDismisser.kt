package com.uncopt.android.filebrowser.ui.dialog

/**
 * Dismisses the popup of the dialog held by the given DismissListener.
 */
internal class PopupDismisser(private val holder: DismissListener) : Function0<Unit> {

    /**
     * Dismisses the dialog's popup, if one is shown.
     */
    fun dismissPopup() {
        // With no popup shown, mPopup is null and the call does nothing.
        holder.dialog.mPopup?.dismiss()
    }


    /**
     * This function is called to invoke action.
     */
    override operator fun invoke() {
        dismissPopup()
    }
}
