/*
 * Copies input to out in 8192-byte chunks with the task copy helper, passing thread along. It
 * returns null when input is null.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.copy
import java.io.InputStream
import java.io.OutputStream

internal class StreamCopier(
    private val thread: Thread,
    private val out: OutputStream,
    private val input: InputStream?,
) : () -> Long? {
  fun copy(): Long? {
    return input?.let { `in` ->
      `in`.copy(out, thread, 8192)
    }
  }

  override fun invoke(): Long? {
    return copy()
  }
}
