/*
 * Reads the permissions dialog's view and passes permission, owner and group changes to the
 * dialog's plugin, each only when its "leave as is" checkbox is unchecked. For each change it
 * gathers the string form of every FileInfo item whose current value differs from the entered one,
 * skipping other item types. It calls the plugin only when that set is not empty. Permissions are
 * handled before owner, and owner before group, all using the same recursive checkbox state.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.ui.PermissionsPicker
import com.uncopt.android.findView

/**
 * Applies the permissions, owner and group entered in the dialog view to the dialog's items.
 */
internal class ApplyChangesAction(private val dialog: PermissionsDialog, private val view: View): () -> kotlin.Unit
{
    override fun invoke() {

        val recursive = view.findView<CheckBox>(ViewIds.recursive)
        if(!view.findView<CheckBox>(ViewIds.leave_permissions_as_they_are).isChecked())
        {
            val permissionsPicker = view.findView<PermissionsPicker>(ViewIds.permissions_picker)
            // Concatenates the four picker values into one string, e.g. special 0, user 7, group
            // 5, world 5 gives "0755".
            val permissions = "" + permissionsPicker.special + permissionsPicker.user + permissionsPicker.group + permissionsPicker.world
            var stringSet = HashSet<String>(dialog.items.size)
            for(fiObj in dialog.items)
            {
                val fi = fiObj as? FileInfo ?: continue
                // Only items whose mode, written as octal text, differs from that string are sent
                // on.
                if (Integer.toOctalString(fi.mode) != permissions) {
                    stringSet.add(fi.toString())
                }
            }
            if (stringSet.size > 0) dialog.plugin.setPermissions(stringSet, permissions, recursive.isChecked())
        }
        if(!view.findView<CheckBox>(ViewIds.leave_owner_group_as_is).isChecked())
        {
            val owner = view.findView<EditText>(ViewIds.permissions_owner)
            val group = view.findView<EditText>(ViewIds.permissions_group)
            // The !! throws if either field has no editable text.
            val ownerStr = owner.editableText?.toString()!!
            val groupStr = group.editableText?.toString()!!

            // An owner change needs both dialog.canOwner and non-empty text, and the group block
            // below follows the same rule with canGroup.
            if(dialog.canOwner && !ownerStr.isEmpty())
            {
                val stringSet = HashSet<String>(dialog.items.size)
                for(fiObj in dialog.items)
                {
                    val fi = fiObj as? FileInfo ?: continue
                    if (fi.owner != ownerStr) {
                        stringSet.add(fi.toString())
                    }
                }

                if (stringSet.size > 0) dialog.plugin.setOwner(stringSet, ownerStr, recursive.isChecked())
            }

            if(dialog.canGroup && !groupStr.isEmpty())
            {
                val stringSet = HashSet<String>(dialog.items.size)
                for(fiObj in dialog.items)
                {
                    val fi = fiObj as? FileInfo ?: continue
                    if (fi.group != groupStr) {
                        stringSet.add(fi.toString())
                    }
                }

                if (stringSet.size > 0) dialog.plugin.setGroup(stringSet, groupStr, recursive.isChecked())
            }
        }
    }
}
