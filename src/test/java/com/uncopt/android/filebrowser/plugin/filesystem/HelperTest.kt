/*
 * Runs the shell helper `b` for real on a temporary folder. The folder holds a file, a subfolder,
 * a hidden file and a soft link to the subfolder. Commands are built as `b` plus a subcommand plus
 * single-quoted paths and sent through RootShell.runCommand. The results are checked either
 * through ShellFileLister's parsers or straight from the command's out and err lines.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.RootTestBrowser
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointManager
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointType
import java.io.File
import java.nio.file.Files
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The helper b, installed and run by RootShell through a real sh, on a temporary folder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class HelperTest {
    /**
     * Shared counter passed to every ShellFileLister and MountPointManager call.
     */
    private val id = AtomicInteger()
    private lateinit var dir: File
    private lateinit var b: String

    @Before
    fun setUp() {
        // Installs the helper and returns the prefix that starts its commands; the `!!` fails the
        // test when initialization returns null.
        b = RootShell.initialize(RuntimeEnvironment.getApplication(), true)!!
        // The canonical path is used so expected strings match the resolved paths in the listing.
        dir = Files.createTempDirectory("helper").toFile().canonicalFile
        File(dir, "a.txt").writeText("hello")
        File(dir, "sub").mkdir()
        File(dir, ".hidden").writeText("")
        // `lnk` is a soft link to the `sub` folder, so the listing must report a link target.
        Files.createSymbolicLink(File(dir, "lnk").toPath(), File(dir, "sub").toPath())
    }

    @After
    fun tearDown() {
        dir.deleteRecursively()
    }

    /**
     * Shell single-quoting that closes the quote around any embedded quote; for example, it's
     * becomes 'it'\''s'.
     */
    private fun q(f: File) = "'" + f.path.replace("'", "'\\''") + "'"

    @Test
    fun listsAFolderIntoFileInfos() {
        // With a trailing slash, the folder's contents are listed, and folders and links to
        // folders get names ending in "/".
        val infos = ShellFileLister.listFilesAt(id, dir.path + "/").associateBy { it.name }
        assertEquals(setOf("a.txt", "sub/", ".hidden", "lnk/"), infos.keys)
        // "hello" is five bytes.
        assertEquals(5L, infos.getValue("a.txt").length)
        assertTrue(infos.getValue("sub/").isDirectory())
        // A soft link's URI carries its target, URI-encoded, in the softlink query parameter,
        // followed by "/" because the target is a folder.
        assertEquals("file://" + dir.path + "/lnk?softlink=" + android.net.Uri.encode(dir.path + "/sub") + "/",
                infos.getValue("lnk/").uri)
        // without the trailing slash the folder itself is listed
        assertEquals("file://" + dir.path + "/", ShellFileLister.listFilesAt(id, dir.path).single().uri)
    }

    @Test
    fun listsAndReadsZipEntries() {
        val zip = File(dir, "t.zip")
        // The folder entry is written with no data, and only the file entry gets content.
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("d/"))
            it.putNextEntry(ZipEntry("d/n.txt"))
            // RootShell reads whole lines: the content ends in a newline
            it.write(("x".repeat(999) + "\n").toByteArray())
        }
        val lines = RootShell.runCommand(b + "ziplist " + q(zip))!!.out
        val entries = lines.map {
            ShellFileLister.parseArchiveLine(id, "file://" + zip.path + "*/", "", it, null, false, HashMap())!!
        }
        assertEquals(listOf("d/", "d/n.txt"), entries.map { it.name })
        val n = entries[1]
        // 999 "x" characters plus the newline make 1000 uncompressed bytes.
        assertEquals(1000L, n.uncompressed)
        // The repeated content compresses well, so the stored size is under 1000 bytes.
        assertTrue(n.compressed < 1000L)
        // zipentry takes the entry's data offset and compressed length and prints the inflated
        // content; RootShell drops the trailing newline from the line.
        val text = RootShell.runCommand(b + "zipentry " + n.offset + " " + n.compressed + " " + q(zip))!!.out
        assertEquals(listOf("x".repeat(999)), text)
    }

    @Test
    fun movesDeletesAndCopiesThroughAPipe() {
        val a = File(dir, "a.txt")
        val moved = File(dir, "sub/m.txt")
        // An empty err list means the move succeeded.
        assertTrue(RootShell.runCommand(b + "move " + q(a) + " " + q(moved))!!.err.isEmpty())
        assertFalse(a.exists())
        // a folder that is not empty is refused without -f
        assertFalse(RootShell.runCommand(b + "delete " + q(File(dir, "sub")))!!.err.isEmpty())
        // The pipe's far end is read on its own thread while the shell command writes into it, and
        // join waits at most five seconds.
        val pipe = RootShell.createPipe("txt")
        var read = ""
        val reader = Thread { read = pipe.readText() }
        reader.start()
        RootShell.runCommand("cat " + q(moved) + " | " + b + "to " + q(pipe) + " 1000")
        reader.join(5000)
        assertEquals("hello", read)
        // With -f, the non-empty folder and what it holds are removed.
        assertTrue(RootShell.runCommand(b + "delete -f " + q(File(dir, "sub")))!!.err.isEmpty())
        assertFalse(File(dir, "sub").exists())
    }

    @Test
    fun mountListGivesTheRootThenTheDeviceStorage() {
        // All three storage paths point at the temporary folder, so it becomes the device-storage
        // mount point.
        MountPointManager.sdcardPath = dir.path
        MountPointManager.canonicalPath = dir.path
        MountPointManager.primaryPath = dir.path
        // The filtered list puts the root file system first and the device storage second.
        val entries = MountPointManager.getFilteredMountEntries(id, false)
        assertEquals(MountPointType.FILESYSTEM, entries[0].category)
        assertEquals("file:///", entries[0].toString())
        assertEquals(MountPointType.DEVICE_STORAGE, entries[1].category)
        assertEquals("file://" + dir.path + "/", entries[1].toString())
        // a file is matched to a mount point by the device of its file system
        assertEquals(entries[1].dev, MountPointManager.findEntryByPath(dir.path + "/a.txt", id)!!.dev)
    }
}
