/*
 * Drains three shared queues in MediaFileIndex on one long-running loop. External paths are
 * rescanned under a name ending in ".hidden". Internal paths go to the media scanner unless they
 * are hidden or missing. Removed paths that no longer exist are deleted from the external files
 * table, then from the image, video and audio tables. All three queues share one budget of 25 per
 * pass, so a busy earlier queue leaves no room for the later ones. The loop only ends normally
 * when the thread is interrupted.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.content.ContentUris
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Process
import android.provider.MediaStore
import com.uncopt.TaskRunner
import java.util.LinkedList

/**
 * Background loop that keeps the media store in step with hidden, added and removed files.
 * Each pass handles at most 25 paths and sleeps for a second when there was less work.
 */
class MediaCleanupTask(val context: Context) : () -> Unit {

    override fun invoke() {
        cleanMediaFiles()
    }

    fun cleanMediaFiles() {
        // Lowers the priority of the thread that calls this method, and nothing here restores it.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        val contentResolver = context.contentResolver
        // Thread.interrupted clears the interrupt flag as it reads it, and this check is the
        // loop's normal exit.
        while (!Thread.interrupted()) {
            // Counts work units in this pass across all three queues; at 25 no further paths are
            // taken and the sleep is skipped.
            var taskCount = 0
            if (!MediaFileIndex.externalPaths.isEmpty()) {
                while (taskCount < 25 && MediaFileIndex.externalPaths.size > 0) {
                    // Any exception while dequeuing or scanning is swallowed, and that path is not
                    // counted because taskCount only rises after scanFile returns.
                    try {
                        // Takes the first element and removes it through the iterator, so each
                        // path is taken only once even if the scan fails.
                        val it = MediaFileIndex.externalPaths.iterator()
                        val hiddenPath = it.next()
                        it.remove()
                        // Scans the path with ".hidden" appended, so /sdcard/a.jpg becomes
                        // /sdcard/a.jpg.hidden; the listener gets the content resolver.
                        MediaScannerConnection.scanFile(context, arrayOf("$hiddenPath.hidden"), null, MediaScanListener(contentResolver))
                        taskCount++
                    } catch (err: Exception) {
                    }
                }
            }
            // Runs only if budget is left; for example, 10 external paths in this pass leave 15
            // for this queue.
            if (taskCount < 25 && !MediaFileIndex.internalPaths.isEmpty()) {
                val scanPaths = LinkedList<String>()
                while (taskCount < 25 && MediaFileIndex.internalPaths.size > 0) {
                    val it = MediaFileIndex.internalPaths.iterator()
                    val internalPath = it.next()
                    it.remove()
                    // Paths reported as hidden or missing are dropped without using budget, so
                    // this loop can drain many of them in one pass; true is passed as the default,
                    // and any true result drops the path.
                    if (!(TaskRunner.runOrDefault(HiddenOrMissingCheck(internalPath), true, AlwaysTrueOnError) as Boolean)) {
                        scanPaths.add(internalPath)
                        taskCount++
                    }
                }
                // Scans the whole collected batch in one call after the queue loop ends.
                TaskRunner.runQuietly(ScanPathsTask(this, scanPaths))
            }
            if (taskCount < 25 && !MediaFileIndex.removedPaths.isEmpty()) {
                val deleteArgs = LinkedList<String>()
                // Grows by one "LIKE ?" term per qualifying path, joined with OR; it stays null
                // when no path qualifies, and then the query is skipped.
                var deleteSelection: String? = null
                while (taskCount < 25 && MediaFileIndex.removedPaths.size > 0) {
                    val it = MediaFileIndex.removedPaths.iterator()
                    val deletePath = it.next()
                    it.remove()
                    // Only paths that no longer exist on disk lose their records; a true result
                    // keeps the records and uses no budget.
                    if (!(TaskRunner.runOrDefault(FileExistsCheck(deletePath), true, AlwaysTrueOnErrorTwo) as Boolean)) {
                        deleteSelection = if (deleteSelection == null) {
                            MediaStore.MediaColumns.DATA + " LIKE ?"
                        } else {
                            deleteSelection + " OR " + MediaStore.MediaColumns.DATA + " LIKE ?"
                        }
                        // Example: /sdcard/Old/ is bound as /sdcard/Old; no % is appended, so the
                        // term matches the path itself rather than the files under it.
                        val pathLength = deletePath.length
                        var newPath = deletePath
                        // Drop a trailing slash
                        if (pathLength > 0 && newPath[pathLength - 1] == '/') {
                            newPath = newPath.substring(0, pathLength - 1)
                        }
                        deleteArgs.add(newPath)
                        taskCount++
                    }
                }
                if (deleteSelection != null) {
                    val mediaFileUri = MediaFileIndex.buildVolumeUri("external")
                    // Fetches id, path and media type for rows that match any bound path; the
                    // argument array is sized to the list, so toArray fills it in place.
                    val cursor = contentResolver.query(mediaFileUri, arrayOf(MediaFileIndex.idColumn, MediaStore.MediaColumns.DATA, MediaFileIndex.mediaTypeColumn), deleteSelection, deleteArgs.toArray(Array(deleteArgs.size) { EmptyStringSupplier(it) }), null)
                    if (cursor != null) {
                        val imagePaths = LinkedList<String>()
                        val videoPaths = LinkedList<String>()
                        val audioPaths = LinkedList<String>()
                        try {
                            while (cursor.moveToNext()) {
                                // Deletes each matched row from the files table by id, then sorts
                                // its path by media type; rows of other types are only deleted.
                                contentResolver.delete(ContentUris.withAppendedId(mediaFileUri, cursor.getInt(cursor.getColumnIndex(MediaFileIndex.idColumn)).toLong()), null, null)
                                val index = cursor.getColumnIndex(MediaFileIndex.mediaTypeColumn)
                                val dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                                // If a column is absent the path is not sorted, but the row has
                                // already been deleted above.
                                if (index != -1 && dataIndex != -1) {
                                    val type = cursor.getInt(index)
                                    if (type == MediaFileIndex.mediaTypeAudio) {
                                        val path = cursor.getString(dataIndex)
                                        if (path != null) {
                                            audioPaths.add(path)
                                        }
                                    } else if (type == MediaFileIndex.mediaTypeImage) {
                                        val path = cursor.getString(dataIndex)
                                        if (path != null) {
                                            imagePaths.add(path)
                                        }
                                    } else if (type == MediaFileIndex.mediaTypeVideo) {
                                        val path = cursor.getString(dataIndex)
                                        if (path != null) {
                                            videoPaths.add(path)
                                        }
                                    }
                                }
                            }
                        } finally {
                            // Closes the files cursor through the quiet runner even if a delete
                            // throws, before the per-type tables are touched.
                            TaskRunner.runQuietly(FileCursorCloser(cursor))
                        }

                        if (imagePaths.size > 0) {
                            val imageUri = MediaStore.Images.Media.getContentUri("external")
                            // Reuses the same selection text with the image paths as its arguments
                            // and deletes each matching row from the images table by id; the video
                            // and audio blocks below repeat this for their own tables.
                            val imageCursor = contentResolver.query(imageUri, arrayOf(MediaFileIndex.idColumn, MediaStore.MediaColumns.DATA), deleteSelection, imagePaths.toArray(Array(imagePaths.size) { ImagePathPlaceholder(it) }), null)
                            if (imageCursor != null) {
                                try {
                                    while (imageCursor.moveToNext()) {
                                        contentResolver.delete(ContentUris.withAppendedId(imageUri, imageCursor.getInt(imageCursor.getColumnIndex(MediaFileIndex.idColumn)).toLong()), null, null)
                                    }
                                } finally {
                                    TaskRunner.runQuietly(ImageCursorCloser(imageCursor))
                                }
                            }
                        }
                        if (videoPaths.size > 0) {
                            val videoUri = MediaStore.Video.Media.getContentUri("external")
                            val videoCursor = contentResolver.query(videoUri, arrayOf(MediaFileIndex.idColumn, MediaStore.MediaColumns.DATA), deleteSelection, videoPaths.toArray(Array(videoPaths.size) { VideoPathPlaceholder(it) }), null)
                            if (videoCursor != null) {
                                try {
                                    while (videoCursor.moveToNext()) {
                                        contentResolver.delete(ContentUris.withAppendedId(videoUri, videoCursor.getInt(videoCursor.getColumnIndex(MediaFileIndex.idColumn)).toLong()), null, null)
                                    }
                                } finally {
                                    TaskRunner.runQuietly(VideoCursorCloser(videoCursor))
                                }
                            }
                        }
                        if (audioPaths.size > 0) {
                            val audioUri = MediaStore.Audio.Media.getContentUri("external")
                            val audioCursor = contentResolver.query(audioUri, arrayOf(MediaFileIndex.idColumn, MediaStore.MediaColumns.DATA), deleteSelection, audioPaths.toArray(Array(audioPaths.size) { AudioPathPlaceholder(it) }), null)
                            if (audioCursor != null) {
                                try {
                                    while (audioCursor.moveToNext()) {
                                        contentResolver.delete(ContentUris.withAppendedId(audioUri, audioCursor.getInt(audioCursor.getColumnIndex(MediaFileIndex.idColumn)).toLong()), null, null)
                                    }
                                } finally {
                                    TaskRunner.runQuietly(AudioCursorCloser(audioCursor))
                                }
                            }
                        }
                    }
                }
            }
            // Sleeps only when the pass stayed under the budget of 25, so a full pass starts the
            // next one at once.
            if (taskCount < 25) {
                TaskRunner.runQuietly(SleepOneSecond)
            }
        }
    }
}
