/*
 * Builds a command for the PipeTransfer instance and runs it, with its intent and device id, on a
 * separate named thread.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

internal class ScanThread(private val instance: PipeTransfer, threadName: String) : Thread(threadName) {

    override fun run() {
        val cmd = PipeTransfer.prepareCommand(instance)
        val intent = cmd.first
        val deviceId = cmd.second
        PipeTransfer.runFormatCommand(instance, intent, deviceId)
    }
}
