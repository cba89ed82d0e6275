/*
 * Calls TaskLauncher.notifyFailure with the owner's activity cast to Context, the owner's time and
 * the owner stack's id.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.TaskLauncher

internal class ToggleHiddenFunction(private val owner: PathCallback) : (Boolean) -> Unit {
    fun toggleHidden(x: Boolean) = TaskLauncher.notifyFailure(owner.span.activity as Context,owner.time, owner.stack.id)
    override fun invoke(x: Boolean) = toggleHidden(x)
}
