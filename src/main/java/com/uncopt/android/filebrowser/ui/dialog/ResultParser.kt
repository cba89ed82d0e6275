/*
 * Extracts a failure message from a task result string and shows it as a toast, on TaskRunner, for
 * the activity of the given stack id.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.Toast
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.FileBrowserInstance

internal object ResultParser {
    fun showFailure(result: String?, stackId: Int) {
        result ?: return
        // The last marker is used, so "a:failure:x;y" gives index 1, a substring from 10 of "x;y",
        // and the toast text "x y". A null result or a missing marker shows nothing.
        val failureIndex = result.lastIndexOf(":failure:")
        if (failureIndex < 0) {
            return
        }
        val message = (result.substring(failureIndex + ":failure:".length))
            .replace(";", " ")
        TaskRunner.run(
            {
                FileBrowserInstance.withActivity(
                    {
                        Toast.makeText(it, message, Toast.LENGTH_SHORT)?.show()
                    },
                    stackId
                )
            }
        )
    }
}
