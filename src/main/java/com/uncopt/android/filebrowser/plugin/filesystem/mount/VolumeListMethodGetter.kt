/*
 * Reflectively fetches StorageManager's public getVolumeList method, callable as a no-argument
 * function; getMethod throws when it is absent.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import android.os.storage.StorageManager
import java.lang.reflect.Method

object VolumeListMethodGetter : () -> Method {
    fun getVolumeListMethod(): Method = StorageManager::class.java.getMethod("getVolumeList")

    override fun invoke(): Method = getVolumeListMethod()
}
