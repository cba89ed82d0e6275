/*
 * Base for the current-sdk and older-sdk test plugins, each subclass passing a label and a scheme.
 * The root URI "<scheme>:///" lists one folder item, and any other URI lists nothing. getItem
 * builds an item for whatever URI it is given, every URI exists, and execute does nothing.
 * createPreferences gives the settings page one entry keyed "<scheme>_account".
 */
package com.uncopt.android.filebrowser.jobs.plugins

import android.content.Context
import android.preference.Preference
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.ItemBuilder
import com.uncopt.android.filebrowser.sdk.SdkPlugin
import com.uncopt.android.filebrowser.sdk.SdkPluginInfo

/**
 * What a plugin built with the sdk hands the browser: a named scheme whose root holds one empty
 * folder, and one setting for its settings page. The plugin's package is the subclass's package.
 */
open class TestPluginInfo(override val name: String, override val scheme: String) : SdkPluginInfo() {
    /** The root holds one folder, "inbox", which is empty. */
    override fun listFiles(plugin: SdkPlugin, uri: String): ArrayList<FastSortItem>? =
        if (uri == "$scheme:///") arrayListOf(ItemBuilder(plugin).createItem("$scheme:///inbox/")) else ArrayList()

    override fun getItem(plugin: SdkPlugin, uri: String): FastSortItem = ItemBuilder(plugin).createItem(uri)

    override fun execute(plugin: SdkPlugin, context: Context, item: FastSortItem, adapter: ListAdapter): Runnable = Runnable { }

    override fun exists(plugin: SdkPlugin, uri: String): Boolean = true

    /**
     * The key and title come from the constructor's values, so each plugin's setting is kept apart
     * from the others.
     */
    override fun createPreferences(plugin: SdkPlugin, context: Context?): List<Preference?> =
        listOf(Preference(context).apply { key = scheme + "_account"; title = "$name account" })
}
