package com.uncopt.android.filebrowser

import android.widget.Toast
import com.uncopt.android.uri.UriUtils

// 북마크를 삭제했을 때, 그결과를 Toast 를 통해 보여주는 역할을 하는 클래스
internal class BookmarkRemovedToast(private val fileBrowserActivity: FileBrowser) : (String?) -> Unit {
    // 매개변수 bookmark 에는 해당 북마크의 경로가 있음 (kotlin.String?)
    override fun invoke(bookmark: String?) {
        val removedBookmark = fileBrowserActivity.getString(R.string.bookmark_removed_format)!!
        // Only the last segment of the bookmark path goes into the format, not the full path.
        val removedBookmarkName = String.format(removedBookmark, UriUtils.getLastSegment(bookmark))
        val toast = Toast.makeText(fileBrowserActivity, removedBookmarkName, Toast.LENGTH_SHORT)
        toast?.show()
    }
}
