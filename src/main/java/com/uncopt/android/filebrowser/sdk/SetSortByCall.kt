/*
 * Passes a sort mode to the service's setSortBy reflectively, matched as a primitive byte, and
 * returns Unit.
 */
package com.uncopt.android.filebrowser.sdk

internal class SetSortByCall(private val service: Any, private val sortMode: Byte) : () -> Any? {
    override fun invoke(): Any { service.javaClass.getMethod("setSortBy", Byte::class.javaPrimitiveType).invoke(service, sortMode); return Unit }
}
