/*
 * Reports a non-null output path as task success; a null path reports nothing at all.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject

internal class SuccessCallback(private val task: TaskObject) :
(String?) -> Unit {
    override fun invoke(outputFile: String?) {
        if (outputFile != null) {
            task.success(outputFile)
        }
    }
}
