/*
 * Runs shell commands for the app through one active shell, which is either a plain sh or a
 * verified su shell, plus a separate plain helper shell. initialize must run first: it sets the
 * directory paths, starts both shells, installs the asset binary and registers for preference
 * changes. The super-user choice is stored in default SharedPreferences, and enableSuperUser and
 * switchToNormalShell swap activeShell while keeping that preference in step. The remount
 * functions may try to make /system and / writable or read-only again. createPipe uses the helper
 * shell and the installed binary to create numbered files in the pipes directory.
 */
package com.uncopt.android.filebrowser.callbacks

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import com.uncopt.Logger
import com.uncopt.android.loadBoolean
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.R
import com.uncopt.process.ProcessResult
import com.uncopt.process.Shell
import com.uncopt.tryRun
import com.uncopt.tryRunOr
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.locks.ReentrantLock

/**
 * Also registered as a preference listener, so a super-user preference written anywhere updates
 * superUser.
 */
object RootShell : SharedPreferences.OnSharedPreferenceChangeListener {

    private val pipesDirName = "pipes"
    private val binDirName = "bin"
    private val redirsDirName = "redirs"

    // fill these in when initializing the class
    private var binDir: String? = null
    private var pipeDir: String? = null
    /**
     * setupLock only guards the path assignments in initialize, and pipeLock serializes createPipe
     * so two callers cannot claim the same free name.
     */
    private val setupLock = ReentrantLock()
    private val pipeLock = ReentrantLock()
    private var superUser = false
    private var superUserKey: String? = null
    /**
     * Always a plain sh, so chmod and pipe creation do not depend on whether activeShell is root.
     */
    private var helperShell: Shell? = null
    /**
     * Replaced, never mutated: the new shell is assigned before the old one is closed, so callers
     * never pick up a closed shell.
     */
    private var activeShell: Shell? = null

    // fill this in when initializing the class
    var executablePath: String? = null;
    var rootAvailable: Boolean? = null;

    val isSuperUser: Boolean
        get() = superUser

    fun enableSuperUser() {
        val fb = FileBrowserInstance.context
        val prefs = PreferenceManager.getDefaultSharedPreferences(fb)!!
        // A null result means the su shell could not be started, so the preference is reset and a
        // plain sh is started if no shell exists yet.
        val shell: Shell? = tryRun({ Shell(binDir!!, "su") })
        if (shell == null) {
            prefs.edit()?.putBoolean(superUserKey, false)?.commit()
            if (activeShell == null) {
                activeShell = Shell(binDir!!, "sh")
            }
            return
        }
        // check that the new shell really runs as root
        val status = tryRunOr({
            // For example "uid=0(root) gid=0(root)" gives true, while "uid=10053(u0_a53)" gives
            // false, as do a null result and a thrown error.
            shell.runUntilAbort("id", { false })?.out?.any { it.contains("uid=0") } == true
        }, false)!!
        if (status) {
            prefs.edit()?.putBoolean(superUserKey, true)?.commit()
            val old = activeShell
            activeShell = shell
            old?.close()
        } else {
            prefs.edit()?.putBoolean(superUserKey, false)?.commit()
            shell.close()
            if (activeShell == null) {
                activeShell = Shell(binDir!!, "sh")
            }
        }
        // The remount preference defaults to true, so a missing key still remounts.
        if (!prefs.getBoolean(fb.getString(R.string.remount_key), true)) return
        remountSystemRw()
    }

