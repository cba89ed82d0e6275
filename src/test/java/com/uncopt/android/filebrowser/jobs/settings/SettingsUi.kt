/*
 * Drives the settings screens the way a tap-by-tap user would, for Robolectric tests. It clicks
 * the bottom bar's Settings entry, then finds the fragment's TabHost and starts the tab's activity
 * by hand from its stored intent. The returned page is then searched by row title for rows,
 * switches and buttons. Every action ends in Ui.idle(), so work posted by a click has run before
 * the caller asserts.
 */
package com.uncopt.android.filebrowser.jobs.settings

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TabHost
import com.uncopt.android.filebrowser.BootstrapActivity
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.sdk.Switch
import com.uncopt.android.filebrowser.settings.HoloPreferenceActivity
import com.uncopt.android.filebrowser.settings.MimeTypesActivity
import com.uncopt.android.filebrowser.settings.SettingsActivity
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTabHost

/** The settings pages as a user reaches them: the bottom bar's Settings, then the rows of the page. */
object SettingsUi {
    /**
     * Depth-first search that tests a view before its children and returns the first match, or
     * null when the tree holds none.
     */
    fun <T : View> find(v: View, type: Class<T>, match: (T) -> Boolean): T? {
        if (type.isInstance(v) && match(type.cast(v))) return type.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), type, match)?.let { return it }
        return null
    }

    /**
     * The tab's embedded activity. Robolectric's TabHost keeps the tab's intent without starting it
     * (LocalActivityManager can't start activities there), so it is started here from that intent.
     */
    private fun <T : Activity> tab(activity: BootstrapActivity, fragmentTag: String, tabTag: String, type: Class<T>): T {
        // The fragment's view may not exist yet right after the click, so this waits until the
        // tagged fragment has a view before using it.
        Ui.until { activity.supportFragmentManager.findFragmentByTag(fragmentTag)?.view != null }
        val host = activity.supportFragmentManager.findFragmentByTag(fragmentTag)!!.view!!.findViewById<TabHost>(android.R.id.tabhost)
        // Robolectric's shadows expose the tab spec registered under tabTag and the Intent it
        // would have launched.
        val spec = (Shadow.extract(host) as ShadowTabHost).getSpecByTag(tabTag)
        val intent = (Shadow.extract(spec) as ShadowTabHost.ShadowTabSpec).contentAsIntent
        // setup() takes the page through create, start and resume, so its preference list is built
        // before rows are looked up.
        val page = Robolectric.buildActivity(type, intent).setup().get()
        Ui.idle()
        return page
    }

    /** BootstrapActivity -> the bottom bar's Settings -> the general settings tab. */
    fun openSettings(activity: BootstrapActivity): SettingsActivity {
        val label = activity.getString(ResourceIds.settings)
        // Matches the visible view whose content description equals the Settings label; the `!!`
        // fails the test if no such view is shown.
        find(activity.window.decorView, View::class.java) { it.contentDescription?.toString() == label && it.isShown }!!.performClick()
        Ui.idle()
        return tab(activity, "filebrowser://settings", "settings://prefs/", SettingsActivity::class.java)
    }

    /** The settings' "MIME types" row -> the file-associations page. */
    fun openAssociations(activity: BootstrapActivity, settings: SettingsActivity): MimeTypesActivity {
        // Tapping the MIME types row opens a second settings fragment, whose tab is then started
        // the same way.
        row(settings, settings.getString(ResourceIds.mime_types)).performClick()
        Ui.idle()
        return tab(activity, "filebrowser://settings/details", "settings://prefs/mime_types/", MimeTypesActivity::class.java)
    }

    /**
     * Searches only the list's current child views, which are the rows laid out now, and fails
     * with every shown text when none contains the title.
     */
    fun row(page: HoloPreferenceActivity, title: String): View {
        val list = page.listView
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { Start.texts(it).contains(title) }
            ?: throw AssertionError("no row '$title' in " + Start.texts(list))
    }

    /** A tap on the row itself (the list's item click, which the preference screen hands to the preference). */
    fun tapRow(page: HoloPreferenceActivity, title: String) {
        val list: ListView = page.listView
        val row = row(page, title)
        val index = list.indexOfChild(row)
        // The adapter position is the first visible position plus the row's child index; for
        // example, first visible 2 and child 1 give position 3.
        list.performItemClick(row, list.firstVisiblePosition + index, list.adapter.getItemId(list.firstVisiblePosition + index))
        Ui.idle()
    }

    /** A tap on the switch of the row [title]. */
    fun tapSwitch(page: HoloPreferenceActivity, title: String) {
        // Clicks the first Switch inside the titled row, which toggles that preference.
        find(row(page, title), Switch::class.java) { true }!!.performClick()
        Ui.idle()
    }

    /** A tap on the button row [title] (the reset rows). */
    fun tapButton(page: Activity, title: String) {
        // Searches the whole window for a Button whose text equals the title exactly.
        find(page.window.decorView, Button::class.java) { it.text.toString() == title }!!.performClick()
        Ui.idle()
    }

    /** A tap on the OK button of the dialog on screen. */
    fun confirm() {
        val dialog = ShadowDialog.getLatestDialog()!!
        // android.R.id.button1 is the dialog's positive button, so this accepts whatever the
        // latest dialog asks.
        dialog.findViewById<View>(android.R.id.button1)!!.performClick()
        Ui.idle()
    }
}
