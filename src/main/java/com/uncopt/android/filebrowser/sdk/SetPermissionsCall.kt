/*
 * Calls the service's setPermissions reflectively for a set of names, with a permissions string
 * and a recursive flag, and returns Unit.
 */
package com.uncopt.android.filebrowser.sdk

internal class SetPermissionsCall(private val recursive: Boolean, private val service: Any, private val permissions: String, private val names: Set<*>) : () -> Any? {
    override fun invoke(): Any { service.javaClass.getMethod("setPermissions", Set::class.java, String::class.java, Boolean::class.javaPrimitiveType).invoke(service, names, permissions, recursive); return Unit }
}
