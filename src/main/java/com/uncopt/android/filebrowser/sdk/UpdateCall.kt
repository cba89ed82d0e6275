/*
 * Passes a possibly null map to the service's update method reflectively, then returns Unit.
 */
package com.uncopt.android.filebrowser.sdk

internal class UpdateCall(private val entries: Map<*, *>?, private val service: Any) : () -> Any? {
    override fun invoke(): Any { service.javaClass.getMethod("update", Map::class.java).invoke(service, entries); return Unit }
}
