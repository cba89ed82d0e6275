/*
 * A single shared thunk; calling it does nothing and returns Unit.
 */
package com.uncopt.android.task

internal object NoOpThunk : () -> Unit {
    override fun invoke() {
        // Intentionally empty.
    }
}
