/*
 * Callback that takes a fragment activity and shows a short toast with the new-file-failed string,
 * read through the owner's parent browser.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.support.v4.app.FragmentActivity
import android.widget.Toast
import com.uncopt.android.filebrowser.ResourceIds

internal class NewFileFailedToast(
    private val owner: CreateFileFlagAction
) : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        Toast
            .makeText(
                activity,
                owner.parent.browser.getString(ResourceIds.new_file_failed),
                Toast.LENGTH_SHORT
            )?.show()
    }
}
