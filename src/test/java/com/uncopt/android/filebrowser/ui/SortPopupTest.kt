/*
 * Checks that the sort actions set the sort order of Stack.MAIN, and that picking the same option
 * a second time reverses it. The bar sits inside a NoSaveStateFrameLayout inside a container with
 * the main stack's id. This is the nesting in which the fragment manager shows a stack's view. The
 * sort view and every action share that one bar.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.RootTestBrowser
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class SortPopupTest {
    /** The wrapper the fragment manager puts around a stack's view. */
    class NoSaveStateFrameLayout(context: Context) : FrameLayout(context)

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun pickingTheSameSortOptionTwiceReversesTheOrder() {
        val container = FrameLayout(activity)
        container.id = Stack.MAIN.id
        val wrapper = NoSaveStateFrameLayout(activity)
        container.addView(wrapper)
        val bar = BottomActionBar(activity, null)
        wrapper.addView(bar)
        /**
         * Both actions are given this sort view, built from a menu item with the alphabetical
         * ascending icon.
         */
        val sortView = SortByActionView(activity, bar, MenuItem(Drawables.IC_MENU_SORT_ALPHA_ASCENDING, "sort", View.VISIBLE, true, -1, MenuVisibility.ALWAYS))
        val byName = SortAlphaAction(bar, activity, sortView)

        byName()
        assertEquals(Plugin.SORT_ALPHA, Stack.MAIN.sortBy)
        /**
         * The second pick of the same option turns SORT_ALPHA into SORT_ALPHA_REV.
         */
        byName()
        assertEquals(Plugin.SORT_ALPHA_REV, Stack.MAIN.sortBy)
        /**
         * A different option sets its own order instead of reversing, so reversed alphabetical is
         * followed by plain SORT_SIZE.
         */
        SortSizeAction(bar, activity, sortView)()
        assertEquals(Plugin.SORT_SIZE, Stack.MAIN.sortBy)
    }
}
