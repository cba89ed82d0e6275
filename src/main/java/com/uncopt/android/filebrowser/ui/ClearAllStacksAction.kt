/*
 * Cancels the pending processes of each Stack value in turn, whenever the object is invoked as a
 * plain function.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.stack.Stack

object ClearAllStacksAction : Function0<Unit> {
    fun clearAllStacks() {
        val stacks = Stack.values()
        for (i in stacks.indices) {
            stacks[i].process.cancelAll()
        }
    }

    override fun invoke() {
        clearAllStacks()
    }
}
