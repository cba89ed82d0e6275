/*
 * Shows the base plugin preference XML plus any preferences the plugin named in the "PLUGIN" extra
 * builds. It runs embedded in the tab created by PluginPreferencesFragment.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.preference.Preference

import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.pro.PrefsXmlResources as XmlIds

class PluginSettingsActivity : HoloPreferenceActivity(), OnActivityResultActivity {


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    addPreferencesFromResource(XmlIds.plugins_prefs)
    var listView = listView
    listView?.setSelector(DrawableIds.transparent)
    listView?.setBackgroundDrawable(resources?.getDrawable(DrawableIds.gradient))
      val preferenceScreen = preferenceScreen

      // The not-null assertion throws if the launching intent has no "PLUGIN" extra.
      val pluginName = intent?.extras?.getString("PLUGIN")!!
    val plugin = PluginRegistry.findPlugin(pluginName)
    if (plugin != null) {
      // Each item is cast to Preference, so a non-Preference element throws ClassCastException.
      plugin.createPreferences(pluginName, preferenceScreen).forEach {
        preferenceScreen?.addPreference(it as Preference)
      }
    }
    listView?.post { FocusListAction(listView).invoke() }
  }

  override fun onBackPressed() {
    // Back presses go to the main file browser activity, and super is not called.
    FileBrowserInstance.instance.activity.onBackPressed()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // A successful result that names a preference key is stored as that preference's intent; any
    // other result gets the default handling.
    if (resultCode == Activity.RESULT_OK && data?.hasExtra("PREF_KEY") ?: false) {
      val preference = preferenceScreen?.findPreference(data?.getStringExtra("PREF_KEY"))
      preference?.intent = data
    } else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

}
