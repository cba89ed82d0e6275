/*
 * Keeps the list of browser plugins and picks which one handles a given URI. Plugins come from
 * installed packages whose names match a fixed pattern, loaded by reflection, plus the built-in
 * filesystem, home and bookmark plugins. start builds the list and sets the ready flag under the
 * lock. loadPlugins rebuilds the list only once ready is set, and waitForSetup blocks until it is.
 * findPlugin and the pipe methods then look up plugins by URI, and reject wrapped plugins whose
 * reported version differs from the SDK version.
 */
package com.uncopt.android.filebrowser

import android.app.Application
import android.content.Context
import com.uncopt.Logger
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkPlugin
import com.uncopt.android.filebrowser.plugin.filesystem.FilesystemInstance
import com.uncopt.android.filebrowser.plugin.home.HomePlugin
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.PluginWrapper
import com.uncopt.android.filebrowser.stack.StackManager
import java.io.File
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Registry of all plugins.
 */
object PluginRegistry {
    val instance: PluginRegistry get() = this

    val splashUri = "filebrowser://splash/"
    val listUri = "filebrowser://list/"
    val bookmarksUri = "filebrowser://bookmarks/"

    /**
     * One counter, starting at Int.MIN_VALUE, is passed to every plugin init and built-in plugin
     * constructor, so they all draw numbers from the same sequence.
     */
    val counter = AtomicInteger(Int.MIN_VALUE)

    /**
     * Returns a snapshot, so callers can iterate without seeing later clear or add calls on the
     * live list.
     */
    val pluginsCopy: List<Plugin> get() = ArrayList(plugins)
    private val plugins = ArrayList<Plugin>(16)

    /**
     * Holds only wrapped plugins whose getVersion result differed from Plugin.SDK_VERSION; plugins
     * with a matching version are never put here.
     */
    private val pluginVersions = HashMap<Plugin, Int>()

    /**
     * Each rebuild in start appends a new HomePlugin, and lookups take the first match, so the
     * oldest entry wins.
     */
    private val homePlugins = LinkedList<Plugin>()

    private val lock = ReentrantLock()

    /**
     * Read and written only inside lock; false while start is rebuilding the plugin list.
     */
    private var ready = false

    private var context: Context? = null

    internal var filesystemPlugin: FilesystemInstance.FilesystemPlugin? = null

    /**
     * Lists only the plugins with a mismatched version, since only those are keys of
     * pluginVersions.
     */
    val pluginKeys: List<Plugin> get() {
        val ret = pluginVersions.keys.toList()
        return ret
    }

    /**
     * True only for a plugin recorded with a mismatched version, not for every loaded plugin.
     */
    fun containsPlugin(plugin: Plugin?): Boolean {
        return pluginVersions.containsKey(plugin)
    }

    fun loadPlugins(application: Application, test: Boolean = false) {
        val oldReady = lock.withLock {
            ready
        }

        // Nothing is rebuilt until start has finished at least once and set ready.
        if (!oldReady) {
            return
        }

        // Close dialog
        (FileBrowserInstance.mDialogFragment)?.dismissAllowingStateLoss()

        plugins.clear()
        pluginVersions.clear()

        // Throws if start has not set filesystemPlugin, which is the case when start ran with test
        // true.
        plugins.add(filesystemPlugin!!)

        val applicationInfo = application.applicationInfo
        val packageName = applicationInfo.packageName

        // The package manager may return several packages for one uid, and each is checked as a
        // possible plugin.
        val packages =
                application.packageManager?.getPackagesForUid(applicationInfo.uid)!!

        for (pack in packages) {
            // matches needs the whole name to fit, so only names that begin with the plugins
            // prefix pass.
            if (pack.matches("com\\.uncopt\\.android\\.filebrowser\\.plugins.*".toRegex())) {
                // Test builds load only packages ending in "test", and normal builds load only
                // those that do not.
                if (pack.endsWith("test") != test) {
                    continue
                }

                try {
                    // Load the plugin class from its package
                    val pluginContext = application.createPackageContext(pack,
                            Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY)
                    val cl = pluginContext.classLoader

                    // Reflection expects a class named INSTANCE in the plugin package with a
                    // no-argument constructor, made accessible even if private.
                    val plugin = cl
                            .loadClass("$pack.INSTANCE")
                            .getDeclaredConstructor()
                            .apply {
                                isAccessible = true
                            }
                            .newInstance()

                    val version = plugin.javaClass
                            .getMethod("getVersion")
                            .invoke(plugin) as Int

                    // init gets the plugin's own package context, the app context and the shared
                    // counter, and its result is wrapped in a PluginWrapper.
                    val wrapper = plugin.javaClass
                            .getMethod("init",
                                    Context::class.java,
                                    Application::class.java,
                                    AtomicInteger::class.java)
                            .invoke(plugin,
                                    pluginContext,
                                    FileBrowserInstance.context,
                                    counter)

                    // A null result from init means the plugin is skipped without logging an
                    // error.
                    if (wrapper != null) {
                        val pluginWrapper = PluginWrapper(wrapper)
                        if (version != Plugin.SDK_VERSION) {
                            pluginVersions[pluginWrapper] = version
                        }

                        plugins.add(pluginWrapper)
                    }
                } catch (e: Exception) {
                    // A failure in one package is logged and the loop goes on with the next
                    // package.
                    Logger.error(null, "Failed to load plugin $pack for package name: $packageName.", e)
                }
            }
        }

        val bookmarksPlugin = BookmarkPlugin(application, counter)
        plugins.add(bookmarksPlugin)

        StackManager.startBrowsing(application)
    }

