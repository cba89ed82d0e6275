/*
 * Makes the stack StackManager's active stack first, so the wrapped pre step already sees it
 * active.
 */
package com.uncopt.android.filebrowser.stack

class PreRunAction(val stack: Stack, val next: () -> Unit) : () -> Unit {
    fun perform() {
        StackManager.activeStack = stack
        next()
    }

    override
    operator fun invoke() {
        perform()
    }
}
