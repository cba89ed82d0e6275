/*
 * Handles a tap on a row of the browser list and routes it to one of three actions: browse into
 * the item, execute it, or open it. While a tap is handled, the listener is detached from the list
 * view so further taps are ignored, and each path puts it back either directly or through a
 * callback given to the task. Browse and open run as tasks through TaskLauncher, keyed by a
 * millisecond timestamp that the success and failure handlers receive. Browsing builds its adapter
 * through BrowseFolderFunction, and ListenerReattacher restores the listener afterwards.
 */
package com.uncopt.android.filebrowser

import android.view.View
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.sdk.plug
import com.uncopt.android.filebrowser.stack.StackHelper
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.stack.UriTask
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.widget.ListAdapterView
import java.util.Date

class ItemClickListener(val owner: FileBrowserFragment, val adapter: ListAdapter, val listView: CommonListAdapterView) : ListAdapterView.OnItemClickListener {
    override fun onItemClick(parent: ListAdapterView, view: View, position: Int, id: Long) {
        // Detaching first stops a second tap from starting another action before this one
        // finishes.
        listView.setOnItemClickListener(null)

        try {
            val item: Any? = adapter.getItem(position)
            // Computed before the null check, so a null item gives the string "null"; for
            // browsable items this string is the URI passed to UriTask and the filter check.
            val s = item.toString()
            val plugin = adapter.plug()

            if(item != null) {
                val context = FileBrowserInstance.context

                // When the selection bar is showing, a tap only toggles the row's checked state
                // and no action runs.
                if (owner.isSelectionBarVisible(view)) {
                    listView.setItemChecked(position, !listView.isItemChecked(position))

                    listView.setOnItemClickListener(this)
                    return
                }

                val f = owner.pickFilter
                // The three flags are mutually exclusive in priority order: a browsable item never
                // counts as executable or openable, and an executable one never counts as
                // openable. Opening is also allowed only when the pick filter's second component
                // is null.
                val booleans = when(item) {
                    is Item -> {
                        val browsable = item.canBrowse()
                        val executable = if(!browsable) item.canExecute() else false
                        val openable = if(!executable && item.canOpen()) if(f.second == null) true else false else false

                        Triple(browsable, executable, openable)
                    }

                    else -> {
                        // Items that are not Item are wrapped so the same three capability checks
                        // can be asked.
                        val itemWrapper = ItemWrapper(item)
                        val browsable = itemWrapper.canBrowse()
                        val executable = if(!browsable) itemWrapper.canExecute() else false
                        val openable = if(!executable && itemWrapper.canOpen()) if(f.second == null) true else false else false

                        Triple(browsable, executable, openable)
                    }
                }

                val canBrowse = booleans.first
                val canExecute = booleans.second
                val canOpen = booleans.third

                // If the item is browsable but the filter rejects its URI, canExecute and canOpen
                // are both false, so control falls through to the reattach below and nothing
                // happens.
                if(canBrowse && owner.shouldIncludeUri(s, f)) {
                    // The current time in milliseconds identifies this action; the same value goes
                    // to TaskLauncher and to both result handlers.
                    val actionId = Date().time
                    // A missing fragment tag throws here, and the outer catch then reattaches the
                    // listener.
                    val stack = StackManager.stackFromTag(owner.getTag()!!)

                    val browseCall = TaskExecutor.createRunnable(UriTask(stack, s, BrowseFolderFunction(this, plugin, item),
                            post = ListenerReattacher(this, this),
                            success = TaskCompletionHandler(this, actionId, context), failure = BrowseFailedHandler(this, actionId, context)))

                    val params = hashMapOf<String, String>()
                    // The title falls back to "Browsing" when the string resource lookup returns
                    // null.
                    params[StackHelper.titleKey()] = context.getString(ResourceIds.process_browsing) ?: "Browsing"
                    params[StackHelper.adapterKey()] = adapter.toString()
                    params[StackHelper.itemKey()] = item.toString()

                    TaskLauncher.launch(context, browseCall, params, adapter.getStack(), actionId)

                    return
                }

                if(canExecute) {
                    try {
                        // Any exception from the plugin is swallowed, and finally reattaches the
                        // listener whether or not execution succeeded.
                        plugin.execute(listView, item, adapter)
                    } catch(e: Exception) {} finally {
                        listView.setOnItemClickListener(this)
                    }

                    return
                }

                if(canOpen) {
                    val actionId = Date().time

                    // This path returns without reattaching the listener itself; the callbacks
                    // handed to the task are all that act afterwards.
                    val awaitingCall = TaskExecutor.schedule(
                        ShowErrorAction(this, item),
                        success = StackOpenCallback(this, context, actionId),
                        failure = StackToggleCallback(this, context, actionId), post = ItemClickBinder(this, this))

                    val params = hashMapOf<String, String>()
                    params[StackHelper.titleKey()] = context.getString(ResourceIds.open) ?: "Opening"
                    params[StackHelper.itemKey()] = item.toString()

                    TaskLauncher.launch(context, awaitingCall, params, adapter.getStack(), actionId)

                    return
                }

                // Reached when the item has none of the three capabilities, or is browsable but
                // filtered out.
                listView.setOnItemClickListener(this)

                return
            }

            // A null item at the position reaches here and only restores the listener.
            listView.setOnItemClickListener(this)
        } catch(e: Exception) {
            // Any failure while preparing an action restores the listener, so the list never stays
            // unresponsive after an exception here.
            listView.setOnItemClickListener(this)
        }
    }
}
