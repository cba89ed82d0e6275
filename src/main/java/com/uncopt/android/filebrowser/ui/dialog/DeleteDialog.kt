/*
 * Asks the user to confirm deleting one or more item URIs. On OK it hands them to the plugin and
 * runs the returned work as a background task bound to a stack entry. The message names the item
 * when there is only one and gives the count otherwise, while all of the scheduled actions share
 * one timestamp with the launch.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackManager2
import com.uncopt.android.task.ReflectiveTaskObject
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.TaskObject
import com.uncopt.android.task.scheduleTask
import com.uncopt.android.uri.UriUtils
import java.util.Date
import java.util.HashMap

class DeleteDialog(
    val plugin: Plugin,
    val items: Collection<String>,
    val stackId: Int,
    val clearSelection:Boolean=true
) : AlertDialog(FileBrowserInstance.activity) {
    override fun onOkClick(view: View?) {

        // With an empty collection, OK does nothing: there is no plugin call and no task.
        if (items.isNotEmpty()) {
            val from =
                plugin.delete(items)
            // Results that are not task objects get wrapped
            val taskObject = if (from is TaskObject) from else ReflectiveTaskObject(from!!)



            val context = FileBrowserInstance.context
            val time = Date().time
            val runnable = TaskExecutor.schedule(
                ExecuteTaskAction(taskObject),
                onSuccess = DeleteResultHandler(this, time,context),
                onFailure = DeleteDoneAction(this, time,context),
                onCancel = AbortDeleteTaskAction(taskObject)
            )
            // This is computed for every launch, even one with a single item, and the !! throws if
            // the plugin returns null.
            val parent = plugin.parentUri(items.iterator().next().toString())!!
            val infos = HashMap<String, String>(4)
            infos.put(StackManager2.titleKey(),context.getString(ResourceIds.process_delete_label) ?: "Deleting in ")
            // A single item shows its own URI, while several show the first item's parent, e.g.
            // two files in one folder show that folder.
            if(items.size == 1)
                infos.put(StackManager2.uriKey(), items.iterator().next())
            else
                infos.put(StackManager2.uriKey(), parent)
            TaskLauncher.launch(context, runnable, infos, stackId, time)
        }
    }

    override fun getMessage(): String? {
        val n = items.size
        val context = getContext()!!
        // E.g. one item ending in report.txt fills the singular format with report.txt, while
        // three items fill the plural format with 3.
        return if (n == 1) {
            String.format(context.getString(ResourceIds.delete_selected_item_format)!!, UriUtils.getLastSegment(items.iterator().next().toString()))
        } else {
            String.format(context.getString(ResourceIds.delete_selected_items_format)!!, n)
        }
    }

    override fun getTitle(): String {
        return getContext()?.getString(ResourceIds.delete_items)!!
    }

}
