/*
 * Renames a bookmark kept in the default shared preferences. It removes the old bookmark string
 * from the string set under the bookmarks key. It then adds a new entry: the stripped old string
 * plus a bookmark query parameter that carries the dialog's filename.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.preference.PreferenceManager
import com.uncopt.android.addToStringSet
import com.uncopt.android.removeFromStringSet
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.uri.UriUtils

internal class BookmarkSaver(val dialog: BookmarkRenameDialog, val fileBrowser: FileBrowser) : () -> Unit {
	fun saveBookmark() {
		val sp = PreferenceManager.getDefaultSharedPreferences(fileBrowser)!!
		val book_key = fileBrowser.getString(ResourceIds.bookmarks_key)!!
		val oldBookmark = dialog.item.toString()
		// The !! throws if stripQuery returns null for the old bookmark string.
		val bookMark = UriUtils.appendQueryParameter(UriUtils.stripQuery(oldBookmark)!!, "bookmark", dialog.filename)
		val edit = sp.edit()
		// Removal runs before addition, so if the new string equals the old one, the set still
		// holds it at the end.
		edit?.removeFromStringSet(sp, book_key, oldBookmark)
		edit?.apply()
		edit?.addToStringSet(sp, book_key, bookMark)
		edit?.apply()
	}

	override fun invoke() {
		saveBookmark()
	}
}
