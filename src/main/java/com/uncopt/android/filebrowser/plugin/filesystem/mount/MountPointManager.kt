/*
 * Builds and caches a categorized list of mount points by running a root shell helper that prints
 * the mount table, then parsing each output line into a mount record paired with file info for the
 * mount directory. initialize should run first, because it settles the sdcard, canonical and
 * primary paths that readMountTable compares mount paths against. loadMountEntries either reuses
 * the cached list or rebuilds it, touching the cache only while holding the lock. findEntryByPath
 * and findEntryByInfo match a file to a mount by device number, and the canOwner, canGroup and
 * canSuid checks read the flags of that matched entry.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import android.annotation.SuppressLint
import android.content.Context
import com.uncopt.Logger
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.plugin.filesystem.ShellFileLister
import com.uncopt.android.uri.UriUtils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

object MountPointManager {

    val instance: MountPointManager get() = this

    private val internalStorageLabel = "Internal storage"
    private val sdcardLabel = "SD card"
    private val usbStorageLabel = "USB storage"
    /**
     * Defaults that initialize may overwrite; readMountTable compares mount paths against each of
     * these with a trailing slash appended.
     */
    var sdcardPath = "/mnt/sdcard"
    var canonicalPath = "/mnt/sdcard"
    var primaryPath = "/mnt/sdcard"
    /**
     * Cached result of the last completed load; null until the first load finishes, and only read
     * or written while holding lock.
     */
    private var mountList: List<MountEntry>? = null
    /**
     * Guards only the reads and writes of mountList, not the load itself, so two concurrent loads
     * can both run and the later write wins.
     */
    private val lock = ReentrantLock()

    @SuppressLint("SdCardPath")
    fun initialize(context: Context) {
        val sdcard = File(sdcardPath)
        // listFiles returns null when the path is not a readable directory, which is treated the
        // same as an empty directory and triggers the fallback to /sdcard.
        if (!sdcard.exists() || (sdcard.listFiles() ?: emptyArray()).isEmpty()) {
            sdcardPath = "/sdcard"
            val sdcard2 = File(sdcardPath)
            canonicalPath = sdcard2.canonicalPath
        } else {
            canonicalPath = sdcard.canonicalPath
        }
        // Drops one trailing slash so that "$canonicalPath/" later yields a single slash, e.g.
        // "/storage/emulated/0/" becomes "/storage/emulated/0".
        if (canonicalPath[canonicalPath.lastIndex] == '/') {
            canonicalPath = canonicalPath.substring(0, canonicalPath.lastIndex)
        }

        val resolved = getPrimaryPath(context)
        if (resolved != null) {
            primaryPath = resolved
        } else {
            primaryPath = canonicalPath // in case it fails we use the canonical path
        }
    }

    /**
     * A null result from the runner makes initialize fall back to canonicalPath.
     */
    private fun getPrimaryPath(context: Context) = TaskRunner.tryRun(VolumePathFinder(context)) as String?

    fun canOwner(path: String, id: AtomicInteger): Boolean {
        // Each of these flag checks returns false when the path cannot be listed or no mount entry
        // is found.
        val me = findEntryByPath(path, id, true)
        return me?.canOwner ?: false
    }

    fun canGroup(path: String, id: AtomicInteger): Boolean {
        val me = findEntryByPath(path, id, true)
        return me?.canGroup ?: false
    }

    fun canSuid(path: String, id: AtomicInteger): Boolean {
        val me = findEntryByPath(path, id, true)
        return me?.canSuid ?: false
    }

    /**
     * With fast set to true, an already cached mount list is reused instead of reloading the mount
     * table.
     */
    fun findEntryByPath(path: String, id: AtomicInteger, fast: Boolean = true): MountEntry? {
        val trimmedPath = when {
            path.endsWith("/") -> path.substring(0, path.lastIndex) // chop the trailing slash before listing the path
            else -> path
        }
        // The path itself is listed, not its children, so exactly one result is expected; zero or
        // several results are logged and give null.
        val result = ShellFileLister.listFilesAt(id, trimmedPath)
        if (result.size != 1) {
            Logger.log(null, "Failed to get file info for $trimmedPath (${result.size} results)")
            return null
        }

        return findEntryByInfo(result[0], id, fast)
    }

    /**
     * Returns the first entry whose dev equals the file's dev; otherwise it falls back to the
     * first FILESYSTEM entry, which buildMountEntries always places at index 0.
     */
    fun findEntryByInfo(item: FileInfo, id: AtomicInteger, fast: Boolean = true): MountEntry? {
        var uncategorizedEntry: MountEntry? = null
        for (me in loadMountEntries(id, fast)) {
            if (me.dev == item.dev) {
                return me
            }
            if (uncategorizedEntry == null && me.category == MountPointType.FILESYSTEM) {
                uncategorizedEntry = me
            }
        }
        return uncategorizedEntry // file is uncategorized: assign it to the root filesystem
    }

    fun getFilteredMountEntries(id: AtomicInteger, fast: Boolean = true): List<MountEntry> {
        val goodEntries = ArrayList<MountEntry>()
        for (me in loadMountEntries(id, fast)) {
            // SYSTEM, DATA and OTHER entries are dropped; the order of the kept entries is
            // unchanged.
            if (me.category in listOf(MountPointType.FILESYSTEM, MountPointType.DEVICE_STORAGE, MountPointType.EXTERNAL_SDCARD, MountPointType.USB_STORAGE)) {
                goodEntries += me
            }
        }
        return goodEntries
    }

    /**
     * Defaults to a forced reload; with fast set to true, it loads only when nothing is cached
     * yet.
     */
    private fun loadMountEntries(id: AtomicInteger, fast: Boolean = false): List<MountEntry> {
        val doLoad = if (fast) {
            lock.lock()
            try {
                mountList == null
            } finally {
                lock.unlock()
            }
        } else {
            true
        }

        return if (doLoad) {
            // Root starts with all three flags true and device storage with all three false;
            // readMountTable overwrites them when it meets the table lines for "/" or for the
            // sdcard paths.
            val filesystemEntry = MountEntry(MountPointType.FILESYSTEM, "/", ShellFileLister.listFilesAt(id, "")[0], true, true, true)
            val sdcardEntry = MountEntry(MountPointType.DEVICE_STORAGE, "$sdcardPath/", ShellFileLister.listFilesAt(id, sdcardPath)[0], canOwner = false, canGroup = false, canSuid = false)

            // An empty command result throws here, before the cache is touched, so the previously
            // cached list stays as it was.
            val mountList = readMountTable(id, filesystemEntry, sdcardEntry)

            lock.lock()
            try {
                this.mountList = mountList
            } finally {
                lock.unlock()
            }

            mountList
        } else {
            lock.lock()
            try {
                // Non-null here, since doLoad is false only after a non-null list was seen and
                // nothing sets mountList back to null.
                mountList!!
            } finally {
                lock.unlock()
            }
        }
    }

    private fun readMountTable(id: AtomicInteger, rootMountPoint: MountEntry, sdcardMountPoint: MountEntry): List<MountEntry> {
        val mountOutputCommand = RootShell.runCommand(RootShell.executablePath + "mountlist")

        return when {
            mountOutputCommand == null || mountOutputCommand.out.isEmpty() -> {
                throw RuntimeException()
            }
            else -> {
                // LinkedHashMap keeps the table order; a true value marks a mount that passed the
                // removable-storage test below.
                var mountInfos = LinkedHashMap<MountLine, Boolean>(mountOutputCommand.out.size)
                for (line in mountOutputCommand.out) {
                    // Lines for which the runner yields null are skipped.
                    val mountLine = (TaskRunner.tryRun(MountCallable(line, id)) as MountLine?) ?: continue

                    val record = mountLine.record
                    val mountPath = record.mountPath.value
                    val fsType = record.fsType.value

                    // parseMountLine always appends a trailing slash, so the root mount arrives as
                    // exactly "/"; it only updates the root entry's flags and is not added to the
                    // list.
                    if (mountPath == "/") {
                        rootMountPoint.canOwner = record.options.isRootUid
                        rootMountPoint.canGroup = record.options.isRootGid
                        rootMountPoint.canSuid = !record.options.isNoSuid
                        continue
                    }

                    // Mounts of these filesystem types that also carry nosuid are treated as user
                    // storage.
                    if ((fsType.equals("vfat", true) || fsType.equals("fuse", true) || fsType.equals("sdcardfs", true) || fsType.equals("exfat", true)) && record.options.isNoSuid) { // removable storage or a sdcard
                        if (mountPath.contains("/asec") || mountPath.contains("/obb")) {
                            continue
                        }
                        if (mountPath.startsWith("/mnt/shell/")) {
                            continue
                        }

                        // A match on any of the three configured paths updates the existing device
                        // storage entry instead of adding a duplicate, e.g. primaryPath
                        // "/storage/emulated/0" matches the mount "/storage/emulated/0/".
                        if (mountPath == "$sdcardPath/" || mountPath == "$canonicalPath/" || mountPath == "$primaryPath/") {
                            sdcardMountPoint.canOwner = record.options.isRootUid
                            sdcardMountPoint.canGroup = record.options.isRootGid
                            sdcardMountPoint.canSuid = !record.options.isNoSuid
                        } else {
                            mountInfos[mountLine] = true
                        }
                        continue
                    }

                    // Other /asec mounts are skipped as well, while non-storage /obb mounts are
                    // kept.
                    if (mountPath.contains("/asec")) {
                        continue
                    }

                    mountInfos[mountLine] = false
                }

                buildMountEntries(mountInfos, rootMountPoint, sdcardMountPoint)
            }
        }
    }

    private fun buildMountEntries(mountInfos: Map<MountLine, Boolean>, rootMountPoint: MountEntry, sdcardMountPoint: MountEntry): List<MountEntry> {
        val newMountEntries = ArrayList<MountEntry>(mountInfos.size + 2)
        // hasNoSuid holds the storage marker set by readMountTable, not the raw nosuid option.
        for ((key, hasNoSuid) in mountInfos) {
            val mountTableFileInfo = key.fileInfo
            val record = key.record
            val mountPath = record.mountPath.value
            val canOwner = record.options.isRootUid
            val canGroup = record.options.isRootGid
            val canSuid = !record.options.isNoSuid

            if (hasNoSuid) {
                // Every mountPath ends with "/", so "/mnt/sdcard/" and "/sdcard/" both match and
                // become DEVICE_STORAGE.
                if (mountPath.matches("(?:/mnt)?/sdcard/?".toRegex())) {
                    val sdcardEntry2 = MountEntry(MountPointType.DEVICE_STORAGE, mountPath, mountTableFileInfo, canOwner, canGroup, canSuid)
                    newMountEntries.add(0, sdcardEntry2)
                    continue
                }

                // Allows at most two letters or digits after "mmc", so "/mnt/emmc/" matches while
                // "/storage/mmcblk1/" does not.
                if (mountPath.matches(".*[Ee]?mmc[-_]?[0-9a-zA-Z]{0,2}/?\$".toRegex())) { // external sdcard
                    val sdcardEntry2 = MountEntry(MountPointType.EXTERNAL_SDCARD, mountPath, mountTableFileInfo, canOwner, canGroup, canSuid)
                    newMountEntries.add(0, sdcardEntry2)
                    continue
                }

                // Matches for example "/storage/extSdCard/" and "/mnt/external_sd/", since the
                // "ernal" and "card" parts are optional.
                if (mountPath.matches(".*[Ee]xt(?:[eE][rR][nN][aA][lL])?[_-]?[sS][dD](?:[cC][aA][rR][dD])?[-_]?[0-9a-zA-Z]{0,2}/?\$".toRegex())) { // external sdcard
                    val sdcardEntry2 = MountEntry(MountPointType.EXTERNAL_SDCARD, mountPath, mountTableFileInfo, canOwner, canGroup, canSuid)
                    newMountEntries.add(0, sdcardEntry2)
                    continue
                }

                if (mountPath.matches("/mnt/sdcard[123456789]/?".toRegex())) { // external sdcard
                    val sdcardEntry2 = MountEntry(MountPointType.EXTERNAL_SDCARD, mountPath, mountTableFileInfo, canOwner, canGroup, canSuid)
                    newMountEntries.add(0, sdcardEntry2)
                    continue
                }

                // Storage mounts that match none of the patterns above become USB_STORAGE; each
                // one is inserted at index 0, so storage entries end up in reverse table order
                // ahead of all appended entries.
                val mountEntry = MountEntry(MountPointType.USB_STORAGE, mountPath, mountTableFileInfo, canOwner, canGroup, canSuid)
                newMountEntries.add(0, mountEntry)
                continue
            }

            // Non-storage mounts are appended in table order after the storage entries.
            if (mountPath.matches("/system/?".toRegex())) {
                val sdcardEntry2 = MountEntry(MountPointType.SYSTEM, mountPath, mountTableFileInfo, canOwner, canGroup, canSuid)
                newMountEntries.add(sdcardEntry2)
                continue
            }

            if (mountPath.matches("/data/?".toRegex())) {
                val sdcardEntry2 = MountEntry(MountPointType.DATA, mountPath, mountTableFileInfo, canOwner, canGroup, canSuid)
                newMountEntries.add(sdcardEntry2)
                continue
            }

            val entry = MountEntry(MountPointType.OTHER, mountPath, mountTableFileInfo, canOwner, canGroup, canSuid)
            newMountEntries.add(entry)
        }
        // The sdcard entry and then the root entry are inserted at the front, leaving root at
        // index 0 and device storage at index 1.
        newMountEntries.add(0, sdcardMountPoint)
        newMountEntries.add(0, rootMountPoint)
        return newMountEntries
    }

    /**
     * Walks backwards from the end of the line through tab-separated fields: "minor/major" device
     * numbers, an immutable marker, mode, group, date in seconds, owner, file name and size;
     * everything before these is the mount record.
     */
    internal fun parseMountLine(line: String, id: AtomicInteger): MountLine {
        val firstSlashIndex = line.lastIndexOf('/')
        val deviceMajorNum = line.substring(firstSlashIndex + 1, line.length).toInt()
        val secondTabIndex = line.lastIndexOf('\t', firstSlashIndex - 1)
        val deviceMinorNum = line.substring(secondTabIndex + 1, firstSlashIndex).toInt()
        // Major number goes in the high 16 bits; for a final field "5/8", major is 8 and minor is
        // 5, giving (8 shl 16) or 5 = 524293.
        val device = (deviceMajorNum shl 16) or deviceMinorNum
        val thirdTabIndex = line.lastIndexOf('\t', secondTabIndex - 1)
        // Only the first character of this field is checked; '+' means immutable.
        val immutable = line[thirdTabIndex + 1] == '+'
        val fourthTabIndex = line.lastIndexOf('\t', thirdTabIndex - 1)
        val mode = line.substring(fourthTabIndex + 1, thirdTabIndex).toInt()
        val fifthTabIndex = line.lastIndexOf('\t', fourthTabIndex - 1)
        val fileGroup = line.substring(fifthTabIndex + 1, fourthTabIndex)
        val sixthTabIndex = line.lastIndexOf('\t', fifthTabIndex - 1)
        // For example, 1700000000 seconds becomes 1700000000000 milliseconds.
        val date = line.substring(sixthTabIndex + 1, fifthTabIndex).toLong() * 1000 // seconds to milliseconds
        val seventhTabIndex = line.lastIndexOf('\t', sixthTabIndex - 1)
        val fileOwner = line.substring(seventhTabIndex + 1, sixthTabIndex)
        val eighthTabIndex = line.lastIndexOf('\t', seventhTabIndex - 1)
        val fileName = line.substring(eighthTabIndex + 1, seventhTabIndex)
        val ninthTabIndex = line.lastIndexOf('\t', eighthTabIndex - 1)
        val size = line.substring(ninthTabIndex + 1, eighthTabIndex).toLong()
        // Collapses every whitespace run to a single tab, so the record splits into device name,
        // mount path, fs type, options and two numeric fields.
        val record = line
                .substring(0, ninthTabIndex)
                .replace("\\s+".toRegex(), "\t")
                .trim()
        val noAtimeTab = record.lastIndexOf('\t')
        // Any value other than "0" in the last two fields counts as true.
        val noAtime = record.substring(noAtimeTab + 1, record.length) != "0"
        val noDirTab = record.lastIndexOf('\t', noAtimeTab - 1)
        val noDir = record.substring(noDirTab + 1, noAtimeTab) != "0"
        val optionsTab = record.lastIndexOf('\t', noDirTab - 1)
        val options = record.substring(optionsTab + 1, noDirTab)
        val fsTypeTab = record.lastIndexOf('\t', optionsTab - 1)
        val fsType = record.substring(fsTypeTab + 1, optionsTab)
        val mountPathTab = record.lastIndexOf('\t', fsTypeTab - 1)
        val escapedMountPath = record.substring(mountPathTab + 1, fsTypeTab)
        // Mount tables write a space as the escape \040 and a tab as \011; these are turned back
        // into the literal characters.
        val spacedMountPath = escapedMountPath.replace("\\\\040".toRegex(), " ")
        var mountPath = spacedMountPath.replace("\\\\011".toRegex(), "\t")
        // Guarantees a trailing slash, e.g. "/system" becomes "/system/", which the comparisons in
        // readMountTable and the regexes in buildMountEntries rely on.
        if (!mountPath.endsWith("/")) {
            mountPath += "/"
        }
        val escapedDeviceName = record.substring(0, mountPathTab)
        val spacedDeviceName = escapedDeviceName.replace("\\\\040".toRegex(), " ")
        val deviceName = spacedDeviceName.replace("\\\\011".toRegex(), "\t")
        val uri = UriUtils.buildUri("file", null, mountPath)
        val mountRecord = MountRecord(
                DeviceNameField(deviceName),
                MountPathField(mountPath),
                FsTypeField(fsType),
                MountOptions(options),
                FlagValue(noDir),
                ReadOnlyFlag(noAtime)
        )
        // Each parsed line takes a fresh number from the shared counter as its FileInfo id.
        val fileInfo = FileInfo(uri, id.incrementAndGet(), mountPath, size, mode, fileGroup, immutable, date, fileName, fileOwner, device, false)
        return MountLine(mountRecord, fileInfo)
    }
}
