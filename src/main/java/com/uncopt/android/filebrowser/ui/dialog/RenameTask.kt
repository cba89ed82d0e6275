package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.ReflectiveTaskObject
import com.uncopt.android.task.TaskObject

/**
 * Renames the file through the dialog's plugin and runs the returned task,
 * wrapping it in a ReflectiveTaskObject when it is not a TaskObject.
 */
internal class RenameTask(
    private val dialog: RenameDialog,
    private val newName: String
) : Function0<String?> {
    override fun invoke(): String? {
        val task = dialog.plugin.rename(newName, dialog.filename)
        // A null task throws here instead of being wrapped.
        val taskObj = if (task is TaskObject) task else ReflectiveTaskObject(task!!)
        // The task's result string is handed back as this function's return value.
        return taskObj.run()
    }
}