    fun switchToNormalShell() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(FileBrowserInstance.context)!!
        prefs.edit()?.putBoolean(superUserKey, false)?.commit()
        val old = activeShell
        // Runs before activeShell is replaced, so the mount commands go through the old shell,
        // which may still be root.
        RootShell.remountSystemRo()
        activeShell = Shell(binDir!!, "sh")
        old?.close()
    }

    fun remountSystemRw() {
        var result = activeShell?.runUntilAbort(
                "mount -o remount,rw /system;" +
                        "mount -o remount,rw /",
                { false })
        // Any stderr output counts as failure and triggers the second mount syntax.
        if ((result != null) && (result.err.size > 0)) {
            // re-mount with the other syntax as well
            result = activeShell?.runUntilAbort(
                    "mount -o,remount rw /system;" +
                            "mount -o,remount rw /",
                    { false })
            if ((result != null) && (result.err.size > 0)) {
                // failed, turn the remount preference off
                val fb = FileBrowserInstance.context
                PreferenceManager.getDefaultSharedPreferences(fb)!!.edit()
                        ?.putBoolean(fb.getString(R.string.remount_key), false)
                        ?.commit()
                // Nulling the result skips the /proc/mounts check below.
                result = null
            }
        }
        if (result != null) {
            result = activeShell?.runUntilAbort("cat /proc/mounts", { false })
            var writableSystem = false
            var writableRoot = false
            // Each mount line is matched by mount point, and the whole line is searched for "rw".
            // For example "/dev/block/x /system ext4 rw,relatime 0 0" sets writableSystem to true.
            for (entry in result?.out ?: emptyList<String>()) {
                if (entry.contains(" /system ")) {
                    writableSystem = entry.contains("rw")
                } else if (entry.contains(" / ")) {
                    writableRoot = entry.contains("rw")
                }
                // Stops early once both are writable, since later lines cannot change the outcome.
                if (writableSystem and writableRoot) break
            }
            // A missing entry counts as not writable, so the remount preference is also turned off
            // when either mount point is absent.
            if ((writableSystem == false) or (writableRoot == false)) {
                // failed, turn the remount preference off
                val fb = FileBrowserInstance.context
                PreferenceManager.getDefaultSharedPreferences(fb)!!.edit()
                        ?.putBoolean(fb.getString(R.string.remount_key), false)
                        ?.commit()
            }
        }
    }

    fun remountSystemRo() {
        val result = activeShell?.runUntilAbort(
                "mount -o remount,ro /system;" +
                        "mount -o remount,ro /",
                { false })
        // Only the second syntax is retried, and unlike remountSystemRw, a failure here leaves the
        // preferences unchanged.
        if ((result != null) and ((result?.err?.size ?: 0) > 0)) {
            // re-mount with the other syntax as well
            activeShell?.runUntilAbort(
                    "mount -o,remount ro /system;" +
                            "mount -o,remount ro /",
                    { false })
        }
    }

    /**
     * Returns null before initialize, and the abort predicate is always false, so the command runs
     * until it finishes.
     */
    fun runCommand(command: String): ProcessResult? {
        return activeShell?.runUntilAbort(command, { false })
    }

    @Throws(IOException::class)
    fun execute(
            command: String,
            onOut: (String) -> Unit = {},
            onErr: (String) -> Unit = {},
            onDone: () -> Unit = {},
            onAbort: () -> Unit = {}): Runnable {
        // Needs initialize to have run, or the !! throws.
        return activeShell!!.execute(command, onOut, onErr, onDone, onAbort)
    }

    fun initialize(context: Context, overwrite: Boolean): String? {
        val pipesDir = context.getDir(pipesDirName, Context.MODE_WORLD_READABLE)
        val binFolder = context.getDir(binDirName, Context.MODE_WORLD_READABLE)
        val redirsDir = context.getDir(redirsDirName, Context.MODE_PRIVATE)
        setupLock.lock()
        try {
            // binDir points at the redirs directory, and executablePath ends with a space so
            // arguments can be added straight after it. installBinary trims that space.
            binDir = redirsDir.absolutePath + "/"
            pipeDir = pipesDir.absolutePath + "/"
            executablePath = binFolder.absolutePath + "/" + "b" + " "
        } finally {
            setupLock.unlock()
        }
        clearBinaries()
        helperShell = Shell(binDir!!, "sh")
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        superUserKey = context.getString(R.string.super_user_key)!!
        superUser = prefs?.let { it.loadBoolean(superUserKey!!, false) } ?: false
        if (superUser) {
            enableSuperUser()
            // Read again because enableSuperUser rewrites the preference when su is missing or not
            // root.
            superUser = prefs?.let { it.loadBoolean(superUserKey!!, false) } ?: false
        } else {
            activeShell = Shell(binDir!!, "sh")
        }
        // Chooses the asset subfolder, "x86/" if either ABI is x86, otherwise "armeabi/".
        var arch = if ("x86" == Build.CPU_ABI || "x86" == Build.CPU_ABI2) "x86/" else "armeabi/"
        clearPipes()
        installBinary(context, arch, overwrite)
        // Registered last, so the writes made during initialization have already happened.
        prefs?.registerOnSharedPreferenceChangeListener(this)
        return executablePath
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        if ((prefs == null) or (key == null)) return
        if (key == superUserKey) {
            superUser = prefs!!.loadBoolean(key!!, false)
        }
    }

    fun createPipe(ext: String?): File {
        pipeLock.lock()
        try {
            val pipeDir = File(pipeDir!!)
            var pipe: File
            // Tries p0 to p99, adding the extension if one is given, so ext "log" tries "p0.log",
            // "p1.log" and so on. If all 100 names exist, a RuntimeException is thrown.
            for (i in 0..99) {
                pipe = File(pipeDir, "p" + i + if (ext.isNullOrEmpty()) "" else ("." + ext))
                if (pipe.exists()) continue
                try {
                    helperShell?.runUntilAbort(
                            executablePath + "pipe '" + pipe.absolutePath + "'",
                            { false })
                    // A failed check throws at once instead of trying the next name.
                    if (!pipe.exists() or !pipe.canWrite())
                        throw RuntimeException()
                    helperShell?.runUntilAbort(
                            "chmod 0666 '" + pipe.absolutePath + "'", { false })
                } finally {
                    // The lock is released as soon as one candidate has been tried. The outer
                    // finally unlocks only if the lock is still held, which covers the exhausted
                    // loop without unlocking twice.
                    pipeLock.unlock()
                }
                return pipe
            }
            throw RuntimeException()
        } finally {
            if (pipeLock.isHeldByCurrentThread) pipeLock.unlock()
        }
    }

    private fun installBinary(context: Context, arch: String, overwrite: Boolean) {
        val dest = File(executablePath!!.trim());
        // Reinstalls when overwrite is set, when the file is missing, or when it is 4096 bytes or
        // smaller.
        if (overwrite or !dest.exists() or (dest.length() <= 4096)) {
            val inputStream: InputStream = context.assets.open(arch + "b", Context.MODE_PRIVATE);
            dest.delete();
            val outputStream = FileOutputStream(dest, false);
            try {
                inputStream.copyTo(outputStream, 4096);
            } finally {
                tryRun({ inputStream.close() })
                tryRun({ outputStream.close() })
            }
            // Uses the helper shell so chmod works the same whether or not the active shell is
            // root.
            val result = helperShell?.runUntilAbort("chmod 751 " + dest.getAbsolutePath(), { false });
            logResult("chmod on " + "b" + " failed.", result);
        }
    }

    private fun clearBinaries() {
        // Deletes every file directly inside binDir, which initialize sets to the redirs
        // directory.
        for (file in File(binDir!!).listFiles()) {
            file.delete()
        }
    }

    private fun clearPipes() {
        for (file in File(pipeDir!!).listFiles()) {
            file.delete()
        }
    }

    private fun logResult(msg: String, r: ProcessResult?) {
        // A null result logs the message on its own, stderr lines are added when present, and a
        // clean result logs nothing.
        if (r == null) {
            Logger.log(null, msg + ".")
        } else if (r.err.isNotEmpty()) {
            Logger.log(null, msg + ":\n" + TextUtils.join("\n", r.err))
        }
    }
}
