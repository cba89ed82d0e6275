/*
 * Calls the service's rm on a path reflectively, with a recursive flag, and returns Unit rather
 * than rm's result.
 */
package com.uncopt.android.filebrowser.sdk

internal class RemoveCall(private val recursive: Boolean, private val path: String, private val service: Any) : () -> Any? {
    override fun invoke(): Any { service.javaClass.getMethod("rm", String::class.java, Boolean::class.javaPrimitiveType).invoke(service, path, recursive); return Unit }
}
