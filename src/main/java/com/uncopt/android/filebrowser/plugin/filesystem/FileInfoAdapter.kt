/*
 * Lists the entries of one directory for a file browser list, adds two section labels for
 * directories and files, sorts everything by the chosen order, and supplies a thumbnail for each
 * entry. The constructor lists the directory once, on the calling thread. connect() starts a
 * background HandlerThread with a RefreshHandler2 on it, and update() only posts a content-changed
 * message to that handler, so update() does nothing before connect(). notifyChange() lists the
 * directory again and hands the new list to the UI thread. getThumbnailDrawable() uses package
 * archives for type '3' and the media store for images and videos, and falls back to a file icon
 * otherwise.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.content.ContentResolver
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.provider.BaseColumns
import android.provider.MediaStore
import android.widget.ListAdapter
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountEntry
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointManager
import com.uncopt.android.filebrowser.sdk.Comparators
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemUtil
import com.uncopt.android.filebrowser.sdk.Label
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.pauseUpdt
import com.uncopt.android.uri.UriUtils
import java.io.File
import java.util.LinkedList

/**
 * An adapter which lists the entries of a file system directory.
 * Thumbnails are taken from the media store or from package archives.
 * The directories are loaded via {@link ShellFileLister#listFilesAt()}
 */

