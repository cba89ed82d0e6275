/*
 * When invoked, closes the OutputStream the Ref holds at that moment; a null element is skipped.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.OutputStream
import kotlin.jvm.internal.Ref

internal class OutputStreamCloseTask(private val streamRef: Ref.ObjectRef<OutputStream?>) : () -> Unit {
    override fun invoke() {
        streamRef.element?.close()
    }
}