    /**
     * Returns the home plugin. It reuses an existing HomePlugin when setup has already finished,
     * and otherwise rebuilds every plugin.
     */
    fun start(browser: FileBrowser, proxyStarted: Boolean, test: Boolean = false): Plugin {
        this.context = browser

        // Clearing ready here makes waitForSetup and loadPlugins hold off while the list is
        // rebuilt.
        val oldReady = lock.withLock {
            val oldReady = ready
            ready = false
            oldReady
        }

        if (oldReady) {
            val plugin = homePlugins
                    .find { it is HomePlugin }

            // On the reuse path ready is set back to true at once, because the finally block below
            // is never reached.
            if (plugin is HomePlugin) {
                lock.withLock {
                    ready = true
                }
                return plugin
            }
        }

        try {
            plugins.clear()

            // Load filesystem plugin
            if (!test) {
                filesystemPlugin =
                        FilesystemInstance.init(
                                browser,
                                counter)

                plugins.add(filesystemPlugin!!)
            }

            val applicationInfo = browser.applicationInfo
            val packageName = applicationInfo.packageName

            val packages =
                    browser.packageManager?.getPackagesForUid(applicationInfo.uid)!!

            // Each new plugin is offered to ProxyStarter until one returns true. After that
            // needProxy stays false. If the proxy was already started, none is tried.
            var needProxy = !proxyStarted
            for (pack in packages) {
                if (pack.matches("com\\.uncopt\\.android\\.filebrowser\\.plugins.*".toRegex())) {
                    if (pack.endsWith("test") != test) {
                        continue
                    }

                    try {
                        // Load the plugin class from its package
                        val pluginContext = browser.createPackageContext(pack,
                                Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY)
                        val cl = pluginContext.classLoader

                        val plugin = cl
                                .loadClass("$pack.INSTANCE")
                                .getDeclaredConstructor()
                                .apply {
                                    isAccessible = true
                                }
                                .newInstance()

                        val version = plugin.javaClass
                                .getMethod("getVersion")
                                .invoke(plugin) as Int

                        val wrapper = plugin.javaClass
                                .getMethod("init",
                                        Context::class.java,
                                        Application::class.java,
                                        AtomicInteger::class.java)
                                .invoke(plugin,
                                        pluginContext,
                                        FileBrowserInstance.context,
                                        counter)

                        if (wrapper != null) {
                            if (needProxy) {
                                val result =
                                        TaskRunner
                                                .execute(ProxyStarter(browser, wrapper)) as Boolean?
                                needProxy = result != true
                            }

                            val pluginWrapper = PluginWrapper(wrapper)
                            if (version != Plugin.SDK_VERSION) {
                                // Both versions are stored only when they differ, as in
                                // loadPlugins, so findPlugin can reject the plugin later.
                                pluginVersions[pluginWrapper] = version
                            }

                            plugins.add(pluginWrapper)
                        }
                    } catch (e: Exception) {
                        Logger.error(null, "Failed to load plugin $pack for package name: $packageName.", e)
                    }
                }
            }

            val homePlugin = HomePlugin(browser, counter)
            homePlugins.add(homePlugin)

            val bookmarksPlugin = BookmarkPlugin(browser, counter)
            plugins.add(bookmarksPlugin)

            return homePlugin
        } catch(e: Exception) {
            Logger.error(null, e.message ?: "Setup failed", e)
            throw e
        } finally {
            // Runs on success and on failure, so a thrown setup error still lets waiters in
            // waitForSetup go on.
            lock.withLock {
                ready = true
            }
        }
    }

    /**
     * Polls in two stages: first until start or loadPlugins marks the registry ready, then until
     * FileBrowserInstance reports setup done.
     */
    fun waitForSetup() {
        while (true) {
            val oldReady = lock.withLock {
                ready
            }

            if (oldReady) {
                break
            }

            TaskRunner.execute(QuarterSecondDelay)
        }

        while (true) {
            if (FileBrowserInstance.isSetup) {
                return
            }
            TaskRunner.execute(QuarterSecondDelayOnce)
        }
    }

    /**
     * Returns a two-element array of plugin and mismatched version, or null when no
     * version-mismatched plugin claims the URI.
     */
    fun findPluginEntry(uri: String): Array<Any>? {
        return pluginVersions
                .entries
                .firstOrNull { it.key.contains(uri) }
                ?.let { arrayOf(it.key, it.value) }
    }

    /**
     * Home plugins are searched first, then a snapshot array of the main list. With checkVersion
     * true, a wrapped plugin with a recorded mismatched version gives null.
     */
    fun findPlugin(uri: String, checkVersion: Boolean = true): Plugin? {
        var entry = homePlugins
                .find { it.contains(uri) }

        if (entry == null) {
            entry = plugins
                    .toTypedArray()
                    .find { it.contains(uri) }
        }

        if (checkVersion && entry is PluginWrapper &&
                pluginVersions[entry]?.let { it != Plugin.SDK_VERSION } == true) {
            entry = null
        }

        return entry
    }

    fun pipeOut(pipe: File, uri: String) {
        // A URI with a wildcard goes straight to the filesystem plugin and skips lookup and
        // version checks.
        if (uri.indexOf('*') != -1) {
            filesystemPlugin?.pipeOut(pipe, uri, RootShell.isSuperUser)
        } else {
            findPlugin(uri)?.pipeOut(pipe, uri, RootShell.isSuperUser)
        }
    }

    /**
     * Unlike pipeOut there is no wildcard case, and nothing happens when no plugin matches.
     */
    fun pipeIn(pipe: File, uri: String, fork: Boolean) {
        findPlugin(uri)?.pipeIn(pipe, uri, RootShell.isSuperUser, fork)
    }
}
