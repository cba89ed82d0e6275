/*
 * Calls the service's pipeIn reflectively with a file, a tag and two flags, drops its return value
 * and yields Unit.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.File

internal class PipeInCall(private val tag: String, private val file: File, private val recursive: Boolean, private val service: Any, private val append: Boolean) : () -> Any? {
    /**
     * Arguments are passed as file, tag, append, recursive, which is not the constructor's order.
     */
    override fun invoke(): Any { service.javaClass.getMethod("pipeIn", File::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType).invoke(service, file, tag, append, recursive); return Unit }
}
