package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.copy
import java.io.InputStream
import java.io.OutputStream
import kotlin.jvm.internal.Ref.ObjectRef

internal class StreamCopier(
    private val thread: Thread,
    private val outRef: ObjectRef<OutputStream?>,
    private val inRef: ObjectRef<InputStream?>,
) : () -> Long? {
  fun copy(): Long? {
    return inRef.element?.let { `in` ->
      copy(`in`, outRef.element!!, thread, 8192)
    }
  }

  override fun invoke(): Long? {
    return copy()
  }
}
