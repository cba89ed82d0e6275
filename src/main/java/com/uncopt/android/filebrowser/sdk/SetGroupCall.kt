/*
 * Calls the service's setGroup reflectively for a set of names, with a group and a recursive flag,
 * and returns Unit.
 */
package com.uncopt.android.filebrowser.sdk

internal class SetGroupCall(private val service: Any, private val group: String, private val recursive: Boolean, private val names: Set<*>) : () -> Any? {
    override fun invoke(): Any { service.javaClass.getMethod("setGroup", Set::class.java, String::class.java, Boolean::class.javaPrimitiveType).invoke(service, names, group, recursive); return Unit }
}
