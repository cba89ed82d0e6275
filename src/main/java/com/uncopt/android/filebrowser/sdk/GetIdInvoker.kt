/*
 * Reflectively calls getId(int) on the application's runtime class with the item id and returns
 * the result cast to Int.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application

internal class GetIdInvoker(private val application: Application, private val itemId: Int) : () -> Int {
    override fun invoke(): Int {
        val method = application.javaClass.getMethod("getId", Integer.TYPE)
        val result = (method.invoke(application, itemId))
        return result as Int
    }
}
