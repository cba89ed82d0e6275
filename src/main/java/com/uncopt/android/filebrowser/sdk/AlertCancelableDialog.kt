/*
 * Dialog that runs a task supplied by the subclass when OK is pressed. onOkClick schedules the
 * task and keeps the returned Runnable. dismiss runs and clears that Runnable before closing, and
 * getAbortableJob reads it under mLock.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.view.View
import com.uncopt.android.task.TaskExecutor2
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskObject
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class AlertCancelableDialog(context: Context) : AlertDialog(context) {
    internal val mLock = ReentrantLock()
    internal var mAbortable: Runnable? = null

    override fun onOkClick(view: View?) {
        val task = getTask()
        // With no task, nothing is scheduled and mAbortable keeps its previous value.
        if(task != null)
        {
            mAbortable = TaskExecutors.instance.resolve().schedule(
                    TaskRunFunction(task),
                    TaskPreRunner(task),
                    RunnablePoster(task),
                    SuccessCallback(task),
                    FailureCallback(task),
                    CancelTaskAction(this, task))
        }
    }

    override fun dismiss() {
        // Clearing it after running stops a later dismiss from running it again.
        if(mAbortable != null) {
            mAbortable!!.run()
            mAbortable = null
        }
        super.dismiss()
    }

    fun getAbortableJob() : Runnable?{
        mLock.withLock {
            return mAbortable
        }
    }

    protected abstract fun getTask(): TaskObject?
}
