package com.uncopt.android.filebrowser.callbacks

import com.uncopt.process.Shell

/**
 * Root shell factory callback.
 */
internal object RootShellFactory : () -> Shell {
    /**
     * Creates a Shell for the binary path from [RootShell], running "su".
     */
    fun createRootShell(): Shell {
        // The !! throws NullPointerException if RootShell gives no binary path, so no Shell is
        // created.
        val shell = Shell(RootShell.getBinPath()!!, "su")
        return shell
    }

    /**
     * Invokes the root shell factory.
     */
    override operator fun invoke(): Shell = createRootShell()
}
