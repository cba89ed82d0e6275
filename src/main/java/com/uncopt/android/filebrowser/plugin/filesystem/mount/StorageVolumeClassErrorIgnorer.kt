/*
 * Error handler for loading the StorageVolume class: discards any exception, returns null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

object StorageVolumeClassErrorIgnorer : (Exception?) -> Nothing? {
    fun handleError(e: Exception?): Nothing? = null

    override fun invoke(p1: Exception?): Nothing? = handleError(p1)
}
