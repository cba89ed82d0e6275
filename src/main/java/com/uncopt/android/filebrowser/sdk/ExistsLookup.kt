/*
 * Reflectively calls the target's one-string exists overload with the path, returning its String
 * result or null.
 */
package com.uncopt.android.filebrowser.sdk

internal class ExistsLookup(
        private val target: Any,
        private val path: String
) : (() -> String?) {
    override fun invoke(): String? {
        val method = target.javaClass.getMethod("exists", String::class.java)
        return method.invoke(target, path) as? String
    }
}
