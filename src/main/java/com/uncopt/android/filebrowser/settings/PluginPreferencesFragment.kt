/*
 * Embeds a plugin's settings activity in this fragment through a TabHost backed by a
 * LocalActivityManager. onCreateView finds the plugin, restoring it by the name stored under
 * "PLUGIN" when unset. It then builds the manager and adds one tab whose content intent starts
 * PluginSettingsActivity. Stop, pause, resume and destroy are forwarded to the manager so the
 * embedded activity follows the fragment's lifecycle. Activity results are relayed to it while the
 * first tab is selected.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.app.LocalActivityManager
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TabHost
import android.widget.TextView

import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.SettingsFragment
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.findView

class PluginPreferencesFragment : SettingsFragment() {
  private val tabCount = 2
  /**
   * Rebuilt in each onCreateView and null until the first view exists, which is why every
   * lifecycle forward uses a safe call.
   */
  private var activityManager: LocalActivityManager? = null
  var plugin: Plugin? = null

  /**
   * Serves as the tab spec tag, which TabHost also uses as the id of the embedded activity inside
   * the manager, so onActivityResult can fetch that activity with the same key.
   */
  val settingsKey: String get() = "settings://plugins/prefs/"
  override fun getTitle(): String = settingsKey
  override val settingsFlag: Int get() = tabCount

  override fun onStop() {
    super.onStop()
    activityManager?.dispatchStop()
  }

  override fun onDestroy() {
    super.onDestroy()
    activityManager?.dispatchDestroy(false)
  }

  override fun onPause() {
    super.onPause()
    activityManager?.dispatchPause(false)
  }

  override fun onResume() {
    super.onResume()
    activityManager?.dispatchResume()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only tab 0 holds the settings activity; with no view or tab host the index falls back to -1,
    // and the result goes no further than super.
    val tabHost = view?.findViewById(R.id.tabhost) as? TabHost
    val selectedTab = tabHost?.currentTab ?: -1
    val activity = if (selectedTab == 0) {
      activityManager?.getActivity(settingsKey)
    } else {
      null
    }
    if (activity is OnActivityResultActivity) {
      activity.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // A recreated fragment starts with no plugin, so it is looked up again from the name kept in
    // the saved state.
    if (plugin == null && savedInstanceState != null) {
      val pluginName = savedInstanceState.getString("PLUGIN")
      if (pluginName != null) {
        plugin = PluginRegistry.findPlugin(pluginName)
      }
    }
    val view = inflater?.inflate(LayoutIds.tabbed_preferences, null, false)!!
    view.tag = settingsKey
    val tabhost = view.findViewById<View>(R.id.tabhost) as TabHost
    activityManager = LocalActivityManager(activity, false)
    // dispatchCreate runs before setup, and setup gets the manager before addTab, because a tab
    // with intent content needs the manager to start its activity.
    activityManager?.dispatchCreate(savedInstanceState)
    tabhost.setup(activityManager)
    addSettingsTab(tabhost, inflater)
    // Selecting tab 0 here matches the only index for which onActivityResult forwards results.
    tabhost.currentTab = 0
    return view
  }


  override fun onSaveInstanceState(outState: Bundle?) {
    super.onSaveInstanceState(outState)
    TaskRunner.run(SaveSelectedPluginAction(this, outState))
  }

  fun getPluginIcon(): Drawable? {
    val plugin = plugin
    val context = plugin?.context
    return context?.applicationInfo?.loadIcon(context.packageManager)
  }

  private fun addSettingsTab(tabHost: TabHost, inflater: LayoutInflater?) {
    val settingsIntent = Intent(activity, PluginSettingsActivity::class.java).apply {
      addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      // PluginSettingsActivity turns this string back into a plugin through
      // PluginRegistry.findPlugin.
      putExtra("PLUGIN", plugin.toString())
    }
    val view = inflater?.inflate(LayoutIds.plugin_indicator, null, false)
    val title = view?.findView(ViewIds.tab_title) as TextView?
    title?.text = plugin?.name
    val icon = view?.findView(ViewIds.tab_icon) as ImageView?
    icon?.setImageDrawable(getPluginIcon())
    val spec = tabHost.newTabSpec(settingsKey).apply {
      setIndicator(view)
      setContent(settingsIntent)
    }
    tabHost.addTab(spec)
  }
}
