/*
 * Adapts the stack's up navigation to a callback taking the activity.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity

private class NavigateUpAction(val stack: Stack) : (FragmentActivity) -> Unit {
    override fun invoke(p1: FragmentActivity): Unit = stack.up(p1)
}
