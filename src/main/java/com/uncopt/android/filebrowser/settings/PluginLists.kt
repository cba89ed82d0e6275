package com.uncopt.android.filebrowser.settings

/**
 * The four sections of the plugins page, as PluginGroups.buildSections sorts them.
 */
class PluginLists(private val installed: MutableCollection<InstalledPlugin>,
                  private val available: MutableCollection<AvailablePlugin>,
                  private val comingSoon: MutableCollection<ComingSoonPlugin>,
                  private val outOfDate: MutableCollection<AvailablePlugin>) {

    /** Loaded plugins, built-in ones excluded. */
    public fun getInstalled(): MutableCollection<InstalledPlugin> = installed

    /** Store plugins neither installed nor out of date. */
    public fun getAvailable(): MutableCollection<AvailablePlugin> = available

    /** Announced plugins, not yet in the store. */
    public fun getComingSoon(): MutableCollection<ComingSoonPlugin> = comingSoon

    /** Store plugins installed with an SDK version this browser does not match. */
    public fun getOutOfDate(): MutableCollection<AvailablePlugin> = outOfDate
}
