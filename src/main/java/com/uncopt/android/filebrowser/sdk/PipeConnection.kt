/*
 * Moves bytes between a pipe file and a plugin item, one direction per call. output copies the
 * plugin's input stream for itemUri into the pipe, and input copies the pipe into the plugin's
 * output stream. Each copy runs on a new thread and holds a Wi-Fi lock when the plugin reports
 * that it uses the internet. Failures are logged rather than rethrown, and the pipe is deleted
 * once the copy ends.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.copy
import com.uncopt.TaskRunner
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class PipeConnection(
        val context: Context,
        val mInfo: SdkPluginInfo,
        val pipe: File,
        val itemUri: String) {

    fun output() {
        // The caller's thread is captured here and handed to copy, rather than the worker's own
        // thread.
        val thread = Thread.currentThread()
        val utilizeThreads = !TaskExecutors.instance.isTaskThread(thread)
        // When the caller is not a task thread, both preparation and copying happen on the new
        // thread. On a task thread, preparation runs first on the caller and only the copy moves
        // off it.
        if (utilizeThreads)
            object : Thread("UNCOPT_TASK_PIPE_OUT") {
                override fun run() {
                    prepareOutput()
                    execOutput(thread)
                }
            }.start()
        else {
            prepareOutput()
            object : Thread("UNCOPT_TASK_PIPE_OUT") {
                override fun run() {
                    execOutput(thread)
                }
            }.start()
        }
    }

    private fun execOutput(thread: Thread) {

        var inStream: InputStream? = null
        var outStream: OutputStream? = null
        // The as? cast yields null when the service is of another type, which leaves wifiLock
        // null, so no lock is taken or released.
        val wifiManager = if (mInfo.useInternet())
            (context.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                else null
        val wifiLock = wifiManager?.createWifiLock("Wifi lock for ${itemUri}")
        try {
            if (wifiLock != null)
                TaskRunner.run { wifiLock.acquire() }
            inStream = mInfo.createInputStream(itemUri)
            outStream = FileOutputStream(pipe)
            // A null stream from the plugin skips the copy, but the pipe is still deleted below.
            if(inStream != null)
                inStream.copy(outStream!!, thread, 1024)
        }
        catch(e: Exception) {
            Log.e("PipeConnection", "Output copy failed for ${itemUri}", e)
        }
        finally {
            if (wifiLock != null)
                TaskRunner.run { wifiLock.release() }
            TaskRunner.run { inStream?.close() }
            TaskRunner.run { outStream?.close() }
        }
        // Deletion follows cleanup whether or not the copy succeeded.
        pipe.delete()
    }

    private fun prepareOutput() {
        // no preparation is needed before writing to the pipe
    }

    fun input() {
        val thread = Thread.currentThread()
        val utilizeThreads = !TaskExecutors.instance.isTaskThread(thread)
        if (utilizeThreads)
            object : Thread("UNCOPT_TASK_PIPE_IN") {
                override fun run() {
                    val previousModificationTime = prepareInput()
                    execInput(thread, previousModificationTime)
                }
            }.start()
        else {
            // On a task thread the pipe's modification time is read here, before the copy thread
            // starts.
            val previousModificationTime = prepareInput()
            object : Thread("UNCOPT_TASK_PIPE_IN") {
                override fun run() {
                    execInput(thread, previousModificationTime)
                }
            }.start()
        }
    }

    /**
     * Returns the pipe's last-modified time in milliseconds, or 0 if the file does not exist.
     */
    private fun prepareInput() =
            pipe.lastModified()

    private fun execInput(thread: Thread, lastModified: Long) {

        var inStream: InputStream? = null
        var outStream: OutputStream? = null
        val wifiManager = if (mInfo.useInternet())
            (context.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                else null
        val wifiLock = wifiManager?.createWifiLock("Wifi lock for ${itemUri}")
        try {
            if (wifiLock != null)
                TaskRunner.run { wifiLock.acquire() }
            inStream = FileInputStream(pipe)
            outStream = mInfo.createOutputStream(itemUri)
            if(inStream != null)
                inStream.copy(outStream!!, thread, 1024)
        }
        catch(e: Exception) {
            Log.e("PipeConnection", "Input copy failed for ${itemUri}", e)
        }
        finally {
            if (wifiLock != null)
                TaskRunner.run { wifiLock.release() }
            TaskRunner.run { inStream?.close() }
            TaskRunner.run { outStream?.close() }
        }
        pipe.delete()
    }
}
