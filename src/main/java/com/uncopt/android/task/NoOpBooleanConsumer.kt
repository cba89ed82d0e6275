/*
 * A single shared function that takes a boolean and ignores it.
 */
package com.uncopt.android.task

internal object NoOpBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(random: Boolean) {
        // Intentionally empty.
    }
}
