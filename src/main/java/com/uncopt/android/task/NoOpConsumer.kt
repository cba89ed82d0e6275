/*
 * Shared do-nothing consumer, the default success callback for ChainedTask.then.
 */
package com.uncopt.android.task

internal object NoOpConsumer : (Any?) -> Unit {
    override fun invoke(r: Any?) = Unit
}
