/*
 * When invoked, calls up() on the stack that StackManager maps the action bar to.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.stack.StackManager

class NavigateUpAction(private val actionBar: TopActionBar) : () -> Unit {
    fun navigateUp() { val stack = StackManager.stackForView(actionBar); stack.up() }
    override fun invoke() = navigateUp()
}
