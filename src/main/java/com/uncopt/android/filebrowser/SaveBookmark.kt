/*
 * Saves the item as a bookmark in the default shared preferences and returns the stored string,
 * which is the item's text with a "bookmark" query parameter set to its last segment.
 */
package com.uncopt.android.filebrowser

import android.preference.PreferenceManager

import com.uncopt.android.addToStringSet
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.uri.UriUtils

internal class SaveBookmark(val browser: FileBrowser, val item: Item) : () -> String
{
	override fun invoke(): String = saveBookmark()
	
	fun saveBookmark(): String {
		val prefs = PreferenceManager.getDefaultSharedPreferences(browser)!!
		val bookmarksKey = browser.getString(R.string.bookmarks_key)!!
		val item: String = this.item.toString()
		
		val bookmarkItem = UriUtils.appendQueryParameter(
			item,
			"bookmark", 
			UriUtils.getLastSegment(item)
		)
		
		val editor = prefs.edit()
		// The string is added to the set under the bookmarks key, and nothing is saved if edit()
		// returns null.
		if (editor != null) editor.addToStringSet(prefs, bookmarksKey, bookmarkItem)
		editor?.apply()
		
		return bookmarkItem
	}
	
}
