/*
 * Reflectively calls the target's link with source, destination and the symbolic flag, in that
 * order regardless of constructor order.
 */
package com.uncopt.android.filebrowser.sdk

internal class LinkAction(
        private val target: Any,
        private val destination: String,
        private val symbolic: Boolean,
        private val source: String
) : (() -> Unit?) {
    override fun invoke() {
        target.javaClass.getMethod("link", String::class.java, String::class.java, Boolean::class.java)
                .invoke(target, source, destination, symbolic)
    }
}
