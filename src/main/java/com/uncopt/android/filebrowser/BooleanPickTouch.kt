/*
 * Callback taking a Boolean that ignores its value and only touches the PICK stack.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.Stack

object BooleanPickTouch : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        Stack.PICK.touch()
    }
}
