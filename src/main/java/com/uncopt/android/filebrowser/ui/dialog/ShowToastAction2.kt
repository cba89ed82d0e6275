/*
 * Function object that, when invoked, shows a fixed message as a short toast in the given
 * activity.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.support.v4.app.FragmentActivity
import android.widget.Toast

internal class ShowToastAction2(
    private val activity: FragmentActivity,
    private val message: String
) : () -> Unit {

    override fun invoke() {
        showToast()
    }

    private fun showToast() {
        // LENGTH_SHORT selects the platform's shorter toast duration.
        val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
        if(toast != null) {
            toast.show()
        }
    }
}
