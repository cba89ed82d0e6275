/*
 * Test helpers for the settings screens, which are made of TabHost tabs holding ListActivity
 * pages. open taps the visible Settings button and returns the newest TabHost. tab builds the
 * activity of one tab from the intent stored in it. toggle and tap then act on rows of that page's
 * ListView.
 */
package com.uncopt.android.filebrowser.jobs.plugins

import android.app.Activity
import android.app.ListActivity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TabHost
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTabHost

/** Drives the settings pages as a user does: the bottom bar's Settings button, the tabs, the rows. */
object SettingsScreen {
    /**
     * Depth-first walk that returns every view in the tree for which test holds, the root before
     * its children; a TabHost nested inside another comes after it, which is why callers take
     * last() for the newest.
     */
    fun views(view: View, test: (View) -> Boolean): List<View> =
        (if (test(view)) listOf(view) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it), test) } else emptyList())

    /** Taps the bottom bar's Settings button and returns the settings page's tab host. */
    fun open(activity: Activity): TabHost {
        val settings = activity.getString(ResourceIds.settings)
        // Matches by content description, and only among shown views, so a hidden view with the
        // same description is skipped; first() throws if no view matches.
        views(activity.window.decorView) { it.contentDescription == settings && it.isShown }.first().performClick()
        Ui.idle()
        return views(activity.window.decorView) { it is TabHost }.last() as TabHost
    }

    /**
     * The page of the tab [tag]. Robolectric's TabHost keeps a tab's intent without starting it, so
     * the tab's intent is started here, as the real TabHost has its LocalActivityManager do.
     */
    fun tab(tabs: TabHost, tag: String): ListActivity {
        val spec = (Shadow.extract(tabs) as ShadowTabHost).getSpecByTag(tag)
        val intent = (Shadow.extract(spec) as ShadowTabHost.ShadowTabSpec).contentAsIntent
        @Suppress("UNCHECKED_CAST")
        val page = Class.forName(intent.component!!.className) as Class<ListActivity>
        // The page is a new activity, built and set up from that intent, separate from the tab
        // host's own views.
        return Robolectric.buildActivity(page, intent).setup().get().also { Ui.idle() }
    }

    fun texts(page: Activity): List<String> = Start.texts(page.window.decorView)

    /** Slides the switch in the row of the page's list that shows [text]. */
    fun toggle(page: ListActivity, text: String) {
        // Only direct children of the list count as rows, so a matching text deep inside a row
        // still selects the whole row; the row's first CompoundButton is its switch.
        val row = views(page.listView) { it.parent == page.listView && Start.texts(it).contains(text) }.first()
        views(row) { it is CompoundButton }.first().performClick()
        Ui.idle()
    }

    /** Taps the row of the page's list that shows [text]. */
    fun tap(page: ListActivity, text: String) {
        val list = page.listView
        // Only rows now attached to the list are searched; a row off screen is not found, and the
        // error lists the texts that are shown.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { Start.texts(it).contains(text) }
            ?: throw AssertionError("no row '$text' in " + Start.texts(list))
        // The adapter position comes from the view, since a child's index and its position differ
        // once the list has scrolled.
        val position = list.getPositionForView(row)
        list.performItemClick(row, position, list.adapter.getItemId(position))
        Ui.idle()
    }
}
