/*
 * When invoked, calls RootShell.remountSystemRw if enabled is true and remountSystemRo otherwise,
 * then clears the stacks. The flag is fixed at construction, so each instance always applies the
 * same state.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.stack.StackManager

class ToggleFlagAction(
        private val enabled: Boolean
) : () -> Unit {
    private fun applyState() {
        if (this.enabled) {
            RootShell.remountSystemRw()
        } else {
            RootShell.remountSystemRo()
        }

        StackManager.clearStacks()
    }

    operator override fun invoke() {
        applyState()
    }
}
