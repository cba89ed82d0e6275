/*
 * When invoked, reads the Ref at that moment and closes its InputStream, skipping a null element.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.InputStream
import kotlin.jvm.internal.Ref

internal class InputStreamCloseTask(private val streamRef: Ref.ObjectRef<InputStream?>) : () -> Unit {
    override fun invoke() {
        streamRef.element?.close()
    }
}
