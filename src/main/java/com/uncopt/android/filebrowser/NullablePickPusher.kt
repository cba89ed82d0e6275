/*
 * Callback that pushes a non-null adapter onto the PICK stack and then touches it; a null adapter
 * leaves the stack alone.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.stack.Stack

object NullablePickPusher : (ListAdapter?) -> Unit {
    override fun invoke(it: ListAdapter?) {
        if (it != null) {
            Stack.PICK.push(it)
            Stack.PICK.touch()
        }
    }
}
