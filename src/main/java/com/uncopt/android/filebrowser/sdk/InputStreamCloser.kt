package com.uncopt.android.filebrowser.sdk

import java.io.InputStream
import kotlin.jvm.internal.Ref.ObjectRef

internal class InputStreamCloser(private val streamRef: ObjectRef<InputStream?>) : () -> Unit {
  fun closeStream() {
    streamRef.element?.close()
  }

  override fun invoke() {
    closeStream()
  }
}
