/*
 * Action that calls markAllBusy on the shared StackManager instance and nothing else.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.StackManager

object StackResetAction : () -> Unit {
    override fun invoke() {
        StackManager.instance.markAllBusy()
    }
}
