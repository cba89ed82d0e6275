/*
 * Reflectively calls the target's delete with the stored collection and recursive flag and returns
 * its result untyped.
 */
package com.uncopt.android.filebrowser.sdk

internal class DeleteAction(
        private val files: Collection<*>,
        private val target: Any,
        private val recursive: Boolean
) : (() -> Any?) {
    override fun invoke(): Any? {
        // Boolean::class.java is primitive boolean, so delete must be declared with exactly
        // (Collection, boolean) parameters.
        return target.javaClass
                .getMethod("delete", Collection::class.java, Boolean::class.java)
                .invoke(target, files, recursive)
    }
}
