/*
 * Shows a dialog for changing the permission digits, owner and group of a set of items, then runs
 * the change as a scheduled task. createCustomView builds the form from the constructor values.
 * onCreate replaces the dialog header with two title views that drive the permissions
 * ViewSwitcher. onOkClick schedules the work. Which controls can be edited depends on canOwner,
 * canGroup and canSuid together with RootShell.isSuperUser; without superuser the owner field, the
 * group field and the permission picker all start disabled.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackManager2
import com.uncopt.android.filebrowser.ui.PermissionsPicker
import com.uncopt.android.findView
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.schedule
import java.util.Date

/**
 * perm is read as decimal digits from its end, owner and group fill the text fields, and stackId
 * is passed to TaskLauncher when OK is pressed.
 */
class PermissionsDialog(
    val plugin: Plugin,
    val items: Set<*>,
    val perm: String,
    val owner: String,
    val group: String,
    val canOwner: Boolean,
    val canGroup: Boolean,
    val canSuid: Boolean,
    val stackId: Int) :
    AlertDialog(FileBrowserInstance.activity) {

    override fun createCustomView(dialogView: View?): View? {
        val inflater = LayoutInflater.from(context)
        val custom = dialogView?.findViewById<View>(R.id.custom)
        // attachToRoot is false, so the custom container supplies layout params but the view is
        // returned rather than added here.
        val permissionsView = inflater?.inflate(
            LayoutIds.permissions, custom as? ViewGroup, false)!!

        val ownerEdit = permissionsView.findView<EditText>(ViewIds.permissions_owner)
        val groupEdit = permissionsView.findView<EditText>(ViewIds.permissions_group)
        val ownerLabel = permissionsView.findView<TextView>(ViewIds.owner_disable_label)
        val groupLabel = permissionsView.findView<TextView>(ViewIds.group_disable_label)
        val leaveOwnerAndGroup = permissionsView.findView<CheckBox>(ViewIds.leave_owner_group_as_is)
        val hasSuperUser = RootShell.isSuperUser
        // A field is editable only when its flag allows it, root is available and the leave-as-is
        // box starts unchecked; for example, canOwner true without superuser leaves the owner
        // field disabled.
        ownerEdit.isEnabled = canOwner && hasSuperUser && !leaveOwnerAndGroup.isChecked
        groupEdit.isEnabled = canGroup && hasSuperUser && !leaveOwnerAndGroup.isChecked

        if (!canOwner) {
            ownerLabel.visibility = View.VISIBLE
        }
        if (!canGroup) {
            groupLabel.visibility = View.VISIBLE
        }
        // The leave-as-is box appears only when both owner and group can change under root, and
        // its listener gets both edits so it can toggle them together.
        if (canOwner && canGroup && hasSuperUser) {
            leaveOwnerAndGroup.visibility = View.VISIBLE
            leaveOwnerAndGroup.setOnCheckedChangeListener(
                PermissionCheckListener(this, hasSuperUser, groupEdit, ownerEdit))
        }
        else {
            leaveOwnerAndGroup.visibility = View.GONE
        }

        // Digits are counted from the right, so for "0755" world=5, group=5, user=7 and special=0.
        // For "644" specialIndex is -1, so special becomes 0, and an empty string gives all zeros.
        // A non-digit character makes parseInt throw NumberFormatException.
        val worldIndex = perm.length - 1
        val groupIndex = perm.length - 2
        val userIndex = perm.length - 3
        val specialIndex = perm.length - 4
        // access rights for the world, empty string means no access
        val world = if (worldIndex < 0) 0 else Integer.parseInt(perm.substring(worldIndex, worldIndex + 1))
        // access rights for the group
        val group = if (groupIndex < 0) 0 else Integer.parseInt(perm.substring(groupIndex, groupIndex + 1))
        // access rights for the owner
        val user = if (userIndex < 0) 0 else Integer.parseInt(perm.substring(userIndex, userIndex + 1))
        // value of the special permissions
        val special = if (specialIndex < 0) 0 else Integer.parseInt(perm.substring(specialIndex, specialIndex + 1))
        val selector = permissionsView.findView<PermissionsPicker>(ViewIds.permissions_picker)
        val leavePermissions = permissionsView.findView<CheckBox>(ViewIds.leave_permissions_as_they_are)
        val recursive = permissionsView.findView<CheckBox>(ViewIds.recursive)
        // Inside apply, this is the picker, so these lines copy the local Int digits onto it;
        // bindAdapters runs only after all four are set.
        selector.apply {
            this.special = special
            this.user = user
            this.group = group
            this.world = world
            bindAdapters()
        }
        // canOwner and superuser also gate the permission picker and the recursive box here, not
        // just the owner field.
        if (!canOwner || !hasSuperUser) {
            selector.disable()
            recursive.isEnabled = false
            leavePermissions.visibility = View.GONE
        }
        else {
            // The checkbox's initial checked state is applied once before the listener is
            // attached, because the listener reacts only to later changes.
            if (leavePermissions.isChecked) {
                selector.disable()
            }
            leavePermissions.setOnCheckedChangeListener(PermissionsLeaveListener(selector))
        }
        if (!canSuid) {
            selector.hideSpecialLabel()
        }
        ownerEdit.setText(owner)
        // this.group is the constructor's String; a bare group here would be the local Int digit
        // parsed above.
        groupEdit.setText(this.group)
        return permissionsView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first so the window's decor view holds basic_dialog and the switcher
        // before the lookups below.
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)

        val view = inflater?.inflate(LayoutIds.tab_title, null, false)!!

        val base = window?.decorView?.findView<ViewGroup>(ViewIds.basic_dialog)
        val switcher = window?.decorView?.findView<ViewSwitcher>(ViewIds.permissions_switcher)
        // The header at index 0 of basic_dialog is swapped for the title view; the ?. chains skip
        // this when there is no window.
        base?.removeViewAt(0)
        base?.addView(view, 0)
        val title1 = view.findView<TextView>(ViewIds.title1)
        val title2 = view.findView<TextView>(ViewIds.title2)
        val size1 = 16f
        title1.setTextSize(TypedValue.COMPLEX_UNIT_SP, size1)
        title1.setSingleLine()
        val size2 = 16f
        title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, size2)
        title2.setSingleLine()
        // Each title gets a listener holding both titles and the switcher, and title1 starts
        // selected.
        title1.setOnClickListener(PreviousNextTabListener(title1, title2, switcher))
        title2.setOnClickListener(NextPreviousTabListener(title1, title2, switcher))
        title1.isSelected = true
    }

    override fun onOkClick(view: View?) {
        val contentView = window?.decorView
        // Nothing is scheduled when the dialog has no window.
        contentView?.let {
            val browser = FileBrowserInstance.context
            // One timestamp is captured and given to the success handler, the failure handler and
            // TaskLauncher.launch.
            val time = Date().time

            val onBackgroundThread = ApplyChangesAction(this, contentView)
            val onUiThread = RunOnBackground
            val onResult = StackOpAction(this, browser, time)
            val onToggle = StackOpToggle(this, browser, time)
            // The background action receives the dialog and its content view, so the form values
            // are read from the live views.
            val task = TaskExecutor.schedule(onBackgroundThread,
                post = onUiThread,
                success = onResult,
                failure = onToggle)
            // The title is stored under the StackManager2 title key in the launch arguments.
            val args = hashMapOf(
                StackManager2.titleKey() to
                        browser.getString(ResourceIds.set_permissions))
            TaskLauncher.launch(browser, task, args, stackId, time)
        }
    }

    override fun getTitle(): String {
        return context.getString(ResourceIds.set_permissions)
    }

    override fun getMessage(): String? {
        return null
    }
}
