/*
 * Puts a fixed text on the clipboard as a plain-text ClipData, built and set through reflection;
 * reflection errors are not caught and reach the caller of invoke.
 */
package com.uncopt.android.filebrowser.adapters

import android.text.ClipboardManager

internal class CopyTextToClipboard(
    private val text: CharSequence,
    private val clipboard: ClipboardManager
) : () -> Unit {
    override fun invoke() {
        val classClipData = Class.forName("android.content.ClipData")
        val methodNewPlainText = classClipData.getMethod(
            "newPlainText",
            CharSequence::class.java, CharSequence::class.java
        )
        // text serves as both the clip label and its content.
        val clip = methodNewPlainText.invoke(null, text, text)
        clipboard.javaClass.getMethod("setPrimaryClip", classClipData)
            .invoke(clipboard, clip)
    }
}
