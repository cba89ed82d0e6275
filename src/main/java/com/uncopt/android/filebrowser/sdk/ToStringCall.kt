/*
 * Calls the service's one-argument toString(String) reflectively; the cast throws if the result
 * isn't a String.
 */
package com.uncopt.android.filebrowser.sdk

internal class ToStringCall(private val input: String, private val service: Any) : () -> String? {
    override fun invoke(): String { return service.javaClass.getMethod("toString", String::class.java).invoke(service, input) as String }
}
