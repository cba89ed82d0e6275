package com.uncopt.android.filebrowser

import android.widget.Toast
import com.uncopt.android.filebrowser.sdk.getStack

/**
 * Callback taking whether browsing finished; a false result shows a toast before the stack is
 * launched.
 */
class BrowseFailedHandler(private val host: ItemClickListener, private val stackId: Long, private val browser: FileBrowser) : (Boolean) -> Unit {

    private fun toastBrowseFailed() {
        val activity = host.owner.getActivity() ?: return
        // Nothing is shown when the host has no activity.
        val msg = activity.getResources().getString(ResourceIds.browse_failed)

        val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
        if (toast != null) {
            toast.show()
        }
    }

    fun onBrowseResult(isDone: Boolean) {
        if (!isDone) {
            toastBrowseFailed()
        }
        // The stack is launched whether or not browsing succeeded
        TaskLauncher.stop(browser, stackId, host.adapter.getStack())
    }

    override fun invoke(result: Boolean) {
        onBrowseResult(result)
    }
}
