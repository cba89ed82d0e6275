/*
 * Reflectively calls the target's public no-argument connect method each time this function is
 * invoked.
 */
package com.uncopt.android.filebrowser.sdk

internal class ConnectAction(private val target: Any) : (() -> Unit?) {
    override fun invoke() {
        target.javaClass.getMethod("connect").invoke(target)
    }
}
