/*
 * Dialog dismiss listener that schedules the optional runnable on TaskRunner, then schedules a
 * PopupDismisser built from this listener.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.DialogInterface
import com.uncopt.TaskRunner

internal class DismissListener(
    val dialog: DetailsDialog,
    private val onDismissRunnable: Runnable?
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        TaskRunner.run { onDismissRunnable?.run() }
        TaskRunner.run(PopupDismisser(this))
    }
}
