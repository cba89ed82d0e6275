/*
 * Reflectively calls the target's public no-argument changed method each time this function is
 * invoked.
 */
package com.uncopt.android.filebrowser.sdk

internal class ChangedNotifier(private val target: Any) : (() -> Unit?) {
    override fun invoke() {
        // The method is looked up on every call, and a missing public changed throws
        // NoSuchMethodException.
        target.javaClass.getMethod("changed").invoke(target)
    }
}
