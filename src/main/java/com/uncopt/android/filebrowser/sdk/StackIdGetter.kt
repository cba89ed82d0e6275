/*
 * Looks up getStackId on the delegate's runtime class by reflection and returns its result as Int.
 */
package com.uncopt.android.filebrowser.sdk

internal class StackIdGetter(private val wrapper: PushTaskObjectWrapper) : () -> Int {
    override fun invoke(): Int {
        return wrapper.delegate::class.java.getMethod("getStackId").invoke(wrapper.delegate) as Int
    }
}
