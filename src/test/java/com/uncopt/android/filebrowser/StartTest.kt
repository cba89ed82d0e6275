/*
 * Launches the phone configuration through Start and checks that the home list shows the root
 * entries, the bookmarks header and the bookmark folders that launch creates.
 */
package com.uncopt.android.filebrowser

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** Started as the start command does, the home list shows its roots and the default bookmarks. */
    @Test fun homeListShowsRootsAndBookmarks() {
        val activity = Start.launch(false)
        val list = activity.findViewById<android.view.View>(ViewIds.adapter_view)
        // The search covers only the list's subtree, not the action bar.
        val texts = Start.texts(list!!)
        for (row in listOf("Filesystem", "Device storage", "BOOKMARKS", "Download", "Camera", "Screenshots")) {
            assertTrue("$row in $texts", texts.contains(row))
        }
    }
}
