package com.uncopt.android.filebrowser.sdk

/**
 * Calls the service's rename reflectively with the old and new names and passes its raw, possibly
 * null, result back.
 */
internal class RenameCall(private val service: Any, private val oldName: String, private val newName: String) : () -> Any? {
    override fun invoke(): Any? {
        return service.javaClass.getMethod("rename", String::class.java, String::class.java).invoke(service, oldName, newName)
    }
}
