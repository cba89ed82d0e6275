/*
 * A single shared function that accepts any value, null included, and ignores it.
 */
package com.uncopt.android.task

internal object NoOpObjectConsumer : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // Intentionally empty.
    }
}
