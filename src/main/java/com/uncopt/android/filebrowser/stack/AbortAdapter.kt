/*
 * Wraps an abort callback so invoking the adapter just runs it.
 */
package com.uncopt.android.filebrowser.stack

class AbortAdapter(private val abortAction: () -> Unit) : () -> Unit {
    override fun invoke() {
        abortAction()
    }
}
