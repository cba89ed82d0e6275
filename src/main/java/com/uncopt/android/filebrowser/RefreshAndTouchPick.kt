/*
 * Action that asks the held activity to refresh its picker and afterwards touches the PICK stack,
 * in that order.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.Stack

class RefreshAndTouchPick(private val activity: PickActivity) : (Runnable) -> Unit {
    override fun invoke(it: Runnable) {
        activity.refreshPicker()
        Stack.PICK.touch()
    }
}
