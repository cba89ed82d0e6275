package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.stack.StackManager

/**
 * Clears the stacks' fragments showing the plugin's URIs. Nothing is cleared when the preference
 * has no plugin or the plugin returns no URIs.
 */
internal class PluginRegistrar(val preference: InstalledPreference) : () -> Unit {
    override fun invoke() {
        registerPlugins()
    }

    /**
     * プラグインの登録
     */
    fun registerPlugins() {
        // プラグイン
        val plugin = preference.plugin
        // URIの配列
        val uris = plugin?.getPluginUris()
        // ある場合
        if (uris != null) {
            // 登録
            StackManager.clearFragments(uris.asList())
        }
    }
}