class FileInfoAdapter (plugin: Plugin, item: FileInfo, displayAs: Byte, sortBy: Byte, stackId: Int)
  : AbstractAdapter(plugin, item, displayAs, sortBy, stackId) {

  /**
   * Created and started in connect() and quit in disconnect().
   */
  internal var mHandlerThread: HandlerThread? = null
  /**
   * Stays null until connect(), so update() sends nothing before then.
   */
  private var handler: Handler? = null

  init {
    // For a mount entry the decoded path always ends in "/"; a spec without one gets it appended
    // to its decoded path.
    val path = if (item is MountEntry) {
      if (item.toString().endsWith("/")) UriUtils.getDecodedPath(item.toString())!!
      else "${UriUtils.getDecodedPath(item.toString())!!}/"
    }
    else UriUtils.getDecodedPath(item.toString())!!

    val list = ShellFileLister.listFilesAt(plugin.id, path)
    // An empty listing leaves itemList empty, with no labels added.
    if (list.size > 0) {
      // Each label takes a fresh id from plugin.id and is sorted together with the entries before
      // checkLabels() runs on the result.
      val Ldirs = Label(plugin.context.resources?.getString(ResourceIds.directories)!!,
              0,
              plugin.id.incrementAndGet(),
              item.toString())
      val Lfiles = Label(plugin.context.resources?.getString(ResourceIds.files)!!,
              2,
              plugin.id.incrementAndGet(),
              item.toString())
      itemList.addAll(list)
      itemList.add(Ldirs)
      itemList.add(Lfiles)
      itemList.sortWith(Comparators.getSortComparator(sortBy))
      ItemUtil.checkLabels(itemList)
      // Runs after sorting, so the indices follow the final order.
      updateIndices()
    }
  }

  override fun getThumbnailDrawable(context: Context?, key: String, pos: Int): Drawable? {

    var drawable: Drawable? = null

    val len = key.length
    if (len < 2) return null

    if (key[len - 2] != ':') return null

    val path: String? = UriUtils.getDecodedPath(key.substring(0, len - 2))
    val thumbPath: String? = resolvePath(path)

    // An empty or unreadable path makes resolvePath() return null; the generic icon is then loaded
    // from the decoded path.
    if (thumbPath == null) {
      if (path != null)
        drawable = FileIconProvider.loadIcon(path)
      return drawable
    }

    var volumeName = MediaStore.VOLUME_EXTERNAL
    // Only paths under the primary path or "/mnt" count as external; internal paths skip the media
    // store lookup and end with the file icon.
    if (thumbPath.startsWith(MountPointManager.primaryPath) ||
            thumbPath.startsWith("/mnt")) volumeName = MediaStore.VOLUME_EXTERNAL
    else volumeName = MediaStore.VOLUME_INTERNAL

    val fileType = key[len - 1]
    if (fileType == '3') {
      val pm: PackageManager? = context?.packageManager
      val pi: PackageInfo? = pm?.getPackageArchiveInfo(thumbPath, 0)
      val ai: ApplicationInfo? = pi?.applicationInfo

      if (ai != null) {
        // Pointing both source dirs at the archive lets loadIcon() read the icon from the archive
        // file.
        ai.sourceDir = thumbPath
        ai.publicSourceDir = thumbPath
        drawable = ai.loadIcon(pm)
      }
      else drawable = null
    }

    else {
      val cr: ContentResolver? = context?.contentResolver

      // Without a content resolver no icon is returned at all, not even the fallback.
      if (cr == null) return null
      var thumb: Bitmap? = null

      if (volumeName != MediaStore.VOLUME_INTERNAL) {
        var cursor: Cursor? = null
        val proj = arrayOf(BaseColumns._ID)
        val args = arrayOf(thumbPath)

        if (fileType == '1') {
          val uri = MediaStore.Images.Media.getContentUri(volumeName)
          val where = MediaStore.MediaColumns.DATA + " LIKE ?"
          cursor = cr.query(uri, proj, where, args, null)

          // The loader gets the cursor placed on the first matching row; TaskRunner returns its
          // bitmap before the cursor is closed below.
          if (cursor != null && cursor.moveToFirst()) {
            thumb = TaskRunner.execute(ImageThumbnailLoader(cursor, cr))
          }
          else {
            // A file missing from the media store is passed to MediaFileIndex, and this call
            // returns the file icon.
            context?.let {
              val uri = UriUtils.buildUri("file", null, thumbPath)
              MediaFileIndex.addFile(it, uri)
            }
          }
        }
        else if (fileType == '2') {
          val uri = MediaStore.Video.Media.getContentUri(volumeName)
          val where = MediaStore.MediaColumns.DATA + " LIKE ?"
          cursor = cr.query(uri, proj, where, args, null)

          if (cursor != null && cursor.moveToFirst())
            thumb = TaskRunner.execute(VideoThumbnailLoader(cursor, cr))
          else {
            context?.let {
              val uri = UriUtils.buildUri("file", null, thumbPath)
              MediaFileIndex.addFile(it, uri)
            }
          }
        }
        cursor?.close()
      }
      if (thumb == null) {
        drawable = FileIconProvider.loadIcon(thumbPath)
      }
      else drawable = BitmapDrawable(thumb)
    }

    return drawable
  }

  override fun canSearch(): Boolean {
    val path = UriUtils.getDecodedPath(this.toString())
    // Entries under /proc/ and specs without a decodable path are never searchable.
    val disallow = path == null || path.startsWith("/proc/")

    return if (disallow) false else super.canSearch()
  }

  override fun disconnect() {
    pauseUpdt(false)
    mHandlerThread?.quit()
  }

  override fun connect() {
    pauseUpdt(false)
    // Android defines DEFAULT as 0 and BACKGROUND as 10, so this gives priority 5, halfway between
    // them.
    val priority = (Process.THREAD_PRIORITY_DEFAULT + Process.THREAD_PRIORITY_BACKGROUND) / 2
    mHandlerThread = HandlerThread(item.toString(), priority)
    mHandlerThread!!.start()
    handler = RefreshHandler2(this, this, mHandlerThread!!.looper)
  }

  override fun update(map: Map<*, *>?) {
    handler?.sendEmptyMessage(What.CONTENT_CHANGED.value)
  }

  internal fun notifyChange(plugin: Plugin, adapter: ListAdapter, item: Item, itemList: MutableList<FastSortItem>, sortBy: Byte) {

    val origSpec = item.toString()

    // A null result from exists() means the directory is gone, so the fragment is cleared instead
    // of relisted.
    if (plugin.exists(origSpec) == null) {
      TaskRunner.execute(ClearFragmentTask(this, origSpec))
    }
    else {
      var path = if (item is MountEntry) {
        if (origSpec.endsWith("/")) UriUtils.getDecodedPath(origSpec)!!
        else "${UriUtils.getDecodedPath(origSpec)!!}/"
      }
      else UriUtils.getDecodedPath(item.toString())!!

      val newList = ShellFileLister.listFilesSorted(plugin.id, path, itemList, sortBy)

      // listFilesSorted() may return null; then there is nothing to update

      if (newList == null) return

      // ArrayList and LinkedList results are used as they are; any other list is copied into an
      // ArrayList before labels are added and the list is sorted.
      val newList2: MutableList<FastSortItem> = if (newList is ArrayList<FastSortItem>) {
        newList
      }
      else if (newList is LinkedList<FastSortItem>) {
        newList
      }
      else ArrayList(newList)

      val Ldirs = Label(plugin.context.resources?.getString(ResourceIds.directories)!!,
              0,
              plugin.id.incrementAndGet(),
              origSpec)
      val Lfiles = Label(plugin.context.resources?.getString(ResourceIds.files)!!,
              2,
              plugin.id.incrementAndGet(),
              origSpec)
      newList2.add(Ldirs)
      newList2.add(Lfiles)
      newList2.sortWith(Comparators.getSortComparator(sortBy))
      ItemUtil.checkLabels(newList2)

      val uiHandler = FileBrowserInstance.handler
      // itemList is not changed here; ReplaceListTask swaps in the new list on the UI thread.
      uiHandler.post(Runnable(ReplaceListTask(adapter, itemList, newList2)))
    }
  }

  /**
   * Maps the sdcard alias or the canonical mount prefix onto the primary path, e.g. sdcardPath +
   * "/DCIM/a.jpg" becomes primaryPath + "/DCIM/a.jpg". Other readable paths come back unchanged.
   */
  private fun resolvePath(path: String?): String? {

    if (path.isNullOrEmpty()) return null

    val file = File(path)
    if (!file.canRead()) return null

    if (path.startsWith(MountPointManager.sdcardPath)) {
      return "${MountPointManager.primaryPath}${path.substring( MountPointManager.sdcardPath.length )}"
    }

    // The raw prefixes are checked first; only then is the symlink-resolved canonical path tried.
    if (path.startsWith(MountPointManager.canonicalPath)) {
      return "${MountPointManager.primaryPath}${path.substring( MountPointManager.canonicalPath.length )}"
    }

    // File.canonicalPath can throw IOException, which is not caught here.
    val cpath = file.canonicalPath
    if (cpath.startsWith(MountPointManager.canonicalPath)) {
      return "${MountPointManager.primaryPath}${file.canonicalPath.substring( MountPointManager.canonicalPath.length )}"
    }

    return path
  }

}
