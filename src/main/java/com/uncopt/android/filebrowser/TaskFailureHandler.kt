/*
 * Passes the associatedWithSafFile flag unchanged to failure() on the task object held since
 * construction.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

// 실패를 알리는 역할을 하는 클래스
internal class TaskFailureHandler(private val taskObject: TaskObject) : (Boolean) -> Unit {

    override fun invoke(associatedWithSafFile: Boolean) {
        taskObject.failure(associatedWithSafFile)
    }
}
