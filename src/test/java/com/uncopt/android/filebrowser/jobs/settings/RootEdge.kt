/*
 * Gives the super-user tests two hooks into the program's running root shell. The first reports
 * which process started that shell. The second replaces the shell's `mount` with a function that
 * only logs its arguments. Both go through RootShell, so they act on the same shell the app uses,
 * and the stub lasts only as long as that shell process does.
 */
package com.uncopt.android.filebrowser.jobs.settings

import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.process.ProcessRegistry
import com.uncopt.process.Shell
import java.io.File
import kotlin.concurrent.withLock

/**
 * The device's edge for the super-user and remount jobs. This machine runs as root with the right
 * to remount, so the code's `mount -o remount,ro /` would make the machine's own root read-only:
 * before a remount can run, the active shell gets a `mount` that only writes its arguments to [log].
 */
object RootEdge {
    /**
     * RootShell keeps its shell in a private field, so reflection reads `activeShell` from the
     * RootShell object itself.
     */
    private fun activeShell(): Shell =
        RootShell::class.java.getDeclaredField("activeShell").apply { isAccessible = true }.get(RootShell) as Shell

    /** The name of the process that runs the program's shell: "su" for the super-user shell. */
    fun shellRunner(): String? = RootShell.runCommand("cat /proc/\$PPID/comm")?.out?.firstOrNull()?.trim()

    /**
     * Defines the stub inside the live shell, then checks through the same shell that `mount` now
     * resolves to it.
     */
    fun stubMount(log: File) {
        val shell = activeShell()
        ProcessRegistry.lock.withLock {
            // The function definition is written straight to the shell's stdin under
            // ProcessRegistry.lock, so the write and flush happen as one step for any other holder
            // of that lock. Single quotes around the log path keep the shell from expanding it.
            shell.stdin.write("mount() { echo \"\$*\" >> '${log.absolutePath}'; }\n".toByteArray())
            shell.stdin.flush()
        }
        // `type mount` reports a function only if the definition took effect; an empty or null
        // result becomes "" and fails the check below.
        val type = RootShell.runCommand("type mount")?.out?.joinToString(" ") ?: ""
        if (!type.contains("function")) throw IllegalStateException("mount not stubbed: $type")
    }
}
