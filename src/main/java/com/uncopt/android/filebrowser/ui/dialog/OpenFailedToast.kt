/*
 * When invoked, this shows a short toast with the open_failed message in the owner's activity.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.Toast
import com.uncopt.android.filebrowser.R

internal class OpenFailedToast(val owner: ViewerResultHandler) : () -> Unit {
    override fun invoke() {

        Toast.makeText(owner.activity, R.string.open_failed, Toast.LENGTH_SHORT).show()

    }
}
