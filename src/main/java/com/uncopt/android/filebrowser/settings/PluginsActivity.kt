/*
 * Builds a plugin settings screen out of a switch preference and five titled categories. onCreate
 * loads the XML preferences, appends the switch and the categories, then fills the categories from
 * PluginGroups through populatePluginsFor and populatePreferences. The categories are not kept in
 * fields: each method finds them again with findPreferenceByTitle, using the title strings read
 * into the properties at construction. onStart attaches a PluginToggleListener to the switch and
 * runs it once against the current state. onActivityResult stores a returned intent on the
 * preference whose key it names.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceScreen

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.pro.PrefsXmlResources as XmlIds
import com.uncopt.android.filebrowser.sdk.HoloPreferenceCategory
import com.uncopt.android.filebrowser.sdk.SwitchPreference
import com.uncopt.android.filebrowser.sdk.TwoStatePreference
import java.util.Locale

public class PluginsActivity: HoloPreferenceActivity(), OnActivityResultActivity {
    /**
     * These resource titles are the lookup keys for findPreferenceByTitle, so they must use the
     * same resource ids that onCreate passes to setTitle.
     */
    val usePlugins = FileBrowserInstance.instance.context.resources.getString(ResourceIds.use_plugins)
    val installedPlugins = FileBrowserInstance.instance.context.resources.getString(ResourceIds.installed_plugins)
    val availablePlugins = FileBrowserInstance.instance.context.resources.getString(ResourceIds.available_plugins)
    val comingSoonPlugins = FileBrowserInstance.instance.context.resources.getString(ResourceIds.coming_soon_plugins)
    val outOfDatePlugins = FileBrowserInstance.instance.context.resources.getString(ResourceIds.out_of_date_plugins)
    val otherApplications = FileBrowserInstance.instance.context.resources.getString(ResourceIds.other_applications)
    
    override fun onStart() {
        super.onStart()

        val screen = this.preferenceScreen
        // A missing title gives null through the nullable cast, but a preference of another type
        // with that title would throw a ClassCastException.
        val usePlugins = findPreferenceByTitle(screen, this.usePlugins) as SwitchPreference?
        val availablePlugins = findPreferenceByTitle(screen, this.availablePlugins) as HoloPreferenceCategory?
        val installedPlugins = findPreferenceByTitle(screen, this.installedPlugins) as HoloPreferenceCategory?
        val comingSoonPlugins = findPreferenceByTitle(screen, this.comingSoonPlugins) as HoloPreferenceCategory?
        val outOfDatePlugins = findPreferenceByTitle(screen, this.outOfDatePlugins) as HoloPreferenceCategory?
        val otherApplications = findPreferenceByTitle(screen, this.otherApplications) as HoloPreferenceCategory?

        val listener = PluginToggleListener(this, installedPlugins, availablePlugins, this, outOfDatePlugins, comingSoonPlugins, otherApplications)

        usePlugins?.setOnPreferenceChangeListener(listener)

        // If the switch is missing, checked is null and the listener is called with null for both
        // arguments.
        val usePluginsOn = ((usePlugins as TwoStatePreference?)?.checked)
        // The listener is called by hand so that every start applies the current switch state to
        // the categories; registering it alone does not fire it.
        listener.onPreferenceChange(usePlugins, usePluginsOn)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val isResultOk = resultCode == Activity.RESULT_OK
        // Only an OK result that carries a "PREF_KEY" extra is handled here; all other results go
        // to the superclass.
        val hasIntentExtra = isResultOk && (data?.hasExtra("PREF_KEY") ?: false)
        if(hasIntentExtra) {
            val key = data?.getStringExtra("PREF_KEY")
            val source = this.preferenceScreen?.findPreference(key)
            // If no preference has that key, the returned intent is dropped and is not passed to
            // super either.
            if(source != null) source.intent = data
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The programmatic preferences below are appended after whatever this resource defines.
        this.addPreferencesFromResource(XmlIds.plugins_prefs)

        this.getListView()?.setSelector(DrawableIds.transparent)
        this.getListView()?.setBackgroundDrawable(this.getResources()?.getDrawable(DrawableIds.gradient))

        val screen = this.preferenceScreen

        /* Create the preferences. */
        val usePlugins = UsePluginsPreference(this, null)
        screen?.addPreference(usePlugins)

        // The order of these addPreference calls sets the display order: installed, out of date,
        // available, coming soon, other applications.
        val installedPlugins = HoloPreferenceCategory(this, null)
        installedPlugins.setLayoutResource(LayoutIds.preference_category)
        installedPlugins.setTitle(ResourceIds.installed_plugins)
        screen?.addPreference(installedPlugins)

        val oldPlugins = HoloPreferenceCategory(this, null)
        oldPlugins.setLayoutResource(LayoutIds.preference_category)
        oldPlugins.setTitle(ResourceIds.out_of_date_plugins)
        screen?.addPreference(oldPlugins)

        val availablePlugins = HoloPreferenceCategory(this, null)
        availablePlugins.setLayoutResource(LayoutIds.preference_category)
        availablePlugins.setTitle(ResourceIds.available_plugins)
        screen?.addPreference(availablePlugins)

        val comingSoonPlugins = HoloPreferenceCategory(this, null)
        comingSoonPlugins.setLayoutResource(LayoutIds.preference_category)
        comingSoonPlugins.setTitle(ResourceIds.coming_soon_plugins)
        screen?.addPreference(comingSoonPlugins)

        val ext = HoloPreferenceCategory(this, null)
        ext.setLayoutResource(LayoutIds.preference_category)
        ext.setTitle(ResourceIds.other_applications)
        screen?.addPreference(ext)

        /* Populate the preferences. */
        PluginsActivity.populatePluginsFor(this, screen)
    }

    /**
     * Empty sections are handled differently: available and installed get a single no_plugin
     * label, while coming soon and out of date lose their category entirely. For example, with no
     * out-of-date plugins, the screen ends up one category shorter.
     */
    private fun populatePreferences(screen: PreferenceScreen?) {
        val sections = PluginGroups.buildSections()
        val available = sections.getAvailable()
        val installed = sections.getInstalled()
        val comingSoon = sections.getComingSoon()
        val outOfDate = sections.getOutOfDate()

        val availablePlugins = findPreferenceByTitle(screen, this.availablePlugins) as HoloPreferenceCategory?
        if(availablePlugins != null) {
            if(available.isEmpty()) {
                val label = LabelPreference(this, null)
                label.setTitle(ResourceIds.no_plugin)
                availablePlugins.addPreference(label)
            } else {
                for(plugin in available) {
                    val pref = AvailablePreference(this, null)
                    pref.plugin = plugin
                    availablePlugins.addPreference(pref)
                }
            }
        }

        val installedPlugins = findPreferenceByTitle(screen, this.installedPlugins) as HoloPreferenceCategory?
        if(installedPlugins != null) {
            if(installed.isEmpty()) {
                val label = LabelPreference(this, null)
                label.setTitle(ResourceIds.no_plugin)
                installedPlugins.addPreference(label)
            } else {
                for(plugin in installed) {
                    val pref = InstalledPreference(this, null)
                    // Installed entries wrap their plugin, so the inner plugin is unwrapped here
                    // and may be null.
                    pref.plugin = plugin?.plugin
                    installedPlugins.addPreference(pref)
                }
            }
        }

        val comingSoonPlugins = findPreferenceByTitle(screen, this.comingSoonPlugins) as HoloPreferenceCategory?
        if(comingSoonPlugins != null) {
            if(comingSoon.isEmpty()) {
                // Because the category is removed rather than left empty, later title lookups for
                // it during this activity's lifetime return null.
                screen?.removePreference(comingSoonPlugins)
            } else {
                for(plugin in comingSoon) {
                    val pref = ComingSoonPreference(this, null)
                    pref.plugin = plugin
                    comingSoonPlugins.addPreference(pref)
                }
            }
        }

        val outOfDatePlugins = findPreferenceByTitle(screen, this.outOfDatePlugins) as HoloPreferenceCategory?
        if(outOfDatePlugins != null) {
            if(outOfDate.isEmpty()) {
                screen?.removePreference(outOfDatePlugins)
            } else {
                for(plugin in outOfDate) {
                    val pref = OutOfDatePreference(this, null)
                    pref.plugin = plugin
                    outOfDatePlugins.addPreference(pref)
                }
            }
        }

        // If this category is missing, the other applications are still collected but are not
        // added anywhere.
        val ext = findPreferenceByTitle(screen, otherApplications) as HoloPreferenceCategory?
        val extensions = OtherApplications.getOtherApplications(this)
        for(extension in extensions) {
            ext?.addPreference(extension)
        }
    }

    // Category titles are shown upper-cased, so they are matched against the upper-cased title.
    private fun findPreferenceByTitle(screen: PreferenceScreen?, title: String): Preference? {
        if(screen == null) return null

        // On an empty screen the count is 0, so max is -1; the range 0..-1 is empty and the method
        // returns null.
        val max = screen.getPreferenceCount() - 1
        // Only top-level preferences are scanned, and the first match wins, so a duplicate title
        // shadows any later one.
        for(i in 0..max) {
            val pref = screen.getPreference(i)
            if(pref is HoloPreferenceCategory) {
                val t = pref.getTitle()
                if(t == title.uppercase(Locale.getDefault())) return pref
            } else {
                if(pref.getTitle() == title) return pref
            }
        }
        return null
    }

    override fun onBackPressed() {
        // The back press is forwarded to the shared instance's activity, and super is not called,
        // so this activity's default back handling never runs.
        FileBrowserInstance.instance.activity.onBackPressed()
    }

    companion object {
        /**
         * This is a static entry point that reaches the private populatePreferences of the given
         * activity.
         */
        fun populatePluginsFor(activity: PluginsActivity, screen: PreferenceScreen?) {
            activity.populatePreferences(screen)
        }
    }
}
