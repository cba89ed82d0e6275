/*
 * Reads the URL from resources at click time, and returns early when the preference has no
 * context.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Intent
import android.net.Uri
import android.view.View

import com.uncopt.android.filebrowser.ResourceIds

/**
 * Click on the "bug report" row: opens the bug tracker page (string bug_tracker_url) in a browser.
 */
class BugReportClickListener(private val preference: BugReportPreference) : View.OnClickListener {
    override public fun onClick(v: View?): Unit {
        val context = preference.context ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(ResourceIds.bug_tracker_url)))
        // NO_HISTORY keeps the opened page off the back stack once the user leaves it, and
        // CLEAR_WHEN_TASK_RESET clears it when the task is reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        // With no browser to handle the link, the click does nothing.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }
}
