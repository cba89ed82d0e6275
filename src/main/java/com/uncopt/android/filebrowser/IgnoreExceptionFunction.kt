/*
 * Exception handler that discards its argument and always returns null.
 */
package com.uncopt.android.filebrowser

object IgnoreExceptionFunction : (Exception?) -> Void? {
    fun ignore(it: Exception?): Void? = null

    override fun invoke(p1: Exception?): Void? = ignore(p1)
}
