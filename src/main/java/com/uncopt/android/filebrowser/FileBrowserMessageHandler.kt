/*
 * Main-thread Handler that turns incoming messages into UI actions, choosing the action by the
 * message's what code. It first reads a stack id, a child flag and optional progress, message and
 * title texts from the message's data bundle, and builds a display map from these texts. Push and
 * spinner tasks are scheduled on TaskExecutor. TaskLauncher then starts them with the display map,
 * the stack id and a start time that their success and failure callbacks also hold. Other codes
 * show dialogs, settings or plugin preference panes, or dropdown menus, or remove a fragment.
 */
package com.uncopt.android.filebrowser

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.PluginWrapper
import com.uncopt.android.filebrowser.sdk.PushTaskObject
import com.uncopt.android.filebrowser.sdk.PushTaskObjectWrapper
import com.uncopt.android.filebrowser.settings.PluginPreferencesFragment
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackHelper
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.stack.UriTask
import com.uncopt.android.filebrowser.ui.dialog.FileMenus
import com.uncopt.android.task.Priority
import com.uncopt.android.task.ReflectiveTaskObject
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.TaskExecutor2
import com.uncopt.android.task.TaskObject
import com.uncopt.android.task.TaskObject2
import com.uncopt.android.task.TaskObjectDelegate

class FileBrowserMessageHandler : Handler(Looper.getMainLooper())
{
   override fun handleMessage(message: Message)
   {
      val param = message?.obj
      val data = message?.data
      // Bundle.getInt yields 0 for a missing key, so a missing or non-positive STACKID falls back
      // to the main stack. For example, an absent key gives 0 and resolves to Stack.MAIN.id, while
      // 3 stays 3.
      val stackId = data?.getInt("STACKID") ?: Stack.MAIN.id
      val id = run { if (stackId > 0) stackId else Stack.MAIN.id }

      val isChild = data?.getBoolean("CHILD", false) ?: false

      val updateMessage = data?.getString(StackHelper.messageKey())
      val updateTitle = data?.getString(StackHelper.titleKey())

      val app = FileBrowserInstance
      val ctx = app.context

      // The progress text defaults to the process_browsing string when the bundle has none.
      val progressMessage =
         data?.getString(StackHelper.progressKey()) ?: ctx.getString(ResourceIds.process_browsing)

      // The map always holds a progress entry; message and title entries are added only when the
      // bundle carries them.
      val displayData = hashMapOf(StackHelper.progressKey() to progressMessage)
      updateMessage?.let { displayData[StackHelper.messageKey()] = updateMessage }
      updateTitle?.let { displayData[StackHelper.titleKey()] = updateTitle }

      val msgNum = message?.what ?: 0
      // There is no else branch, so unrecognised what codes do nothing.
      when (msgNum)
      {
         // Requires a non-null obj; null throws at the !! before anything is scheduled.
         What.START_FRAGMENT.value -> runPushTask(
           PushTaskObjectWrapper(param!!),
           id,
           displayData
         )
         What.START_FRAGMENT_DIALOG.value -> showDialog(param as Dialog, id, isChild)
         What.START_FRAGMENT_PREFERENCE.value ->
         {
            // A SettingsFragment is shown directly, any other non-null obj is used as a Plugin or
            // wrapped into one, and null is ignored.
            if (param is SettingsFragment) showSettingsFragment(param)
            else if (param != null) showPluginPreferences((param as? Plugin) ?: PluginWrapper(param))
         }
         // obj must be an array whose first element is the non-null anchor and whose second is the
         // View.
         What.DROPDOWN.value -> handleDropdownSelection(message?.obj as Array<out Any?>)
         // A null param becomes the tag "null" through toString.
         What.REMOVE_FRAGMENT.value -> TaskRunner.call(ClearFragmentAction(id, param))
         // Objects that are not TaskObject are adapted reflectively; a null param throws.
         What.RUN_SPINNER_TASK.value -> runSpinnerTask(
           (param as? TaskObject) ?: ReflectiveTaskObject(param!!),
           id,
           displayData
         )
         What.RUN_SETTINGS_TASK.value -> runSettingsTask(
           (param as? TaskObject2) ?: TaskObjectDelegate(param!!))
      }
   }

   /**
    * Builds a UriTask for task.uri on the target stack with no-op pre and run steps. It schedules
    * the task at background priority and launches the returned runnable. sysTime ties both
    * callbacks to this launch.
    */
   private fun runPushTask(
     task: PushTaskObject,
     stackId: Int,
     displayData: HashMap<String, String>
   )
   {
      val app = FileBrowserInstance
      val msg = app.context
      val sysTime = java.util.Date().time
      val preAction = NoopAction
      val inRunnable = NoopRunnableFunction
      val successCallback = PushSuccessRefreshCallback(stackId, msg, task, sysTime)
      val failureCallback = RefreshFailureCallback(stackId, msg, sysTime)
      val inAction = UriTask(
        StackManager.stackFromId(stackId),
        task.uri,
        PushListAdapterFunction(task),
        preAction,
        inRunnable,
        successCallback,
        failureCallback
      )
      val runnable = TaskExecutor.scheduleTask(inAction, Priority.BACKGROUND)
      val crit = msg.getString(ResourceIds.process_browsing)
      // This overwrites any progress text that came from the bundle, so push tasks always show
      // process_browsing.
      displayData[StackHelper.progressKey()] = crit
      TaskLauncher.launch(msg, runnable, displayData, stackId, sysTime)
   }

