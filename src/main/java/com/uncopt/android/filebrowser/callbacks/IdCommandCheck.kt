package com.uncopt.android.filebrowser.callbacks

import com.uncopt.process.Shell

/**
 * Runs the id command check through the saved Shell.
 */
internal class IdCommandCheck(
    private val shell: Shell,
) : () -> Boolean {
    /**
     * Runs the id command and returns true.
     */
    fun runIdCommand(): Boolean {
        // Any result of runUntilAbort is ignored, so reaching the next line always yields true.
        shell.runUntilAbort("id", PendingFlag)
        return true
    }

    /**
     * Invokes the saved id command check.
     */
    override operator fun invoke(): Boolean = runIdCommand()
}
