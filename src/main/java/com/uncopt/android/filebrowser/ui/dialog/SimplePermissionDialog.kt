/*
 * Alert dialog for a plugin's item permissions, built from the permissions_simple layout. On
 * creation the read-only box is ticked when write is false. OK schedules SavePermissionsAction
 * with RunTaskAction2 as post step, AddFavoriteAction on success and RemoveFavoriteAction on
 * failure, then launches it through TaskLauncher.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.uncopt.android.findView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackManager2
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.schedule
import java.util.Date

class SimplePermissionDialog(
  val plugin: Plugin,
  val items: Set<*>,
  val read: Boolean,
  val write: Boolean,
  val stackId: Int
) : AlertDialog(FileBrowserInstance.activity as Context) {
  override fun createCustomView(dialogView: View?): View {
    // The platform custom container only supplies layout params, since the view is not attached;
    // the !! makes a null inflate result throw.
    return LayoutInflater.from(context)?.inflate(LayoutIds.permissions_simple, dialogView?.findViewById<View>(R.id.custom) as? ViewGroup, false)!!
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With no window yet, setup stops and the checkbox keeps its layout default.
    val root = window?.decorView ?: return
    root.findView<CheckBox>(ViewIds.read_only).isChecked = !this.write
  }

  override fun onOkClick(view: View?) {
    val root = window?.decorView ?: return;
    val browser = FileBrowserInstance.context;
    // The same timestamp goes to both result callbacks and to TaskLauncher.launch.
    val timestamp = Date().time;
    val task = TaskExecutor.schedule(
      SavePermissionsAction(this, root),
      post = RunTaskAction2, 
      success = AddFavoriteAction(this, browser, timestamp),
      failure = RemoveFavoriteAction(this, browser, timestamp)
    )
    // The launch map pairs StackManager2's title key with the set_permissions string.
    val stackHost = StackManager2.titleKey()
    val msg = browser.getString(ResourceIds.set_permissions)!!
    TaskLauncher.launch(browser, task, hashMapOf(
       stackHost to msg
    ), stackId, timestamp)
  }

  override fun getTitle(): String {
    return context!!.getString(ResourceIds.set_permissions)!!
  }

  override fun getMessage(): Nothing? =
  null
  

}
