/*
 * Calls the service's parentUri on the URI through reflection; a result that isn't a String
 * becomes null.
 */
package com.uncopt.android.filebrowser.sdk

internal class ParentUriCall(private val service: Any, private val uri: String) : () -> String? {
    override fun invoke(): String? {
        return service.javaClass.getMethod("parentUri", String::class.java).invoke(service, uri) as? String
    }
}
