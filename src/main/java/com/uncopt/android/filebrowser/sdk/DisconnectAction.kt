/*
 * Reflectively calls the target's public no-argument disconnect method each time this function is
 * invoked.
 */
package com.uncopt.android.filebrowser.sdk

internal class DisconnectAction(private val target: Any) : (() -> Unit?) {
    override fun invoke() {
        target.javaClass.getMethod("disconnect").invoke(target)
    }
}
