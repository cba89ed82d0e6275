package com.uncopt.android.task

import com.uncopt.TaskRunner

class ChainedTask(
    private val owner: TaskExecutor2,
    val prev: ChainedTask?,
    val task: TaskDefinition,
) {
    fun toRunnable(
        priority: Priority = Priority.BACKGROUND,
        abort: () -> Unit = EmptyFunction0,
    ): Runnable =
        owner.dispatchFor(priority = priority, RunnableForwarder(this), abort)

    /**
     * Returns a new link pointing back to this one; this link stays unchanged.
     */
    fun then(
        run: () -> Any?,
        pre: () -> Unit = NoOpFunction0,
        post: (Runnable) -> Unit = NoOpRunnableConsumer2,
        success: (Any?) -> Unit = NoOpConsumer,
    ): ChainedTask = ChainedTask(owner, this, TaskDefinition(run, pre, post, success))
    fun then(task: TaskDefinition): ChainedTask = ChainedTask(owner, prev = this, task)

    private fun executeAbort(abort: Runnable) {
        if (!ThreadNameMatcher.instance.isCurrentThreadSuffixed()) {
            // run the previous tasks of the chain first
            prev?.executeAbort(abort)

            // pre
            owner.mainHandler.post(RunTaskAction2(this).e())

            // run
            val res = TaskRunner.runOrNull(RunBodyAction(this))

            // Read after the body finishes, so cancellation during run reaches failure as aborted.
            val aborted = ThreadNameMatcher.instance.isCurrentThreadSuffixed()

            // post & (success | failure)
            owner.mainHandler.post(AbortDispatchAction(this, abort, res, aborted).e())
        }
    }
}
