/*
 * Builds one ClipData holding every given URI and makes it the primary clip, after setting the
 * plain text. The first URI creates the ClipData with the uri-list MIME type, and later ones are
 * appended with addItem, all through reflection.
 */
package com.uncopt.android.filebrowser.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.ClipboardManager
import com.uncopt.android.filebrowser.sdk.getExternalUri

@Suppress("DEPRECATION")
internal class CopyUrisToClipboard(
    private val text: String,
    private val clipboard: ClipboardManager,
    private val context: Context,
    private val uris: Collection<String>
) : () -> Unit {
    override fun invoke() {
        var itemList: Any? = null

        for (uri in uris) {
            // Each item keeps the raw string as its text and the getExternalUri result as its Uri;
            // the Intent slot stays null.
            val uriTypeValue = Uri.parse(context.getExternalUri(uri))
            val classClipDataItem = Class.forName("android.content.ClipData\$Item")
            val ctor = classClipDataItem.getConstructor(
                CharSequence::class.java,
                Intent::class.java,
                Uri::class.java
            )

            if (itemList == null) {
                val classClipData = Class.forName("android.content.ClipData")
                val item = ctor.newInstance(uri, null, uriTypeValue)
                val ctor2 = classClipData.getConstructor(
                    CharSequence::class.java,
                    Array<String>::class.java,
                    classClipDataItem
                )
                val classDescription =
                    Class.forName("android.content.ClipDescription")
                val fieldURILIST =
                    classDescription.getField("MIMETYPE_TEXT_URILIST")
                // The label is text, the only MIME type is read from
                // ClipDescription.MIMETYPE_TEXT_URILIST, and item becomes the first entry.
                itemList = ctor2.newInstance(
                    text,
                    arrayOf(fieldURILIST.get(null).toString()),
                    item
                )
            } else {
                val item = ctor.newInstance(uri, null, uriTypeValue)
                itemList.javaClass
                    .getMethod("addItem", classClipDataItem)
                    .invoke(itemList, item)
            }
        }
        // The plain text is set first, then the URI clip replaces it as primary. At least one URI
        // is needed, because itemList is still null when uris is empty.
        clipboard.setText(text)
        clipboard.javaClass
            .getMethod("setPrimaryClip", itemList!!.javaClass)
            .invoke(clipboard, itemList)
    }
}
