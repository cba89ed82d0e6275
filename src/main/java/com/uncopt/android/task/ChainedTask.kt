/*
 * Builds a singly linked chain of task definitions through prev, all sharing one owner executor;
 * then appends a node, and toRunnable hands the last node to the owner for dispatch.
 */
package com.uncopt.android.task

import com.uncopt.TaskRunner

class ChainedTask<OBJECT>(
    private val owner: TaskExecutor2,
    val prev: ChainedTask<*>?,
    val task: TaskDefinition<OBJECT>,
) {
    fun toRunnable(
        priority: Priority = Priority.BACKGROUND,
        abort: () -> Unit = EmptyFunction0,
    ): Runnable =
        owner.dispatch(priority = priority, RunnableForwarder(this), abort)

    fun then(
        run: () -> Any?,
        pre: () -> Unit = NoOpFunction0,
        post: (Runnable) -> Unit = NoOpRunnableConsumer2,
        success: (Any?) -> Unit = NoOpConsumer,
    ): ChainedTask<Any?> = ChainedTask(owner, this, TaskDefinition(run, pre, post, success))
    fun <NEXT> then(task: TaskDefinition<NEXT>): ChainedTask<NEXT> = ChainedTask(owner, prev = this, task)

    internal fun executeAbort(abort: Runnable) {
        // The whole step is skipped once the thread name is suffixed; the recursion below reaches
        // the head first, so earlier steps run before this one.
        if (!ThreadNameMatcher.isCurrentThreadSuffixed()) {
            // run the previous tasks of the chain first
            prev?.executeAbort(abort)

            // pre
            owner.getMainHandler().post(RunTaskAction2(this))

            // run
            val res = TaskRunner.runOrNull(RunBodyAction(this))

            // Read again after the body, so a suffix added while it ran marks this step as
            // aborted.
            val aborted = ThreadNameMatcher.isCurrentThreadSuffixed()

            // post & (success | failure)
            owner.getMainHandler().post(AbortDispatchAction(@Suppress("UNCHECKED_CAST") (this as ChainedTask<Any?>), abort, res, aborted))
        }
    }
}
