/*
 * Produces an archive file name on demand by stripping the query from the plugin name and asking
 * the name generator for an available name based on baseName plus ".zip".
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.ui.dialog.UniqueNameGenerator
import com.uncopt.android.uri.UriUtils

internal class ArchiveDialogProvider(
	val pluginName: String,
	val plugin: Plugin,
	val baseName: String
) : () -> String {
	override fun invoke(): String = createArchiveDialog()
	
	fun createArchiveDialog(): String {
		// This throws if stripping the query returns null.
		val strippedName = UriUtils.stripQuery(pluginName)!!
		val suggestion = baseName + ".zip"
		return UniqueNameGenerator.findAvailableName(plugin, strippedName, suggestion, false)
	}
}
