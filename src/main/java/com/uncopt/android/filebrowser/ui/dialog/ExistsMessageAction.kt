/*
 * Builds an "already exists" message from holder.name, using the string resource format or an
 * English fallback if getString returns null. It then hands the message to ShowToastAction2
 * through runOnUiThread.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.ResourceIds

internal class ExistsMessageAction(private val holder: ApplyStackRefreshAction): (FragmentActivity) -> Unit
{
    override fun invoke(activity: FragmentActivity)
    {
        val messageFormat = activity.getString(ResourceIds.already_exists_format) ?: "%1\$s already exists"
        var name = holder.name
        // strip a trailing slash from directory names
        if(!name.isEmpty() && name.last() == '/')
            name = name.substring(0, name.length-1)
        val message = String.format(messageFormat, name)
        activity.runOnUiThread(Runnable(ShowToastAction2(activity, message)))
    }
}
