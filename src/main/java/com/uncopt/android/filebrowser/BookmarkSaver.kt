/*
 * Deletes this path from the string set stored under the bookmarks preference key, then returns
 * the same path so it can be handed on to whatever handles the removed bookmark.
 */
package com.uncopt.android.filebrowser

import android.preference.PreferenceManager
import com.uncopt.android.removeFromStringSet

// 북마크 목록에서 경로를 제거하고 그 경로를 돌려주는 클래스
internal class BookmarkSaver(private val fileBrowserActivity: FileBrowser, private val path: String) : () -> String {
    override fun invoke(): String {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fileBrowserActivity)!!
        val bookmarkKey = fileBrowserActivity.getString(R.string.bookmarks_key)!!
        val preferences = sharedPreferences.edit()
        if (preferences != null) {
            preferences.removeFromStringSet(sharedPreferences, bookmarkKey, path)
        }
        // apply() saves the edit in the background and is skipped when edit() gave null.
        preferences?.apply()

        return path
    }
}
