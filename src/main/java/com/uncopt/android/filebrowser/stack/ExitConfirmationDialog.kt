/*
 * Asks the user to confirm leaving the app. On OK it clears every fragment and the history held by
 * StackManager before finishing the activity, so nothing is left to restore.
 */
package com.uncopt.android.filebrowser.stack

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.view.View

import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.AlertDialog

class ExitConfirmationDialog internal constructor( private val activity: FragmentActivity,
                               context: Context
) : AlertDialog(context) {
    override fun onOkClick(v: View?) {
        StackManager.instance.clearAllFragments()
        StackManager.instance.clearHistory()
        activity.finish()
    }
    override fun getTitle(): String = this.activity.getString(ResourceIds.exit_confirmation)!!
    override fun getMessage(): String? = this.activity.getString(ResourceIds.really_exit)!!
}
