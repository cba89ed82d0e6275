/*
 * Deferred call that makes the owner's adapter update its content with true.
 */
package com.uncopt.android.filebrowser.sdk

private class ContentUpdateFunction(private val owner: SdkItemAdapterConnection) : () -> Unit {
    override fun invoke() {
        owner.adapter.updateContent(true)
    }
}
