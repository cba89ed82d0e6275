/*
 * Callback that touches the PICK stack whatever Boolean value it receives.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.Stack

object PickStackToucher : (Boolean) -> Unit {
    override fun invoke(okay: Boolean) {
        Stack.PICK.touch()
    }
}
