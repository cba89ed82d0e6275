/*
 * Cancels a running search for a search field: it clears the field's running tag, stops any frame
 * animation on its background, cancels the field's task through TaskLauncher, and restores the
 * plain text-field background.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.drawable.AnimationDrawable
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.TaskLauncher

internal class CancelSearchHandler(
        private val browser: FileBrowser,
        private val editText: CancelableEditText): (Runnable) -> Unit{

    override fun invoke(runnable: Runnable) = cancelSearch(runnable)

    fun cancelSearch(runnable: Runnable) {
        editText.setTag(ViewIds.running, false)
        // stop running animation
        (editText.background as? AnimationDrawable)?.stop()
        TaskLauncher.cancel(browser, editText)
        // The idle background goes on last, after the animation and task are stopped.
        editText.setBackgroundResource(DrawableIds.textfield)
    }
}
