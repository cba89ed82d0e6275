/*
 * Builds the plugin lists for the settings screen from the plugin registry and fixed catalogues of
 * network and Wi-Fi entries, and maps plugin package names to icons. buildSections gathers
 * installed plugins and both catalogues, moves network entries whose package is a registry key
 * into a separate list, drops built-in installed plugins, then strips network entries already
 * covered by an installed plugin before packing the four lists into PluginLists.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Plugin

object PluginGroups {
    /**
     * Maps package names to icon resources; a package missing here gets icon 0 from both lookups
     * below.
     */
    private val iconsByPackage: MutableMap<String, Int> = HashMap<String, Int>(8).apply {
        put("com.uncopt.android.filebrowser.plugins.lan", Drawables.IC_LAN)
        put("com.uncopt.android.filebrowser.plugins.ftp", Drawables.IC_FTP)
        put("com.uncopt.android.filebrowser.plugins.wifi", Drawables.IC_WIFI_DIRECT)
        put("com.uncopt.android.filebrowser.plugins.skydrive", Drawables.IC_SKYDRIVE)
        put("com.uncopt.android.filebrowser.plugins.dropbox", Drawables.IC_DROPBOX)
        put("com.uncopt.android.filebrowser.plugins.box", Drawables.IC_BOX)
        put("com.uncopt.android.filebrowser.plugins.googledrive", Drawables.IC_GOOGLE_DRIVE)
        put("com.uncopt.android.filebrowser.plugins.sdk", Drawables.IC_SDK)
    }

    /**
     * A null plugin, a null package name or an unlisted package all give 0; for example, a plugin
     * whose package ends in .ftp gets IC_FTP.
     */
    fun iconForPlugin(plugin: Plugin?): Int = plugin?.packageName?.let { iconsByPackage[it] } ?: 0

    fun buildSections(): PluginLists {
        val installed = collectPlugins()
        val network = createNetworkEntries()
        val wifi = createWifiEntries()

        // Sized to the network catalogue, since it only ever receives entries moved out of that
        // list.
        val comingSoon = ArrayList<AvailablePlugin>(network.size)
        val registryKeys = ArrayList<Plugin>(PluginRegistry.pluginKeys)

        // Move network entries whose package is already known to the registry into their own list
        network.iterator().let { iterator ->
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // Matching is by package name only; a matched entry is removed through the
                // iterator so the list can shrink while it is being walked.
                if (registryKeys.any { pluginKey ->
                        entry.packageName == pluginKey.packageName
                    }) {
                    comingSoon.add(entry)
                    iterator.remove()
                }
            }
        }

        installed.iterator().let { iterator ->
            while (iterator.hasNext()) {
                val plugin = iterator.next()
                // Built-in status is judged from the runtime class name of the wrapped plugin, not
                // from its package name.
                val name = plugin.plugin::class.java.name
                // Built-in plugins are not listed
                val isInternal = name.endsWith("FilesystemPlugin")
                    || name.endsWith("BookmarkPlugin")
                    || name.endsWith("FileBrowserPlugin")

                if (isInternal) {
                    iterator.remove()
                } else {
                    // Each non-built-in installed plugin removes every network entry sharing its
                    // package, so the network list ends with only catalogue entries that are
                    // neither registry keys nor installed.
                    network.iterator().let { netIterator ->
                        while (netIterator.hasNext()) {
                            if (netIterator.next().packageName == plugin.plugin.packageName) {
                                netIterator.remove()
                            }
                        }
                    }
                }
            }
        }

        return PluginLists(installed, network, wifi, comingSoon)
    }

    /**
     * Wraps each registry plugin with its icon in registry order; the list is mutable because
     * buildSections removes built-in plugins from it.
     */
    private fun collectPlugins(): MutableCollection<InstalledPlugin> {
        val registryPlugins = PluginRegistry.pluginsCopy
        val result = ArrayList<InstalledPlugin>(registryPlugins.size)
        registryPlugins.forEach { plugin ->
            val icon = iconsByPackage[plugin.packageName] ?: 0
            result.add(InstalledPlugin(plugin, icon))
        }
        return result
    }

    /**
     * Returns a fresh mutable list on each call, because buildSections removes entries from it.
     */
    private fun createNetworkEntries(): MutableCollection<AvailablePlugin> = mutableListOf(
        AvailablePlugin(
            ResourceIds.plugin_network,
            "com.uncopt.android.filebrowser.plugins.lan",
            Drawables.IC_LAN
        ),
        AvailablePlugin(
            ResourceIds.dropbox,
            "com.uncopt.android.filebrowser.plugins.dropbox",
            Drawables.IC_DROPBOX
        ),
        AvailablePlugin(
            ResourceIds.skydrive,
            "com.uncopt.android.filebrowser.plugins.skydrive",
            Drawables.IC_SKYDRIVE
        ),
        AvailablePlugin(
            ResourceIds.google_drive,
            "com.uncopt.android.filebrowser.plugins.googledrive",
            Drawables.IC_GOOGLE_DRIVE
        ),
        AvailablePlugin(
            ResourceIds.ftp,
            "com.uncopt.android.filebrowser.plugins.ftp",
            Drawables.IC_FTP
        ),
        AvailablePlugin(
            ResourceIds.sdk,
            "com.uncopt.android.filebrowser.plugins.sdk",
            Drawables.IC_SDK
        )
    )

    /**
     * These entries carry no package name, so buildSections passes them through unfiltered.
     */
    private fun createWifiEntries(): MutableCollection<ComingSoonPlugin> = mutableListOf(
        ComingSoonPlugin(ResourceIds.wifi_direct, Drawables.IC_WIFI_DIRECT),
        ComingSoonPlugin(ResourceIds.box, Drawables.IC_BOX)
    )
}
