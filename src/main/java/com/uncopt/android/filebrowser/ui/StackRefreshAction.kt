/*
 * Shows the stack manager's exit dialog whenever the object is invoked as a plain function.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.stack.StackManager

object StackRefreshAction : Function0<Unit> {
    fun refreshStack() {
        StackManager.showExitDialog()
    }

    override fun invoke() {
        refreshStack()
    }
}
