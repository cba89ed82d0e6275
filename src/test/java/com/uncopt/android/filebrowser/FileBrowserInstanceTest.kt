/*
 * Tests the FileBrowserInstance singleton under the test application that skips start-up work. It
 * covers the mapping of SDK ordinals to resource ids, the MIME pick filter and the callback that
 * reaches the activity showing a stack. The instance is a shared object, so tearDown resets the
 * pick-filter override; otherwise a test that sets it would change the results of the next test.
 */
package com.uncopt.android.filebrowser

import android.content.res.Resources
import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Ids
import com.uncopt.android.filebrowser.sdk.Layouts
import com.uncopt.android.filebrowser.stack.Stack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class FileBrowserInstanceTest {
    @After
    fun tearDown() {
        FileBrowserInstance.mIgnorePickFilter = false
    }

    @Test
    fun ordinalsMapToTheIdOfTheSameNameOrToTheirNamedId() {
        assertEquals(ViewIds.item_name, FileBrowserInstance.getId(Ids.ITEM_NAME))
        assertEquals(LayoutIds.normal_row, FileBrowserInstance.getLayoutId(Layouts.NORMAL_ROW))
        // An ordinal may map to a resource with another name, as BUTTON_LAYOUT_ID maps to
        // button_preference, or to a platform id such as widget_frame.
        assertEquals(LayoutIds.button_preference, FileBrowserInstance.getLayoutId(Layouts.BUTTON_LAYOUT_ID))
        assertEquals(android.R.id.widget_frame, FileBrowserInstance.getId(Ids.PREFERENCE_WIDGET_FRAME))
    }

    @Test(expected = Resources.NotFoundException::class)
    fun anOrdinalWithoutResourceThrows() {
        // An ordinal far past the last known drawable has no resource behind it, so the lookup
        // throws.
        FileBrowserInstance.getDrawable(Drawables.IC_FOLDER + 100000, 32)
    }

    @Test
    fun pickFilterPassesFoldersAndMatchingTypesOnly() {
        // The MIME registry is initialized first so that a file name can be matched to a type.
        MimeTypeRegistry.initialize(FileBrowserInstance.context)
        // The URI ends in a slash and so names a folder, which passes the filter whatever the type
        // is.
        assertTrue(FileBrowserInstance.pickValid("image/*", "file:///sdcard/DCIM/"))
        assertTrue(FileBrowserInstance.pickValid("image/*", "file:///sdcard/a.jpg"))
        assertFalse(FileBrowserInstance.pickValid("image/*", "file:///sdcard/a.txt"))
        FileBrowserInstance.mIgnorePickFilter = true
        assertTrue(FileBrowserInstance.pickValid("image/*", "file:///sdcard/a.txt"))
    }

    @Test
    fun withActivityRunsTheCallbackWithTheActivityShowingTheStack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = Stack.LEFT.id })
        FileBrowserInstance.onActivityCreated(activity)
        var received: FragmentActivity? = null
        FileBrowserInstance.withActivity({ received = it }, Stack.LEFT.id)
        assertSame(activity, received)
        FileBrowserInstance.onActivityDestroyed(activity)
    }
}
