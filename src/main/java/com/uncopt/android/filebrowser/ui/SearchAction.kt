/*
 * Starts a search for the action bar's current adapter by scheduling a uri task on its stack.
 * Nothing happens unless the plugin and adapter are both set and the matching list view exists
 * with an item click listener.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.view.ViewGroup
import com.uncopt.android.filebrowser.ViewIds as ElementId
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.stack.UriTask
import com.uncopt.android.findActivityView
import com.uncopt.android.findView
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.uri.UriUtils

class SearchAction(val actionBar: TopActionBar) : () -> Unit {
    fun search() {
        val plugin = actionBar.plugin
        val adapter = actionBar.adapter
        if (plugin != null && adapter != null) {
            val stack = adapter.getStack()
            val currentStack = StackManager.stackFromId(stack)
            // The list view is found in three steps: the activity view with the stack's id, then
            // the child tagged with the adapter's string form, then that child's adapter_view.
            val listAdapterView = FileBrowserInstance.activity
                .findActivityView<View>(currentStack.id)
                .findViewWithTag<View>(adapter.toString())
                ?.findView(ElementId.adapter_view) as CommonListAdapterView?
            if (listAdapterView != null && listAdapterView.getOnItemClickListener() != null) {
                val parentView = actionBar.parent as ViewGroup
                parentView.findView<View>(ElementId.search_bar)
                val key = adapter.toString()
                // The same adapter string serves as the view tag above and as the base of the
                // search uri.
                val uri = UriUtils.appendQueryParameter(key, "search")
                val task = UriTask(StackManager.stackFromId(stack), uri, SearchListFunction(this, uri, plugin, currentStack, stack))
                TaskExecutor.scheduleTask(task)
            }
        }
    }
    override fun invoke() = search()
}
