/*
 * A single shared nullable slot carries the tab request between screens.
 */
package com.uncopt.android.filebrowser.settings

/**
 * Which tab the settings page opens on next. The home list selects the plugins tab before it
 * opens the settings; the tabbed fragment applies the request once when it resumes and clears it.
 */
object SettingsPage {
    /** The tab to show on the next resume, or null to keep the last one. */
    var requestedTab: Int? = null

    /**
     * Overwrites any earlier request, so the last select before the next resume wins.
     */
    public fun select(tab: Int): Unit {
        requestedTab = tab
    }
}
