/*
 * Reflectively calls the delegate's public no-argument success method, discarding any return
 * value.
 */
package com.uncopt.android.filebrowser.sdk

internal class SuccessNotifier(private val wrapper: PushTaskObjectWrapper) : () -> Unit {
    override fun invoke() {
        wrapper.delegate::class.java.getMethod("success").invoke(wrapper.delegate)
    }
}
