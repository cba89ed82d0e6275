/*
 * Calls the service's pipeOut reflectively with a file, a tag and an append flag, ignores what it
 * returns and yields Unit.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.File

internal class PipeOutCall(private val append: Boolean, private val service: Any, private val file: File, private val tag: String) : () -> Any? {
    override fun invoke(): Any { service.javaClass.getMethod("pipeOut", File::class.java, String::class.java, Boolean::class.javaPrimitiveType).invoke(service, file, tag, append); return Unit }
}
