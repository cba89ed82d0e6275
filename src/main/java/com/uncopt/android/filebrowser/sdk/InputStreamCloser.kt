/*
 * Closes the wrapped input stream when invoked, and does nothing if it is null.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.InputStream

internal class InputStreamCloser(private val stream: InputStream?) : () -> Unit {
  fun closeStream() {
    stream?.close()
  }

  override fun invoke() {
    closeStream()
  }
}
