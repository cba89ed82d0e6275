/*
 * Reflectively asks the target to list files at a path with an optional comparator, returning the
 * result only if it is a List.
 */
package com.uncopt.android.filebrowser.sdk

internal class FileLister(
        private val comparator: Comparator<*>?,
        private val path: String?,
        private val target: Any
) : () -> List<*>? {
    override fun invoke(): List<*>? {
        // Both path and comparator may be null and are passed through unchanged.
        return target.javaClass.getMethod("listFiles", String::class.java, Comparator::class.java)
                .invoke(target, path, comparator) as? List<*>
    }

}
