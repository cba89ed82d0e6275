/*
 * Closes the given output stream when invoked, and skips it if it is null.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.OutputStream

internal class OutputStreamCloser(private val stream: OutputStream?) : () -> Unit {
  fun closeStream() {
    stream?.close()
  }

  override fun invoke() {
    closeStream()
  }
}
