/*
 * Checks how the bookmark list gets its entries. The first adapter built writes the default
 * bookmarks into preferences. From then on every adapter reads the stored set, so a default the
 * user removed is never brought back.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import com.uncopt.android.filebrowser.RootTestBrowser
import android.preference.PreferenceManager
import android.support.v4.app.FragmentActivity
import com.uncopt.android.decodeStringSet
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.putEncodedStringSet
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class BookmarkRootAdapterTest {
    @Test
    fun defaultsAreWrittenOnceThenTheStoredSetIsRead() {
        val app = RuntimeEnvironment.getApplication()
        // the list adapters ask the activity in front whether they pick
        FileBrowserInstance.mActive = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A fresh AtomicInteger is handed to the plugin each time the test builds one.
        val plugin = BookmarkPlugin(app, AtomicInteger())
        val first = BookmarkRootAdapter(plugin, Plugin.DISPLAY_AS_LIST, Plugin.SORT_ALPHA, 0)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val key = app.getString(R.string.bookmarks_key)
        // Building the first adapter has written the default bookmarks under the bookmarks key.
        val stored = prefs.decodeStringSet(key, emptySet())
        assertEquals(BookmarkDefaults.getDefaultBookmarks(), stored)
        // The default set yields three list items.
        assertEquals(3, first.itemList.size)
        // a removed default stays removed: only the stored set is read from now on
        prefs.edit().apply { putEncodedStringSet(key, setOf(stored.first())) }.commit()
        // A new adapter now shows only the one bookmark left in the stored set, not the three
        // defaults.
        assertEquals(1, BookmarkRootAdapter(plugin, Plugin.DISPLAY_AS_LIST, Plugin.SORT_ALPHA, 0).itemList.size)
    }
}
