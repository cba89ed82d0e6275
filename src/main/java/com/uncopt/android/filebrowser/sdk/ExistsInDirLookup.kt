/*
 * Reflectively calls the target's two-string exists with path, then name, returning the result if
 * it is a String, otherwise null.
 */
package com.uncopt.android.filebrowser.sdk

internal class ExistsInDirLookup(
        private val target: Any,
        private val name: String,
        private val path: String
) : (() -> String?) {
    override fun invoke(): String? {
        val method = target.javaClass.getMethod("exists", String::class.java, String::class.java)
        return method.invoke(target, path, name) as? String
    }
}
