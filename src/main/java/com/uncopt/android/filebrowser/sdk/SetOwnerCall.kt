/*
 * Calls the service's setOwner reflectively for a set of names, with an owner and a recursive
 * flag, and returns Unit.
 */
package com.uncopt.android.filebrowser.sdk

internal class SetOwnerCall(private val service: Any, private val recursive: Boolean, private val owner: String, private val names: Set<*>) : () -> Any? {
    override fun invoke(): Any { service.javaClass.getMethod("setOwner", Set::class.java, String::class.java, Boolean::class.javaPrimitiveType).invoke(service, names, owner, recursive); return Unit }
}
