/*
 * Decodes each pending thumbnail request through the adapter and writes the drawable back under
 * the same key, paired with its type. It stops as soon as the running task reports cancellation.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.sdk.getThumbnailDrawable
import com.uncopt.android.task.Task

internal class ThumbnailLoader(
    private val listView: CommonListAdapterView, private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The entries are copied with toList so that writing back into the map inside the loop
        // does not disturb the iteration.
        for (entry in listView.getThumbRequestsOf().entries.toList()) {

            if (Task.isCancelled()) return

            val (path, type) = entry.key to entry.value.second
            val bitmap = listView.adapter.getThumbnailDrawable(context, path, type)
            // Cancelled after decoding: the drawable is released rather than stored.
            if (Task.isCancelled()) {
                listView.recycleDrawableOf(bitmap)
                return
            } else if (bitmap != null) {
                // A null result leaves the entry unchanged.
                listView.getThumbRequestsOf()[entry.key] = bitmap to type
            }
        }
    }

}
