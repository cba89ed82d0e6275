/*
 * Copies a stream in buffered chunks and returns the byte count; another party can cancel the copy
 * by renaming the watched thread.
 */
package com.uncopt.android.task

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

val abortSuffix = "_abort"

fun InputStream.copy(out: OutputStream, thread: Thread, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var bytesRead: Long = 0
    val buffer = ByteArray(bufferSize)
    var read: Int
    while (read(buffer).also { read = it } >= 0) {
        out.write(buffer, 0, read)
        // throws IOException if thread is cancelled
        if (thread.name.endsWith(abortSuffix)) {
            // The chunk just read is already written when this throws.
            throw IOException()
        }
        bytesRead += read
    }
    return bytesRead
}
