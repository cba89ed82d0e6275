package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

// 태스크를 abort 하는 역할을 하는 클래스
internal class TaskAbortAction(private val taskWithTimeout: TaskObject) : () -> Unit {
    /**
     * Takes no arguments and leaves all abort handling to the task object.
     */
    override fun invoke() {
        taskWithTimeout.abort()
    }
}
