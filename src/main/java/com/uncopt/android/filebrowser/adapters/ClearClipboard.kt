/*
 * Clears the clipboard when invoked. It first nulls the text through the android.text
 * ClipboardManager. Only when ClipboardHelper.sdkVersion exceeds honeycombLevel does it also reach
 * ClipData and the newer clipboard methods, and it does so only through reflection.
 */
package com.uncopt.android.filebrowser.adapters

import android.content.Context
import android.text.ClipboardManager
import com.uncopt.log.AppLog

internal class ClearClipboard(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.text = null
        if (ClipboardHelper.sdkVersion > ClipboardHelper.honeycombLevel) {
            try {
                // This holds the result of hasPrimaryClip, so the branch below runs when a primary
                // clip is present.
                val isEmpty = clipboard.javaClass.getMethod("hasPrimaryClip").invoke(clipboard) as Boolean
                if (isEmpty) {
                    val classClipData = Class.forName("android.content.ClipData")
                    // The clip is replaced by a plain-text clip with a null label and
                    // ClipboardHelper.emptyValue; any reflection failure is logged, not thrown.
                    val clip = classClipData.getMethod(
                        "newPlainText",
                        CharSequence::class.java,
                        CharSequence::class.java
                    ).invoke(null, null, ClipboardHelper.emptyValue)
                    clipboard.javaClass
                        .getMethod("setPrimaryClip", classClipData)
                        .invoke(clipboard, clip)
                }
            } catch (e: Exception) {
                AppLog.error("FILEBROWSER", "Clear clipboard failed.", e)
            }
        }
    }
}
