/*
 * Reflectively fetches an item through the target's getItem by key, optional index and flag, and
 * requires a non-null result.
 */
package com.uncopt.android.filebrowser.sdk

internal class ItemGetter(
        private val target: Any,
        private val index: Int?,
        private val flag: Boolean,
        private val key: String
) : (() -> Any) {
    override fun invoke(): Any {
        // Integer::class.java matches a boxed Integer parameter, so a null index can be passed;
        // the flag must be primitive boolean.
        val method = target.javaClass.getMethod("getItem", String::class.java, Integer::class.java, Boolean::class.java)
        // A null result throws NullPointerException here.
        return method.invoke(target, key, index, flag)!!
    }
}
