/*
 * A single shared function that takes a Runnable and never runs it.
 */
package com.uncopt.android.task

internal object NoOpRunnableConsumer : (Runnable) -> Unit {
    override fun invoke(task: Runnable) {
        // Intentionally empty.
    }
}
