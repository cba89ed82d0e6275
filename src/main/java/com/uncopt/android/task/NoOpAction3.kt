/*
 * Shared no-argument function with an empty body, usable as a placeholder callback.
 */
package com.uncopt.android.task

internal object NoOpAction3 : Function0<Unit> {
    override fun invoke() {}
}
