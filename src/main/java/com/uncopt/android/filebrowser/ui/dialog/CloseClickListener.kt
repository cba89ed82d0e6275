/*
 * Ignores the clicked view and dismisses the dialog given at construction.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View

/**
 * Closes the command line dialog from its title bar's close button.
 */
class CloseClickListener(private val dialog: CommandLineDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
