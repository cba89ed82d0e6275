/*
 * Calls TaskLauncher.stop with the owner's activity cast to Context, the owner's time and the
 * owner stack's id.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.TaskLauncher

internal class CopyToFolderFunction(private val owner: PathCallback) : (String) -> Unit {
    fun copyToFolder(x: String) = TaskLauncher.stop((owner.span.activity as Context), owner.time, owner.stack.id)
    override fun invoke(x: String) = copyToFolder(x)
}
