/*
 * Reflectively calls the application's isPickValid(String, String) with path then name and returns
 * the result as Boolean; a null or non-Boolean result throws.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application

internal class PickValidInvoker(private val application: Application, private val path: String, private val name: String) : () -> Boolean {
    override fun invoke(): Boolean {
        val method = application.javaClass.getMethod("isPickValid", java.lang.String::class.java, java.lang.String::class.java)
        val result = (method.invoke(application, path, name))
        return result as Boolean
    }
}
