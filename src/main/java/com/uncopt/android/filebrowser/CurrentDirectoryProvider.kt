package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.process.ProcessResult

private object CurrentDirectoryProvider : () -> String {
	
	override fun invoke(): String = currentDirectory()
	
	fun currentDirectory(): String {
		// Only the first output line is used; a null result also falls back to "/".
		val result: ProcessResult? = RootShell.runCommand("pwd")
		val processOut: List<String>? = result?.out
		
		// Falls back to the root directory when "pwd" printed nothing
		return if (processOut != null && processOut.isNotEmpty()) processOut[0] else "/"
	}
	
}
