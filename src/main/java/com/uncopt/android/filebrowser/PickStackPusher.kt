/*
 * Callback that returns early on a null adapter; otherwise it pushes the adapter onto the PICK
 * stack, then touches it.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.stack.Stack

object PickStackPusher : (ListAdapter?) -> Unit {
    override fun invoke(it: ListAdapter?) {
        if (it == null) return
        Stack.PICK.push(it)
        Stack.PICK.touch()
    }
}
