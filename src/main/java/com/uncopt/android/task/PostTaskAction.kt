package com.uncopt.android.task

import com.uncopt.tryOrNull

/**
 * Runs the supplier on the calling thread, then reports the outcome on the holder's main handler.
 */
internal class PostTaskAction(
        private val holder: TaskExecutor2,
        private val onSuccess: (value: Any) -> Unit,
        private val supplier: () -> Any?,
        private val onFailure: (abort: Boolean) -> Unit,
        private val onRun: (Runnable) -> Unit
) : Function1<Runnable, Unit> {

    override fun invoke(abt: Runnable) {

        // A null result takes the failure path, so a supplier returning null counts as failure.
        val result = tryOrNull { supplier() }
        // Read here, on the calling thread, because the posted block runs later on the main
        // thread.
        val dual = ThreadNameMatcher.isCurrentThreadSuffixed()
        holder.getMainHandler().post {
            // onRun always runs first, before either the success or the failure callback.
            onRun(abt)
            if (result == null) {
                onFailure(dual)
            } else {
                onSuccess(result)
            }
        }

    }

}
