/*
 * Holds one mount line and a shared counter, and on invocation hands both to
 * MountPointManager.parseMountLine and returns what it parses.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import java.util.concurrent.atomic.AtomicInteger

internal class MountCallable(
    private val line: String,
    private val index: AtomicInteger
) : () -> MountLine {
    override fun invoke(): MountLine {
        return MountPointManager.parseMountLine(line, index)
    }
}
