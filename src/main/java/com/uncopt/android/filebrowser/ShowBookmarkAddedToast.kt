/*
 * Shows a short toast that announces an added bookmark by putting the last segment of the given
 * URI into the bookmark_added_format string.
 */
package com.uncopt.android.filebrowser

import android.widget.Toast

import com.uncopt.android.uri.UriUtils

internal class ShowBookmarkAddedToast(private val browser: FileBrowser) : (String?) -> Unit {
	fun showBookmarkAdded(uri: String?) {
		val format = browser.getString(R.string.bookmark_added_format)!!
		val segment = UriUtils.getLastSegment(uri)
		val message = String.format(format, segment)
		Toast.makeText(browser, message, Toast.LENGTH_SHORT)?.show()
	}
	
	override fun invoke(uri: String?) {
		showBookmarkAdded(uri)
	}
}
