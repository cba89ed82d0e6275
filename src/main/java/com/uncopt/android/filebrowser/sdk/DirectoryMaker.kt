/*
 * Reflectively calls the target's mkdir and returns its result only when it is a String, otherwise
 * null.
 */
package com.uncopt.android.filebrowser.sdk

internal class DirectoryMaker(
        private val name: String,
        private val target: Any,
        private val path: String
) : () -> String? {
    override fun invoke(): String? {
        // Arguments go path first, then name, whatever the constructor order.
        return target.javaClass.getMethod("mkdir", String::class.java, String::class.java)
                .invoke(target, path, name) as? String
    }
}
