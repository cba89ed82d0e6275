/*
 * After a Runnable is posted, ignores it, refreshes the picker, then touches Stack.PICK.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.Stack

class PickRunnableCallback(private val activity: PickActivity) : (Runnable) -> Unit {
    fun onPosted (it: Runnable) {
        activity.refreshPicker()
        Stack.PICK.touch()
    }

    override fun invoke(p1: Runnable) = onPosted(p1)
}
