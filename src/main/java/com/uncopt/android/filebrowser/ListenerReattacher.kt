/*
 * Post step for a browse task: it puts the given click listener back on the owner's list view,
 * ignoring the runnable it receives.
 */
package com.uncopt.android.filebrowser

class ListenerReattacher(val owner: ItemClickListener, private val listener: ItemClickListener) : (Runnable) -> Unit {
    override fun invoke(p1: Runnable) {
        reattachListener(p1)
    }

    fun reattachListener(runnable: Runnable) {
        owner.listView.setOnItemClickListener(listener)
    }
}
