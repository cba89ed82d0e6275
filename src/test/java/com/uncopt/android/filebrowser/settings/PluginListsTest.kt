/*
 * Checks how PluginGroups.buildSections sorts plugins into installed, out-of-date, available and
 * coming-soon sections. Each plugin is a dynamic proxy that answers only its package name and its
 * identity. The proxies are written straight into the registry's private plugin list and version
 * map by reflection. The After method empties both collections, so no test sees plugins left by
 * another.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.Plugin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class PluginListsTest {
    /**
     * Every package name in these tests shares this prefix, and the expected available list is
     * built from it.
     */
    private val prefix = "com.uncopt.android.filebrowser.plugins."

    /** A built-in plugin: the name of its class marks it as one. */
    class LocalBookmarkPlugin(p: Plugin) : Plugin by p

    /**
     * Only the package name is a real answer. hashCode and equals go by identity so a proxy can be
     * a key in the version map, and any other call throws so that an unexpected use fails the
     * test.
     */
    private fun plugin(pack: String): Plugin =
        Proxy.newProxyInstance(Plugin::class.java.classLoader, arrayOf(Plugin::class.java)) { self, m, args ->
            when (m.name) {
                "getPackageName" -> pack
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args!![0]
                "toString" -> "$pack://"
                else -> throw UnsupportedOperationException(m.name)
            }
        } as Plugin

    @Suppress("UNCHECKED_CAST")
    private fun <T> registry(field: String): T =
        PluginRegistry::class.java.getDeclaredField(field).apply { isAccessible = true }.get(PluginRegistry) as T

    @After
    fun clearRegistry() {
        registry<MutableList<Plugin>>("plugins").clear()
        registry<MutableMap<Plugin, Int>>("pluginVersions").clear()
    }

    @Test
    fun pluginsAreSortedIntoTheFourSections() {
        val ftp = plugin(prefix + "ftp")
        val dropbox = plugin(prefix + "dropbox")
        // a loaded plugin built for another sdk is listed as installed and out of date
        registry<MutableList<Plugin>>("plugins").addAll(listOf(ftp, dropbox, LocalBookmarkPlugin(plugin(prefix + "bookmarks"))))
        // One past SDK_VERSION is enough to mark the plugin as built for another sdk.
        registry<MutableMap<Plugin, Int>>("pluginVersions")[dropbox] = Plugin.SDK_VERSION + 1

        val lists = PluginGroups.buildSections()

        // The wrapped bookmark plugin is kept out of the installed section, and the other two stay
        // in the order they were added.
        assertEquals(listOf(ftp, dropbox), lists.getInstalled().map { it.plugin })
        assertEquals(listOf(prefix + "dropbox"), lists.getOutOfDate().map { it.packageName })
        // None of the three loaded packages is offered as available.
        assertEquals(listOf("lan", "skydrive", "googledrive", "sdk").map { prefix + it },
                lists.getAvailable().map { it.packageName })
        assertEquals(listOf(ResourceIds.wifi_direct, ResourceIds.box), lists.getComingSoon().map { it.titleRes })
    }
}
