/*
 * Hosts two settings screens as tabs inside a fragment by embedding activities through a
 * LocalActivityManager, and forwards the fragment's own lifecycle events (create, resume, pause,
 * stop, destroy) to that manager. The selected tab is kept in two ways. onSaveInstanceState stores
 * it under "TAB" for onCreateView to restore. onPause keeps it in a field that onResume reapplies,
 * unless SettingsPage.requestedTab asks for a tab, which is then cleared. Activity results go to
 * whichever embedded activity belongs to the current tab.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.app.LocalActivityManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.SettingsFragment

class TabbedPreferencesFragment : SettingsFragment() {

    override fun getTitle(): String = "settings://list/"
    private val prefsTag: String = "settings://prefs/"
    private val pluginsTag: String = "settings://plugins/"

    /**
     * Created in onCreateView; until then it is null and every lifecycle forwarder below does
     * nothing.
     */
    private var activityManager: LocalActivityManager? = null
    /**
     * Remembered only across pause and resume of this instance; it is not written to the saved
     * state.
     */
    private var currentTab: Int = 0

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater?.inflate(LayoutIds.tabbed_preferences, null, false)!!
        v.tag = getTitle()

        val tabHost = v.findViewById<View>(R.id.tabhost) as TabHost
        // With singleMode false, both tab activities can stay alive at once rather than one
        // replacing the other.
        activityManager = LocalActivityManager(activity, false)
        activityManager?.dispatchCreate(savedInstanceState)
        tabHost.setup(activityManager)

        val context = activity

        // 1st tab
        val intent = Intent(context, SettingsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val indicator1 = inflater?.inflate(LayoutIds.general_indicator, null, false)
        // The tab tag also becomes the embedded activity's id, which onActivityResult uses with
        // getActivity.
        val spec1 = tabHost.newTabSpec(prefsTag)?.setIndicator(indicator1)?.setContent(intent)
        tabHost.addTab(spec1)

        // 2nd tab
        val intent2 = Intent(context, PluginsActivity::class.java)
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val indicator2 = inflater?.inflate(LayoutIds.plugins_indicator, null, false)
        val spec2 = tabHost.newTabSpec(pluginsTag)?.setIndicator(indicator2)?.setContent(intent2)
        tabHost.addTab(spec2)

        // With no saved state the first tab (index 0) is selected.
        val selectedTab = savedInstanceState?.getInt("TAB", 0) ?: 0
        tabHost.currentTab = selectedTab
        return v
    }

    override fun onResume() {
        val view = getView()
        // If the view or TabHost is missing, tabHost is null and no tab is changed.
        val tabHost = TaskRunner.runSafely { view?.findViewById(R.id.tabhost) as? TabHost }
        val requestedTab: Int? = SettingsPage.requestedTab
        // A pending request from SettingsPage takes priority over the remembered tab and is
        // cleared, so it applies to one resume only.
        if (tabHost != null && requestedTab != null) {
            val currentTab = requestedTab
            tabHost.setCurrentTab(currentTab.toInt())
            SettingsPage.requestedTab = null
        } else if (tabHost != null) {
            tabHost.setCurrentTab(currentTab)
        }
        super.onResume()
        activityManager?.dispatchResume()
    }

    override fun onPause() {
        val view = getView()
        val tabHost = TaskRunner.runSafely { view?.findViewById(R.id.tabhost) as? TabHost }
        // Read before the embedded activities are paused; falls back to 0 when no TabHost is
        // found.
        currentTab = tabHost?.currentTab ?: 0
        super.onPause()
        activityManager?.dispatchPause(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        activityManager?.dispatchDestroy(false)
    }

    override fun onStop() {
        super.onStop()
        // onHide receives false here on stop and true in onStart.
        FileBrowserInstance.onHide(activity, false)
        activityManager?.dispatchStop()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        TaskRunner.runSafely {
            val view = getView()
            val tabHost = view?.findViewById(R.id.tabhost) as? TabHost
            // -1 is stored when no TabHost is found.
            val currentTab = tabHost?.currentTab ?: -1
            outState?.putInt("TAB", currentTab)
        }
    }

    override fun onStart() {
        FileBrowserInstance.onHide(activity, true)
        super.onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val view = getView()
        val tabHost = view?.findViewById(R.id.tabhost) as? TabHost
        val index = tabHost?.currentTab ?: -1
        // Indexes 0 and 1 follow the order the tabs were added in onCreateView; any other index,
        // such as -1, gives null and the result is dropped.
        val activity = when (index) {
            0 -> activityManager?.getActivity(prefsTag)
            1 -> activityManager?.getActivity(pluginsTag)
            else -> null
        }

        // Only embedded activities implementing OnActivityResultActivity receive the result.
        if (activity is OnActivityResultActivity) {
            activity.onActivityResult(requestCode, resultCode, data)
        }
    }

}
