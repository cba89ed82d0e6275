/*
 * Closes the stream the shared reference holds when invoked, not when built; a null element is
 * skipped.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import java.io.ByteArrayOutputStream
import kotlin.jvm.internal.Ref

class CloseStreamAction (
  private val streamRef: Ref.ObjectRef<out ByteArrayOutputStream>
) : () -> Unit {
  fun closeStream() {
    val stream:ByteArrayOutputStream? = streamRef.element
    stream?.close()
  }
  override fun invoke() = closeStream()
}
