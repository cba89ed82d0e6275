/*
 * Loads the StorageVolume class by name through reflection, callable as a no-argument function.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

object StorageVolumeClassGetter : () -> Class<*> {
    fun getStorageVolumeClass(): Class<*> = Class.forName("android.os.storage.StorageVolume")

    override fun invoke(): Class<*> = getStorageVolumeClass()
}
