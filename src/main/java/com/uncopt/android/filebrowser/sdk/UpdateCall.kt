package com.uncopt.android.filebrowser.sdk

internal class UpdateCall(private val entries: Map<*, *>, private val service: Any) : da() {
    /**
     * Key and value types are unchecked here; any Map matches the parameter.
     */
    override fun invoke(): Any { service.javaClass.getMethod("update", Map::class.java).invoke(service, entries); mu.b.a(); return mu.a }
}
