/*
 * Stateless relay from task code to a stack's process list. Every stack-bound method resolves the
 * stack from its view id with StackManager.stackFromId and forwards the time stamp. A task's later
 * update, stop or notifyFailure calls must therefore pass the same time and stack id that launch
 * received.
 */
package com.uncopt.android.filebrowser

import android.content.Context
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.Cancelable

/**
 * Registers the tasks of a stack with its process list (stack/TaskStack), which drives the
 * progress views and the process listeners of that stack. A task is known by the time stamp
 * taken when it was scheduled: launch starts it, update changes its labels, and stop or
 * notifyFailure end it (after which it stays listed as pending for the pending time).
 *
 * The completion callbacks of the tasks all end a task by (context, time, stack id): they call
 * stop, or notifyFailure when the task failed.
 */
class TaskLauncher {
    companion object {
        /**
         * Starts tracking the task [abort] (running it aborts the task) on the stack with view id
         * [stackId], under the id [time], with the progress labels [labels].
         */
        fun launch(ctx: Context, abort: Runnable, labels: HashMap<String, String>, stackId: Int, time: Long) {
            StackManager.stackFromId(stackId).process.startTask(abort, time, labels)
        }

        /**
         * A task that belongs to a view rather than to a stack (the search field): the view
         * keeps its abort until it is cancelled.
         */
        fun launch(ctx: Context, abort: Runnable, view: Cancelable) {
            view.started(abort)
        }

        fun cancel(ctx: Context, view: Cancelable) {
            view.cancel()
        }

        /**
         * Merges [labels] into the labels of the running task [time].
         */
        fun update(ctx: Context, time: Long, labels: Map<*, *>, stackId: Int) {
            // Only entries whose key and value are both non-null are copied, each turned to text
            // with toString. For example, {"count" to 3, "name" to null} becomes {"count" to "3"}.
            val props = HashMap<String, String>(labels.size)
            for ((key, value) in labels) {
                if (key != null && value != null) props[key.toString()] = value.toString()
            }
            StackManager.stackFromId(stackId).process.updateTask(time, props)
        }

        /**
         * The task [time] has ended (done or stopped).
         */
        fun stop(ctx: Context, time: Long, stackId: Int) {
            // stop and notifyFailure differ only in the process method they call, stopTask here
            // and cancelTask there; both take the same time and stack id as launch.
            StackManager.stackFromId(stackId).process.stopTask(time)
        }

        /**
         * The task [time] has failed or was cancelled.
         */
        fun notifyFailure(ctx: Context, time: Long, stackId: Int) {
            StackManager.stackFromId(stackId).process.cancelTask(time)
        }
    }
}
