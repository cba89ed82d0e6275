/*
 * Records the paths of local files that were added or removed under the primary mount point, then
 * runs a cleanup task on one background thread. addFile and removeFile turn a file URI into a path
 * with resolvePath and put it into internalPaths, externalPaths or removedPaths. Each then
 * schedules a scan unless one is already pending. The task clears pendingScan when it ends, so a
 * later change can start a new scan.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointManager
import com.uncopt.android.uri.UriType as FileCategory
import com.uncopt.android.uri.UriUtils
import java.io.File
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.Executors

object MediaFileIndex {

	val mediaAuthority = "media"

	private val contentBaseUri = "content://${mediaAuthority}/"

	/**
	 * The sets are synchronized so that callers on different threads can add to them.
	 * LinkedHashSet keeps paths in insertion order and stores each path once.
	 */
	internal val internalPaths = Collections.synchronizedSet(LinkedHashSet<String>(0))

	internal val externalPaths = Collections.synchronizedSet(LinkedHashSet<String>(0))

	internal val removedPaths = Collections.synchronizedSet(LinkedHashSet<String>(0))

	private val executor = Executors.newSingleThreadExecutor()

	/**
	 * Volatile so that the null check in addFile and removeFile sees the value set by scheduleScan
	 * or cleared on the executor thread.
	 */
	@Volatile
	private var pendingScan: Runnable? = null

	internal val idColumn = BaseColumns._ID

	internal val mediaTypeColumn = MediaStore.Files.FileColumns.MEDIA_TYPE

	internal val mediaTypeImage = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE

	internal val mediaTypeVideo = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO

	internal val mediaTypeAudio = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO

	internal fun buildVolumeUri(volumeName: String): Uri {
		val uriString = "$contentBaseUri${volumeName}/file"
		return Uri.parse(uriString)
	}

	/**
	 * shutdownNow interrupts the running task and drops any queued ones. After this, scheduleScan
	 * sees isShutdown and submits nothing.
	 */
	fun shutdown() {
		executor.shutdownNow()
	}

	fun addFile(context: Context, uri: String) {
		// Only file URIs name a local path. Any other scheme is ignored and schedules no scan.
		if (!UriUtils.getScheme(uri).contentEquals("file")) {
			return
		}

		val path = resolvePath(uri, added = true) ?: return
		// A path outside the primary mount point is not stored, but it still schedules a scan
		// below.
		if (path.startsWith(MountPointManager.primaryPath)) {
			if (UriUtils.classify(uri) == FileCategory.external()) {
				externalPaths.add(path)
			} else {
				internalPaths.add(path)
			}
		}
		if (pendingScan == null) {
			scheduleScan(context)
		}
	}

	fun removeFile(context: Context, uri: String) {
		if (!UriUtils.getScheme(uri).contentEquals("file")) {
			return
		}

		// A removed file may no longer exist, so resolvePath with added = false checks that its
		// parent directory is readable.
		val path = resolvePath(uri, added = false) ?: return
		if (path.startsWith(MountPointManager.primaryPath)) {
			removedPaths.add(path)
		}
		if (pendingScan == null) {
			scheduleScan(context)
		}
	}

	private fun queryMediaPaths(context: Context, path: String, external: Boolean): Set<String> {
		val uri = if (external) {
			buildVolumeUri(MediaStore.VOLUME_EXTERNAL)
		} else {
			buildVolumeUri(MediaStore.VOLUME_INTERNAL)
		}
		val resolver = context.contentResolver
		val selection =
			"${MediaStore.MediaColumns.DATA}  LIKE ? AND ${MediaStore.MediaColumns.DATA} NOT LIKE ?"
		val selectionArgs = arrayOf("$path/_%", "$path/_%/_%")
		val columns = arrayOf(idColumn, MediaStore.MediaColumns.DATA)
		val cursor = resolver.query(uri, columns, selection, selectionArgs, null)
		if (cursor != null) {
			val paths = HashSet<String>(cursor.count)
			while (cursor.moveToNext()) {
				val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
				if (column != -1) {
					val `value` = cursor.getString(column)
					paths.add(`value`)
				}
			}
			return paths
		} else {
			return HashSet(0)
		}
	}

	// Maps a file URI to its path under the primary mount point, or null when it is not readable.
	private fun resolvePath(uri: String, added: Boolean): String? {
		val path = UriUtils.getDecodedPath(uri)
		if (path == null || path.length == 0) {
			return null
		}
		val file = File(path)
		if (added) {
			if (!file.canRead()) {
				return null
			}
		} else {
			val parent = file.parentFile
			if (parent?.canRead() != true) {
				return null
			}
		}
		// Each branch swaps a known prefix for primaryPath. If sdcardPath were /sdcard and
		// primaryPath /storage/emulated/0, then /sdcard/a.jpg would become
		// /storage/emulated/0/a.jpg.
		if (path.startsWith(MountPointManager.sdcardPath)) {
			val value = MountPointManager.primaryPath + path.substring(MountPointManager.sdcardPath.length)
			return value
		} else if (path.startsWith(MountPointManager.canonicalPath)) {
			val value = MountPointManager.primaryPath + path.substring(MountPointManager.canonicalPath.length)
			return value
		} else if (file.canonicalPath.startsWith(MountPointManager.canonicalPath)) {
			val value = MountPointManager.primaryPath + file.canonicalPath.substring(MountPointManager.canonicalPath.length)
			return value
		} else {
			return path
		}
	}

	private fun scheduleScan(context: Context) {
		// A task that ends, as when a resolver call throws, clears pendingScan so that the next
		// added or removed path submits a new one.
		val task = Runnable { try { MediaCleanupTask(context)() } finally { pendingScan = null } }
		// Once the executor is shut down, no task is submitted and pendingScan is left unchanged.
		if (!executor.isShutdown) {
			pendingScan = task
			executor.submit(task)
		}
	}
}