   /**
    * Sets the dialog window's background before handing the dialog to the activity; if the window
    * is null, the background is left unchanged.
    */
   private fun showDialog(
     dialog: Dialog,
     stackId: Int,
     isChild: Boolean
   )
   {
      val wnd = dialog.getWindow()
      wnd?.setBackgroundDrawableResource(DrawableIds.dialog)
      FileBrowserInstance.withActivity(
        DialogToggleAction(dialog, isChild),
        stackId
      )
   }

   /**
    * The one task object serves as the run, pre and post step and as the abort target. A null task
    * schedules nothing.
    */
   private fun runSpinnerTask(task: TaskObject?, stackId: Int, displayData: HashMap<String, String>)
   {
      task?.let {
         val inAction = TaskExecutor
         val inRunnable = task
         val preAction = task
         val postAction = task

         val app = FileBrowserInstance
         val msg = app.context
         val sysTime = java.util.Date().time
         val successCallback = SuccessRefreshCallback(
           task,
           stackId,
           msg,
           sysTime
         )
         val failureCallback = FailureRefreshCallback(
           task,
           stackId,
           msg,
           sysTime
         )
         val fullAction = AbortCallback(task)
         // scheduleQueue returns the runnable that TaskLauncher starts, together with the display
         // map.
         val runnable = inAction.scheduleQueue(
           RunCallback(inRunnable),
           PreCallback(preAction),
           PostCallback(postAction),
           successCallback,
           failureCallback,
           fullAction
         )
         TaskLauncher.launch(msg, runnable, displayData, stackId,
           sysTime)
      }
   }

   /**
    * Unlike the spinner path, the queued task is not passed to TaskLauncher, no display map is
    * used, and the scheduleQueue result is not kept.
    */
   private fun runSettingsTask(task: TaskObject2?)
   {
      task?.let {
         val inAction = TaskExecutor
         val inRunnable = RunTaskAction(task)
         val preAction = PreTaskAction(task)
         val postAction = PostCallback2(task)
         val successCallback = SuccessCallback2(task)
         val failureCallback = FailureCallback2(task)
         val fullAction = AbortCallback2(task)
         inAction.scheduleQueue(
           inRunnable,
           preAction,
           postAction,
           successCallback,
           failureCallback,
           fullAction
         )
      }
   }

   /**
    * Adds the fragment into the settings_view container, disables the main split view, and makes
    * the settings container visible and focused.
    */
   private fun showSettingsFragment(
     fragment: SettingsFragment
   )
   {
      val app = FileBrowserInstance
      val act = app.activity
      val fragMgr = act.supportFragmentManager
      // A second settings fragment is shown as the details pane
      var tag = "filebrowser://settings"
      // The first pane gets the base tag; any pane added while that tag is still present gets the
      // details tag.
      if (fragMgr.findFragmentByTag(tag) != null) tag = "filebrowser://settings/details"
      val fragTran = fragMgr.beginTransaction()
      fragTran.add(ViewIds.settings_view, fragment, tag)
      fragTran.commit()
      val settingsView = act.findViewById(ViewIds.settings_view) as? ViewGroup

      val masterSplitView = act.findViewById<View>(ViewIds.split_view)
      masterSplitView?.setFocusable(false)
      masterSplitView?.setEnabled(false)
      settingsView?.setVisibility(View.VISIBLE)
      settingsView?.setEnabled(true)
      // Disable the settings panes lying beneath the new one
      val max = fragment.settingsFlag - 1
      for (idx in 1..max)
      {
         // getChildAt returns null for an index past the last child, and the safe calls then skip
         // that index.
         val v = settingsView?.getChildAt(idx - 1)
         v?.setFocusable(false)
         v?.setEnabled(false)
      }
      settingsView?.requestFocus()
   }

   /**
    * Follows the same tagging and pane-disabling steps as showSettingsFragment, using a new
    * PluginPreferencesFragment bound to plugin.
    */
   private fun showPluginPreferences(
     plugin: Plugin
   )
   {
      val fragment = PluginPreferencesFragment()
      fragment.plugin = plugin
      val app = FileBrowserInstance
      val act = app.activity
      val fragMgr = act.supportFragmentManager
      // A second settings fragment is shown as the details pane
      var tag = "filebrowser://settings"
      if (fragMgr.findFragmentByTag(tag) != null) tag = "filebrowser://settings/details"
      val fragTran = fragMgr.beginTransaction()
      fragTran.add(ViewIds.settings_view, fragment, tag)
      fragTran.commit()
      val settingsView = act.findViewById(ViewIds.settings_view) as? ViewGroup

      val masterSplitView = act.findViewById<View>(ViewIds.split_view)
      masterSplitView?.setFocusable(false)
      masterSplitView?.setEnabled(false)
      settingsView?.setVisibility(View.VISIBLE)
      settingsView?.setEnabled(true)
      // Disable the settings panes lying beneath the new one
      val max = fragment.settingsFlag - 1
      for (idx in 1..max)
      {
         val v = settingsView?.getChildAt(idx - 1)
         v?.setFocusable(false)
         v?.setEnabled(false)
      }
      settingsView?.requestFocus()
   }

   /**
    * An array with fewer than two elements throws an index exception; a null first element or a
    * non-View second element also throws.
    */
   private fun handleDropdownSelection(items: Array<out Any?>)
   {
      val point = items[0]!!
      val view = items[1] as View
      FileMenus.showItemMenu(point, view)
   }

}
