/*
 * Reflectively reads the target's plugin URIs; the cast throws if the result is null or not a
 * String array.
 */
package com.uncopt.android.filebrowser.sdk

internal class PluginUrisGetter(private val target: Any) : (() -> Array<String>) {
    override fun invoke(): Array<String> {
        return target.javaClass.getMethod("getPluginUris").invoke(target) as Array<String>
    }
}
