/*
 * Dispatches a paste of selected paths into the adapter's location. The controller state is reset
 * under its lock. Each path whose parent differs from the destination is pasted one at a time, and
 * paths whose parent already is the destination are gathered and passed together to
 * pasteDuplicates.
 */
package com.uncopt.android.filebrowser.adapters

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.uri.UriUtils
import kotlin.concurrent.withLock

internal class ProcessSelectedPaths(
    private val removeOld: Boolean,
    private val sourcePlugin: Plugin,
    private val targetPlugin: Plugin,
    private val adapter: ListAdapter,
    private val stackId: Long,
    private val controller: PasteManager,
    private val flag: Boolean,
    private val paths: List<String>
) : () -> Unit {
    override fun invoke() {
        controller.lock.withLock {
            controller.state = 0
        }
        // The adapter's string form with its query stripped serves as the destination URI,
        // compared with each source parent.
        val dstUri = UriUtils.stripQuery(adapter.toString())
        val paths = paths
        val sourcePlugin = sourcePlugin
        val targetPlugin = targetPlugin
        val forceRenaming = removeOld
        val flag = flag
        val count = paths.size
        val duplicates = ArrayList<String>(count)
        for (s in paths) {
            // Empty entries are skipped entirely.
            if (s.isNotEmpty()) {
                val srcUri = s
                val destUri = sourcePlugin.parentUri(srcUri)
                val destUri2 = destUri
                if (destUri2 == dstUri) {
                    // With removeOld set, a path whose parent is already the destination is
                    // neither pasted nor counted as a duplicate.
                    if (!forceRenaming) {
                        duplicates.add(srcUri)
                    }
                } else {
                    controller.pasteItem(
                        stackId,
                        sourcePlugin,
                        srcUri,
                        targetPlugin,
                        adapter,
                        forceRenaming,
                        flag
                    )
                }
            }
        }
        if (duplicates.size > 0) {
            // names holds the last segment of every selected path, not only the duplicates, and a
            // null segment throws at the !!.
            val names = HashSet<String>(count)
            for (path in paths) {
                val name = UriUtils.getLastSegment(path)
                names.add(name!!)
            }
            controller.pasteDuplicates(
                stackId,
                sourcePlugin,
                duplicates,
                targetPlugin,
                adapter,
                names
            )
        }
    }
}
