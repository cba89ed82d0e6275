/*
 * Deferred update: runs adapter.init() first, then passes its result to doUpdate.
 */
package com.uncopt.android.filebrowser.sdk

private class DoUpdateFunction(private val adapter: SdkItemAdapter) : () -> Unit {
    override fun invoke() {
        adapter.doUpdate(adapter.init())
    }
}
