/*
 * A single shared function that accepts a boolean flag and discards it.
 */
package com.uncopt.android.task

internal object NoOpFlagConsumer : (Boolean) -> Unit {
    override fun invoke(random: Boolean) {
        // Intentionally empty.
    }
}
