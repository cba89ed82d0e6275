/*
 * Moves file content between a uri and a named pipe by running root shell commands on background
 * threads. The output path builds a read command from the uri's plugin template, stamps the pipe
 * with the source's time, and then writes the command's output into the pipe. The input path reads
 * the pipe's time and copies the pipe to the uri's decoded path with cat. When the time is
 * positive, data is piped through the helper executable's "to" form with a target path and seconds
 * instead of a plain redirect. Both paths delete the pipe once the shell command returns.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.uri.UriUtils
import java.io.File

internal class PipeTransfer(val pipe : File, val uri : String) {

	fun startOutput() {
		// Off a task thread, all work runs on the new thread; on a task thread, the command is
		// prepared on the caller first and only the shell run is handed off.
		if (!TaskExecutor.isTaskThread()) {
			Thread(Runnable {
				val pair = prepareCommand()
				runFormatCommand(pair.first, pair.second)
			}, "UNCOPT_TASK_PIPE_OUT").start()
		} else {
			val pair = prepareCommand()
			Thread(Runnable { runFormatCommand(pair.first, pair.second) }, "UNCOPT_TASK_PIPE_OUT").start()
		}
	}

	fun startInput() {
		if (!TaskExecutor.isTaskThread()) {
			Thread(Runnable { runCatCommand(readLastModified()) }, "UNCOPT_TASK_PIPE_IN").start()
		} else {
			val lastModified = readLastModified()
			Thread(Runnable { runCatCommand(lastModified) }, "UNCOPT_TASK_PIPE_IN").start()
		}
	}
	
	private fun prepareCommand() : Pair<String, Long> {
		val plugin = PluginRegistry.instance.findPlugin(uri)

		var (template, lastModified) = ShellFileLister.instance.getReadCommandWithTime(plugin!!.id, uri, null)

		pipe.setLastModified(lastModified)

		val exePath = RootShell.executablePath!!

		// %1s stands for the helper executable, %2s for a pipe fed with the content before "*/"
		template = template.replace("%1s", exePath)

		if (template.contains("%2s")) {
			val archivePart = kotlin.run {
				var idx = uri.indexOf("*/")
				if (idx < 0) uri else uri.substring(0, idx)
			}
			val ext = MimeTypeRegistry.getFileExtension(archivePart)
			val zipdb = RootShell.createPipe(ext)
			// The archive content is streamed into its own pipe, whose path then replaces %2s in
			// the template.
			PluginRegistry.instance.pipeOut(zipdb, archivePart)
			template = template.replace("%2s", zipdb.absolutePath)
		}

		return template to lastModified
	}

	private fun runFormatCommand(template : String, lastModified : Long) {
		if (lastModified > 0) {
			// The time is in milliseconds and is passed in whole seconds, for example 1500 becomes
			// 1.
			RootShell.runCommand(template + " | " + RootShell.executablePath + "to '" + escapeQuotes(pipe.absolutePath) + "' " + lastModified/1000)
		} else {
			RootShell.runCommand(template + " > '" + escapeQuotes(pipe.absolutePath) + "'")
		}

		pipe.delete()
	}

	private fun readLastModified() : Long {
		return pipe.lastModified()
	}

	private fun escapeQuotes(path : String) : String {
		return path.replace("'", "'\\''")
	}

	private fun runCatCommand(lastModified : Long) {
		// single quotes inside the path are escaped for the shell
		val dstPath = UriUtils.instance.getDecodedPath(uri)?.replace("'", "'\\''")
		val srcPath = escapeQuotes(pipe.absolutePath)

		val command : String

		if (lastModified > 0) {
			command = "cat '" + srcPath + "' | " + RootShell.executablePath + "to '" + dstPath + "' " + lastModified/1000
		} else {
			command = "cat '" + srcPath + "' > '" + dstPath + "'"
		}

		RootShell.runCommand(command)

		pipe.delete()
	}

}
