/*
 * Closes whatever stream the ObjectRef holds at invoke time, so a stream assigned after
 * construction is still closed.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.OutputStream
import kotlin.jvm.internal.Ref.ObjectRef

internal class OutputStreamCloseTask(private val streamRef: ObjectRef<OutputStream?>) : () -> Unit {
  fun closeStream() {
    streamRef.element?.close()
  }

  override fun invoke() {
    closeStream()
  }
}
