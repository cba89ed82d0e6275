/*
 * Zips a set of files into fileName inside path and returns the target's URI string. If the target
 * is missing it is created first, then written through an output stream from the owner's mInfo.
 * When mInfo uses the internet, a Wi-Fi lock is held for the whole run. Any failure is rethrown as
 * RuntimeException, but only after the lock is released and the stream is closed.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import com.uncopt.TaskRunner
import com.uncopt.android.uri.UriUtils
import java.io.OutputStream

class ZipTask(private val owner: SdkPlugin, private val files: Set<*>, private val path: String,
              private val offset: Long, private val fileName: String, private val level: Int) : SdkPluginTaskObject() {
    override fun run(): String {
        val fName = UriUtils.stripQuery(path) + Uri.encode(fileName)

        // Sources that don't use the internet take no lock.
        val wifiManager = if (owner.mInfo.useInternet()) owner.ctx.getSystemService(Context.WIFI_SERVICE) as? WifiManager else null
        val wifiLock = wifiManager?.createWifiLock("Wifi lock for $fileName")

        var out: OutputStream? = null
        try {
            try {
                if (wifiLock != null)
                    TaskRunner.run { wifiLock.acquire() }
                if (!owner.mInfo.exists(owner, fName))
                    owner.mkfile(path, fileName)
                out = owner.mInfo.createOutputStream(fName)
                owner.zip(this@ZipTask.offset, this@ZipTask.level, owner.app, out!!, path, this@ZipTask.files)
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        } finally {
            if (wifiLock != null)
                TaskRunner.run { wifiLock.release() }
            TaskRunner.run { out?.close() }
        }
        return fName
    }

}
