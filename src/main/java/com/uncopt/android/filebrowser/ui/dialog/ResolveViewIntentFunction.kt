/*
 * Finds the intent handlers that can view a URI with the given MIME type and title. It returns the
 * registry's Boolean result paired with a HandlerResult, which holds the second result and the URI
 * parsed from uriString.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry

internal class ResolveViewIntentFunction(private val activity: android.support.v4.app.FragmentActivity,
    private val uriString: String,
    private val title: String,
    private val mimeType: MimeType?) : () -> Pair<Boolean, HandlerResult> {

  override fun invoke(): Pair<Boolean, HandlerResult> {
    val uri = Uri.parse(uriString)
    // The pair from findIntentHandlers is destructured, and its second half is wrapped with the
    // same parsed Uri.
    return MimeTypeRegistry.findIntentHandlers(activity, Intent.ACTION_VIEW, mimeType, uri, title, true, true)
        .let { (list, fixedList) ->
          list to HandlerResult(fixedList, uri)
        }
  }

}
