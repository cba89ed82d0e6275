/*
 * Fetches the delegate's getUri result through reflection and casts it to a non-null String.
 */
package com.uncopt.android.filebrowser.sdk

internal class UriGetter(private val wrapper: PushTaskObjectWrapper) : () -> String {
    override fun invoke(): String {
        return wrapper.delegate::class.java.getMethod("getUri").invoke(wrapper.delegate) as String
    }
}
