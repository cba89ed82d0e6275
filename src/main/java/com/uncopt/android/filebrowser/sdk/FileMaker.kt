/*
 * Reflectively calls the target's mkfile with path, then name, returning the result when it is a
 * String, otherwise null.
 */
package com.uncopt.android.filebrowser.sdk

internal class FileMaker(
        private val name: String,
        private val path: String,
        private val target: Any
) : () -> String? {
    override fun invoke(): String? {
        return target.javaClass.getMethod("mkfile", String::class.java, String::class.java)
                .invoke(target, path, name) as? String
    }
}
