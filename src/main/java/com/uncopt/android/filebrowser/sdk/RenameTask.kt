/*
 * Renames oldName to newName through the owner's mInfo, and returns null if any exception is
 * thrown.
 */
package com.uncopt.android.filebrowser.sdk

class RenameTask(private val owner: SdkPlugin, private val newName: String, private val oldName: String) : SdkPluginTaskObject() {
    override fun run() = try {
        this.owner.mInfo.rename(this.owner, this.oldName, this.newName)
    } catch (tr: Exception) {
        null
    }

}
