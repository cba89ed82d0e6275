/*
 * Calls the service's showHiddenFiles reflectively with the given flag and returns Unit, ignoring
 * any result.
 */
package com.uncopt.android.filebrowser.sdk

internal class ShowHiddenFilesCall(private val show: Boolean, private val service: Any) : () -> Any? {
    override fun invoke(): Any { service.javaClass.getMethod("showHiddenFiles", Boolean::class.javaPrimitiveType).invoke(service, show); return Unit }
}
