/*
 * Reflectively calls the target's newFile with path, then name, and returns its result untyped and
 * possibly null.
 */
package com.uncopt.android.filebrowser.sdk

internal class NewFileCreator(
        private val name: String,
        private val path: String,
        private val target: Any
) : () -> Any? {
    override  fun invoke(): Any? {
        return target.javaClass.getMethod("newFile", String::class.java, String::class.java)
                .invoke(target, path, name)
    }
}
