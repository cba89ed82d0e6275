package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import android.view.View
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.task.TaskExecutor
import java.util.Date

/**
 * parentLevel picks which ancestor of uri to browse; ParentUriFunction resolves it.
 */
class LinkSpan(
        val activity: Activity,
        val uri: String,
        val parentLevel: Int,
    ) : CharacterStyle(), UpdateAppearance {
    var highlighted = false

    /**
     * A null widget does nothing. Otherwise the parent uri is resolved in a scheduled task, and
     * the callback then browses it.
     */
    fun onClick(widget: View?) {
        widget?.let {
            // Find the stack shown in this view
            val stack = StackManager.instance.stackForView(it)

            // Time of the click, handed on to the browse callback
            val timeMillis = Date().time

            // Before going to navigate a parent directory,
            // we need to find the parent uri for the level offset.
            // Run it as a separate task
            TaskExecutor.instance.schedule(
                ParentUriFunction(this),
                // When the parent uri is ready, go browse it
                success = PathCallback(this, timeMillis, stack))
        }
    }

    override fun updateDrawState(ds: TextPaint?) {
        // The link colour shows only while pressed, but the underline is always drawn.
        if (highlighted) {
            ds?.color = ds!!.linkColor
        }
        ds?.isUnderlineText = true
    }
}
