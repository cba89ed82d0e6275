package com.uncopt.android.filebrowser.plugin.filesystem

import android.app.Application
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.preference.PreferenceScreen
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import com.uncopt.Logger
import com.uncopt.android.findView
import com.uncopt.android.filebrowser.DimenRes
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.filebrowser.format.formatDate
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountEntry
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointManager
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointType
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.Label
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.RootItem
import com.uncopt.android.filebrowser.sdk.SearchItem
import com.uncopt.android.filebrowser.sdk.SearchItemAdapter
import com.uncopt.android.filebrowser.sdk.Typefaces
import com.uncopt.android.filebrowser.sdk.getDrawable
import com.uncopt.android.filebrowser.sdk.getDrawableOrd
import com.uncopt.android.filebrowser.sdk.getFileIconResOrd
import com.uncopt.android.filebrowser.sdk.getTypeface
import com.uncopt.android.filebrowser.sdk.processUpdt
import com.uncopt.android.uri.UriType as FileCategory
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.widget.FastTextView
import com.uncopt.process.ProcessResult
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds only the companion factory and the nested plugin class, so callers reach the plugin as
 * FilesystemInstance.FilesystemPlugin.
 */
interface FilesystemInstance {

  companion object {
    /**
     * Creates the file system plugin. PluginRegistry.start calls it first, with the id counter all
     * plugins share.
     */
    fun init(app : Application, counter : AtomicInteger) : FilesystemPlugin {
      return FilesystemPlugin(app, counter)
    }
  }

  /**
   * Takes the shared AtomicInteger rather than its own counter, so ids for root, search and other
   * items drawn here do not collide with ids that other plugins draw from the same counter.
   */
  class FilesystemPlugin(app : Application, i : AtomicInteger) : Plugin {
  
    val app : Application = app
    private val idCounter : AtomicInteger = i
    /**
     * Draws its id from the shared counter once, at construction, so every root adapter that
     * browse() creates shows the same root item.
     */
    private val rootItem : RootItem = RootItem(idCounter.incrementAndGet())
    private val sdkInt : Int = Build.VERSION.SDK_INT
    override fun getApplication() : Application {
      return app
    }
    override fun getContext() : Application {
      return app
    }
    /**
     * Returns a list of URIs to act on. A URI that is not a directory comes back alone. A URI that
     * contains '*' is resolved with ShellFileLister and its children are listed. Any other
     * directory is expanded by the searchlist helper.
     */
    override fun listFiles(uri : String, sort : Comparator<*>?) : List<String>? {
      if(UriUtils.instance.classify(uri) != FileCategory.directory()) {
        return arrayListOf(uri)
      }
      val uris : ArrayList<String>
      // The '*' marker goes to ShellFileLister.resolveItem and listArchiveChildren instead of the
      // shell listing. Only this branch applies the optional comparator.
      if(uri.indexOf('*') != -1) {
        val item : Item = ShellFileLister.instance.resolveItem(getId(), uri, null)
        val infos : List<FileInfo> = ShellFileLister.listArchiveChildren(getId(), item, false)
        uris = ArrayList<String>(infos.size)
        for(info : FileInfo in infos) {
          uris.add(info.uri)
        }
        if(sort != null) {
          // The unchecked cast assumes the caller's comparator accepts Strings. A comparator for
          // another type fails at sort time with a ClassCastException.
          uris.sortWith(sort as Comparator<in String>)
        }
      }else{
        val result : ProcessResult? = RootShell.runCommand("${RootShell.executablePath}searchlist ${quote(UriUtils.getDecodedPath(uri))}")
        // Any stderr line counts as failure, and the caller then gets just the original URI
        // instead of an empty list.
        if(result == null || result.err.isNotEmpty()) {
          return arrayListOf(uri)
        }
        uris = ArrayList<String>(result.out.size + 1)
        // The directory URI itself comes first. The helper's output lines follow, each rebuilt as
        // a URI with the directory's scheme. For example, a directory with two entries yields
        // three URIs.
        uris.add(uri)
        val scheme : String = UriUtils.instance.getScheme(uri)!!
        for(path : String in result.out) {
          uris.add(UriUtils.instance.buildUri(scheme, null, path))
        }
      }
      return uris
    }
    override fun getName() : String {
      return "Files"
    }
    override fun getPackageName() : String {
      return app.getPackageName()
    }
    override fun contains(uri : String) : Boolean {
      if(!uri.startsWith("file://")) {
        return false
      }
      val query : Map<String, String>? = UriUtils.instance.parseQuery(uri)
      if(query == null) {
        return true
      }
      return !query.containsKey("bookmark")
    }
    /**
     * Asks the fileinfo helper about the path and returns the canonical URI that ShellFileLister
     * builds from the first output line. It returns null on a null result, on any stderr output or
     * on empty output.
     */
    override fun exists(uri : String) : String? {
      var path : String = UriUtils.instance.getDecodedPath(uri)!!
      if(UriUtils.instance.classify(uri) == FileCategory.directory()) {
        path = path.substring(0, path.length - 1)
      }
      val command : String = "${RootShell.executablePath}${if(path.isEmpty()) "fileinfo" else "fileinfo ${quote(path)}"}"
      val result : ProcessResult? = RootShell.runCommand(command)
      if(result == null || result.err.isNotEmpty() || result.out.isEmpty()) {
        return null
      }
      val fileInfo : FileInfo = ShellFileLister.parseFileLine(getId(), path, result.out.iterator().next())
      return fileInfo.uri
    }
    /**
     * Both pipe methods hand the work to PipeTransfer, one to read into the URI and one to write
     * from it.
     */
    override fun pipeIn(pipe : File, uri : String, su : Boolean, fork : Boolean) {
      PipeTransfer(pipe, uri).startInput()
    }
    override fun pipeOut(pipe : File, uri : String, su : Boolean) {
      PipeTransfer(pipe, uri).startOutput()
    }
    override fun getId() : AtomicInteger {
      return idCounter
    }
    /**
     * Opens the top level. RootAdapter receives the fixed root item and the shared counter.
     */
    override fun browse(displayAs : Byte, sortBy : Byte, stackId : Int) : ListAdapter {
      return RootAdapter(this, rootItem, idCounter, displayAs, sortBy, stackId)
    }
    /**
     * Picks an adapter by the item's runtime type. The checks run in order, so a type that matches
     * more than one branch takes the first one. The archive branches and the fallback pass on the
     * previous adapter, while FileInfoAdapter does not receive it.
     */
    override fun browse(item : Any, displayAs : Byte, sortBy : Byte, stackId : Int, adapter : ListAdapter?) : ListAdapter {
      when(item) {
        is ArchiveEntryInfo -> {
          return ArchiveEntryInfoAdapter(this, item, displayAs, sortBy, stackId, adapter)
        }
        is ArchiveFileInfo -> {
          return ArchiveEntryInfoAdapter(this, item, displayAs, sortBy, stackId, adapter)
        }
        is FileInfo -> {
          return FileInfoAdapter(this, item, displayAs, sortBy, stackId)
        }
        else -> {
          // Items of any other type are wrapped in ItemWrapper so that ArchiveEntryInfoAdapter can
          // take them as an Item.
          val wrappedItem : Item = ItemWrapper(item)
          return ArchiveEntryInfoAdapter(this, wrappedItem, displayAs, sortBy, stackId, adapter)
        }
      }
    }
    /**
     * Resolves a URI to one item. A '*' URI goes to ShellFileLister. A URI whose text equals a
     * mount entry's toString returns that entry. Anything else must list to exactly one FileInfo,
     * otherwise the call logs the count and throws UnsupportedOperationException.
     */
    override fun getItem(uri : String, stackId : Int?, fast : Boolean) : Any {
      if(uri.indexOf('*') != -1) {
        return ShellFileLister.instance.resolveItem(getId(), uri, stackId)
      }
      for(entry : MountEntry in MountPointManager.instance.getFilteredMountEntries(getId(), fast)) {
        if(entry.toString() == uri) {
          return entry
        }
      }
      val path : String = UriUtils.instance.getDecodedPath(uri)!!
      // A directory URI ends in a separator, which is cut off so that listFilesAt gets the
      // directory path itself. The single entry expected back is the directory's own FileInfo.
      val infos : List<*> = if(UriUtils.instance.classify(uri) == FileCategory.directory()) {
        ShellFileLister.instance.listFilesAt(getId(), path.substring(0, path.length - 1))
      }else{
        ShellFileLister.instance.listFilesAt(getId(), path)
      }
      val count : Int = infos.size
      if(count == 1) {
        return infos.get(0) as FileInfo
      }
      Logger.instance.error("FILEBROWSER", "Failed to build item for uri: ${uri}, infos: ${count}")
      throw UnsupportedOperationException()
    }
    /**
     * Binds one item into a view, reusing convertView when given. Labels use a header row. Other
     * items pick a layout from displayAs and then set fonts, background, icon, thumbnail tags,
     * name, link and path. Tags stored on the view keep repeat binds from resetting drawables that
     * have not changed.
     */
    override fun getView(item : Any, position : Int, convertView : View?, displayAs : Byte) : View {
      val inflater : LayoutInflater = LayoutInflater.from(app)
      val uri : String = item.toString()
      // Grid and search-grid cells use a fixed icon size of 64. Lists use the scale3c dimension
      // resource, converted to pixels.
      val iconSize : Int = if(displayAs == Plugin.DISPLAY_AS_GRID || displayAs == Plugin.DISPLAY_AS_SEARCH_GRID) {
        64
      }else{
        app.getResources().getDimensionPixelSize(DimenRes.scale3c)
      }
      val rowView : View
      if(item is Label) {
        // A recycled convertView is assumed to come from the same layout, which getViewType
        // ensures by giving labels their own view type.
        rowView = (convertView) ?: inflater.inflate(LayoutIds.label_row, null, false)!!
        rowView.setBackgroundResource(DrawableIds.scaled_header_separator)
        val labelTextView : FastTextView = rowView.findView<FastTextView>(ViewIds.item_name)
        labelTextView.setText(item.name.toUpperCase())
      }else{
        if(displayAs == Plugin.DISPLAY_AS_SEARCH_LIST) {
          rowView = (convertView) ?: inflater.inflate(LayoutIds.complex_row, null, false)!!
        }else if(displayAs == Plugin.DISPLAY_AS_SEARCH_GRID) {
          rowView = (convertView) ?: inflater.inflate(LayoutIds.complex_cell, null, false)!!
        }else if(displayAs == Plugin.DISPLAY_AS_LIST) {
          // In plain list and grid modes, mount entries get the simple layout and files get the
          // normal one, matching VIEW_TYPE_SIMPLE and VIEW_TYPE_NORMAL from getViewType. Any
          // displayAs value not handled here throws.
          rowView = ((convertView) ?: if(item is MountEntry) inflater.inflate(LayoutIds.simple_row, null, false) else inflater.inflate(LayoutIds.normal_row, null, false))!!
        }else if(displayAs == Plugin.DISPLAY_AS_GRID) {
          rowView = ((convertView) ?: if(item is MountEntry) inflater.inflate(LayoutIds.simple_cell, null, false) else inflater.inflate(LayoutIds.normal_cell, null, false))!!
        }else{
          throw IllegalArgumentException()
        }
        val labelTextView : FastTextView = rowView.findView<FastTextView>(ViewIds.item_name)
        val thumbView : ImageView = rowView.findView<ImageView>(ViewIds.item_icon)
        // Item_details, date, size and path views are looked up as optional because only some
        // layouts contain them, and each later use checks for null.
        val detailsView : View? = rowView.findViewById<View>(ViewIds.item_details)
        val dateView : FastTextView? = rowView.findViewById<View>(ViewIds.item_date) as? FastTextView
        val sizeView : FastTextView? = rowView.findViewById<View>(ViewIds.item_size) as? FastTextView
        val pathView : FastTextView? = rowView.findViewById<View>(ViewIds.path_name) as? FastTextView
        val category : Int = UriUtils.instance.classify(uri)
        if(detailsView != null) {
          detailsView.setVisibility(if(category == FileCategory.directory()) View.GONE else View.VISIBLE)
        }
        // The ViewIds.done tag marks a view whose fonts are already set. The typeface is applied
        // once per inflated view rather than on every recycle.
        val firstBind : Boolean
        if(convertView == null) {
          firstBind = true
        }else{
          val tag : Boolean = ((rowView.getTag(ViewIds.done)) as? Boolean) ?: false
          firstBind = !tag
        }
        if(firstBind) {
          val typeface : Typeface = app.getTypeface(Typefaces.ROBOTO_CONDENSED)
          labelTextView.setTypeface(typeface)
          if(dateView != null) {
            dateView.setTypeface(typeface)
          }
          if(sizeView != null) {
            sizeView.setTypeface(typeface)
          }
          if(pathView != null) {
            pathView.setTypeface(typeface)
          }
          rowView.setTag(ViewIds.done, true)
        }
        val isGrid : Boolean
        val isList : Boolean
        if(displayAs != Plugin.DISPLAY_AS_GRID && displayAs != Plugin.DISPLAY_AS_SEARCH_GRID) {
          isGrid = false
        }else{
          isGrid = true
        }
        if(displayAs != Plugin.DISPLAY_AS_LIST && displayAs != Plugin.DISPLAY_AS_SEARCH_LIST) {
          isList = false;
        }else{
          isList = true
        }
        // Directories and anything that is not a FileInfo, which here means mount entries, get a
        // fixed icon and no date or size. Only plain files take the else branch, which fills in
        // details and a type icon.
        if(category == FileCategory.directory() || item !is FileInfo) {
          val iconId : Int
          if(item is MountEntry) {
            val background : Int = if(isList) Drawables.ROW else Drawables.CELL
            // The background_optimizer tag records which background is applied, so a recycled view
            // showing the same kind of item skips setBackgroundDrawable.
            if(rowView.getTag(ViewIds.background_optimizer) != background) {
              rowView.setBackgroundDrawable(app.getDrawableOrd(background))
              rowView.setTag(ViewIds.background_optimizer, background)
            }
            val mountType : MountPointType? = (item as MountEntry).category
            if(mountType == MountPointType.FILESYSTEM) {
              iconId = Drawables.IC_FILESYSTEM
            }else if(mountType == MountPointType.DEVICE_STORAGE) {
              iconId = Drawables.IC_DEVICE
            }else if(mountType == MountPointType.EXTERNAL_SDCARD) {
              iconId = Drawables.IC_SDCARD
            }else if(mountType == MountPointType.USB_STORAGE) {
              iconId = Drawables.IC_USB;
            }else{
              throw IllegalArgumentException()
            }
            // The image_optimizer tag on the icon view holds the drawable id shown. When the id
            // changes in a grid, the three thumbnail tags are cleared and the top padding reset,
            // so no thumbnail state from a previous file stays on a cell that now shows a fixed
            // icon.
            if(thumbView.getTag(ViewIds.image_optimizer) != iconId) {
              if(isGrid) {
                rowView.setTag(ViewIds.image_thumbnail, null)
                rowView.setTag(ViewIds.image_thumbnail_extra, null)
                rowView.setTag(ViewIds.image_thumbnail_pos, null)
                if(thumbView.getPaddingTop() > 0) {
                  thumbView.setPadding(0, 0, 0, 0)
                }
              }
              thumbView.setImageDrawable(app.getDrawable(iconId, iconSize))
              thumbView.setTag(ViewIds.image_optimizer, iconId)
            }else if(isGrid) {
              rowView.setTag(ViewIds.image_thumbnail, null)
              rowView.setTag(ViewIds.image_thumbnail_extra, null)
              rowView.setTag(ViewIds.image_thumbnail_pos, null)
            }
          }else{
            val background : Int = if(isList) Drawables.STRIPED_ROW else Drawables.STRIPED_CELL
            if(rowView.getTag(ViewIds.background_optimizer) != background) {
              rowView.setBackgroundDrawable(app.getDrawableOrd(background))
              rowView.setTag(ViewIds.background_optimizer, background)
            }
            iconId = Drawables.IC_FOLDER
            if(thumbView.getTag(ViewIds.image_optimizer) != iconId) {
              if(isGrid) {
                rowView.setTag(ViewIds.image_thumbnail, null)
                rowView.setTag(ViewIds.image_thumbnail_extra, null)
                rowView.setTag(ViewIds.image_thumbnail_pos, null)
                if(thumbView.getPaddingTop() > 0) {
                  thumbView.setPadding(0, 0, 0, 0)
                }
              }
              thumbView.setImageDrawable(app.getDrawable(iconId, iconSize))
              thumbView.setTag(ViewIds.image_optimizer, iconId)
            }else if(isGrid) {
              rowView.setTag(ViewIds.image_thumbnail, null)
              rowView.setTag(ViewIds.image_thumbnail_extra, null)
              rowView.setTag(ViewIds.image_thumbnail_pos, null)
            }
          }
        }else{
          val background : Int
          // Files whose category equals FileCategory.alternate() get the striped alternate
          // backgrounds. Other files get the plain row or cell.
          if(category == FileCategory.alternate() && isList) {
            background = Drawables.STRIPED_ALTERNATE_ROW
          }else if(category == FileCategory.alternate()) {
            background = Drawables.STRIPED_ALTERNATE_CELL
          }else if(isList) {
            background = Drawables.ROW
          }else{
            background = Drawables.CELL
          }
          if(rowView.getTag(ViewIds.background_optimizer) != background) {
            rowView.setBackgroundDrawable(app.getDrawableOrd(background))
            rowView.setTag(ViewIds.background_optimizer, background)
          }
          if(sizeView != null) {
            sizeView.setText((item as FileInfo).displayLength)
          }
          if(dateView != null) {
            dateView.setText((item as FileInfo).time.formatDate())
          }
          // The thumbnail tags (media type, URI and list position) are written only when the
          // cell's stored URI differs from this one. Rebinding the same file in a grid therefore
          // leaves its icon and tags untouched.
          if(isGrid && uri != rowView.getTag(ViewIds.image_thumbnail_extra)) {
            rowView.setTag(ViewIds.image_thumbnail, UriUtils.instance.getMediaType(uri))
            rowView.setTag(ViewIds.image_thumbnail_extra, uri)
            rowView.setTag(ViewIds.image_thumbnail_pos, position)
            val iconId : Int = app.getFileIconResOrd(uri)
            if(thumbView.getTag(ViewIds.image_optimizer) != iconId) {
              // The isGrid check inside is always true on this branch and always false on the list
              // branch below, so padding is reset only in grid mode.
              if(isGrid && thumbView.getPaddingTop() > 0) {
                thumbView.setPadding(0, 0, 0, 0)
              }
              thumbView.setImageDrawable(app.getDrawable(iconId, iconSize))
              thumbView.setTag(ViewIds.image_optimizer, iconId)
            }
          }else if(isList) {
            val iconId : Int = app.getFileIconResOrd(uri)
            if(thumbView.getTag(ViewIds.image_optimizer) != iconId) {
              if(isGrid && thumbView.getPaddingTop() > 0) {
                thumbView.setPadding(0, 0, 0, 0)
              }
              thumbView.setImageDrawable(app.getDrawable(iconId, iconSize))
              thumbView.setTag(ViewIds.image_optimizer, iconId)
            }
          }
        }
        val thumbnailView : View? = rowView.findViewById<View>(ViewIds.thumb)
        if(thumbnailView != null) {
          // A new DropdownClickListener is attached on each bind, so the thumb view always refers
          // to the item currently shown rather than the one it was inflated for.
          thumbnailView.setOnClickListener(DropdownClickListener(item, thumbnailView))
        }
        // Mount entries show a localized name chosen by their mount type, and an unknown type
        // throws. Files show the last URI segment. If the query carries "softlink", or failing
        // that "hardlink", its value is shown as the link target.
        if(item is MountEntry) {
          val nameRes : Int
          val mountType : MountPointType? = (item as MountEntry).category
          if(mountType == MountPointType.FILESYSTEM) {
            nameRes = ResourceIds.filesystem
          }else if(mountType == MountPointType.DEVICE_STORAGE) {
            nameRes = ResourceIds.device_storage
          }else if(mountType == MountPointType.EXTERNAL_SDCARD) {
            nameRes = ResourceIds.external_sdcard
          }else if(mountType == MountPointType.USB_STORAGE) {
            nameRes = ResourceIds.usb_mass_storage
          }else{
            throw IllegalArgumentException()
          }
          labelTextView.setText(nameRes)
        }else{
          val query : Map<String, String>? = UriUtils.instance.parseQuery(uri)
          val link : String? = (query?.let { it.get("softlink")?:it.get("hardlink") })
          labelTextView.setText(UriUtils.instance.getLastSegment(uri))
          if(link != null) {
            labelTextView.setLink(link)
          }
        }
        if(pathView != null) {
          pathView.setText(UriUtils.instance.getDecodedPath(uri))
        }
      }
      return rowView
    }
    /**
     * The returned type must match the layout choice in getView, or recycled views would carry the
     * wrong layout. Any item that is not a Label, MountEntry or FileInfo throws.
     */
    override fun getViewType(item : Any, displayAs : Byte) : Int {
      if(item is Label) {
        return Plugin.VIEW_TYPE_LABEL
      }
      if(item is MountEntry) {
        return Plugin.VIEW_TYPE_SIMPLE
      }
      if(item !is FileInfo) {
        throw UnsupportedOperationException()
      }
      if(displayAs == Plugin.DISPLAY_AS_SEARCH_GRID || displayAs == Plugin.DISPLAY_AS_SEARCH_LIST) {
        return Plugin.VIEW_TYPE_COMPLEX
      }
      return Plugin.VIEW_TYPE_NORMAL
    }
    /**
     * Each search adapter gets a fresh SearchItem id from the shared counter and the root URI that
     * it searches under.
     */
    override fun createSearchAdapter(adapter : ListAdapter?, rootUri : String, stackId : Int, displayAs : Byte, sortBy : Byte) : ListAdapter {
      return SearchItemAdapter(this, adapter, SearchItem(getId().incrementAndGet(), rootUri), stackId, displayAs, sortBy)
    }
    /**
     * Builds the searchlist command and returns it inside a SearchTask for the caller to run. A
     * different adapter type gets a no-op Runnable. Clearing the adapter is posted to
     * FileBrowserInstance.handler before the task is built.
     */
    override fun search(adapter : ListAdapter, rootUri : String, constraint : String, isCaseSensitive : Boolean, searchTextInFile : Boolean, minSize : Long, maxSize : Long, from : Long, to : Long) : Runnable {
      if(adapter !is SearchItemAdapter) {
        return Runnable { }
      }
      FileBrowserInstance.handler.post(Runnable(ClearSearchAdapterAction(adapter)));
      val path : String? = UriUtils.instance.getDecodedPath(rootUri)
      val buffer : StringBuilder = StringBuilder()
      // Without case sensitivity, the lowercased text is encoded first and the uppercased text
      // follows after a space. For "a" the argument is "00000061 00000041", and with case
      // sensitivity it is just "00000061".
      val input : String = if(isCaseSensitive) constraint else constraint.toLowerCase()
      // The constraint is passed as hex-encoded UTF-32BE bytes
      for(value : Byte in input.toByteArray(Charsets.UTF_32BE)) {
        // Masking with 0xff turns a signed byte into 0 to 255, and the zero pad keeps every byte
        // at two hex digits. For example, byte 10 becomes "0a".
        var hex : String = Integer.toHexString(value.toInt() and 0xff).toLowerCase()
        if(hex.length == 1) {
          buffer.append('0')
        }
        buffer.append(hex)
      }
      if(!isCaseSensitive) {
        buffer.append(' ')
        for(value : Byte in constraint.toUpperCase().toByteArray(Charsets.UTF_32BE)) {
          var hex : String = Integer.toHexString(value.toInt() and 0xff).toLowerCase()
          if(hex.length == 1) {
            buffer.append('0')
          }
          buffer.append(hex)
        }
      }
      // The helper path and quoted root path are prepended last, so the command reads "searchlist
      // 'path' hex [hex]".
      buffer.insert(0, "${RootShell.executablePath}searchlist ${quote(path)} ")
      val command : String = buffer.toString()
      return Runnable(SearchTask(this, command, adapter))
    }
    override fun createPreferences(uri : String, preferenceScreen : PreferenceScreen?) : List<*> {
      throw UnsupportedOperationException()
    }
    /**
     * Routes deletion by the plugin that owns the first URI. When that plugin is another one, the
     * whole collection goes to it, even if later URIs belong elsewhere. An empty collection gives
     * EmptyDeletion, and an unowned URI throws.
     */
    override fun delete(uris : Collection<*>, recursive : Boolean) : Any? {
      if(uris.isEmpty()) {
        return EmptyDeletion();
      }
      val name : String = uris.iterator().next() as String;
      val plugin : Plugin? = PluginRegistry.instance.findPlugin(name)
      if(plugin == null) {
        throw RuntimeException("No plugin for ${name}")
      }
      return if(plugin != this) plugin.delete(uris, recursive) else DeleteFilesTask(this, uris as Collection<String>, recursive);
    }
    override fun execute(view : View, item : Any, adapter : ListAdapter) {
      throw UnsupportedOperationException()
    }
    /**
     * The new directory's path ends in '/', so the returned URI is a directory URI. rootUri must
     * decode to a path that already ends in a separator, since the name is appended directly.
     */
    override fun mkdir(rootUri : String, name : String) : String? {
      val path : String = "${UriUtils.instance.getDecodedPath(rootUri)}${name}/"
      RootShell.runCommand("mkdir ${quote(path)}")
      MediaFileIndex.addFile(app, UriUtils.buildUri("file", null, path))
      return UriUtils.instance.buildUri("file", null, path)
    }
    /**
     * Redirecting /dev/null through the shell creates an empty file, or truncates an existing one.
     * Any stderr output gives null and the index is not updated.
     */
    override fun mkfile(rootUri : String, name : String) : String? {
      val path : String = UriUtils.instance.getDecodedPath(rootUri) + name
      val result : ProcessResult? = RootShell.runCommand("cat /dev/null > ${quote(path)}")
      if(result == null || result.err.isNotEmpty()) {
        return null
      }
      MediaFileIndex.addFile(app, UriUtils.buildUri("file", null, path))
      return UriUtils.instance.buildUri("file", null, path)
    }
    /**
     * Copies a local file into the target folder by streaming it with cat. The target URI is the
     * parent URI plus the encoded file name. Any exception is logged and gives null.
     */
    override fun paste(id : Long, stackId : Int, file : File, targetParentUri : String, fileName : String, sourceUriToDelete : String?) : String? {
      var targetUri : String? = targetParentUri + Uri.encode(fileName)
      val targetPath : String = UriUtils.instance.getDecodedPath(targetUri)!!
      try {
        val srcPath : String = file.path
        val infos : List<*> = ShellFileLister.instance.listFilesAt(getId(), srcPath);
        val count : Int = infos.size;
        // With exactly one listing match for the source, the stream goes through the "to" helper
        // together with the source's modification time in seconds. For example, lastModified 5000
        // ms gives 5. Otherwise a plain redirect writes the target.
        val result : ProcessResult? = if(count == 1) {
          val timestamp : Long = (infos.get(0) as FileInfo).lastModified / 1000L
          RootShell.runCommand("cat ${quote(srcPath)} | ${RootShell.executablePath}to ${quote(targetPath)} ${timestamp}")
        }else{
          RootShell.runCommand("cat ${quote(srcPath)} > ${quote(targetPath)}")
        }
        // Only a null result stops here. A result with stderr output still returns the target but
        // leaves the source in place.
        if(result == null) {
          return null
        }
        if(sourceUriToDelete != null && result.err.isEmpty()) {
          PluginRegistry.instance.findPlugin(sourceUriToDelete)?.rm(sourceUriToDelete, false);
        }
        MediaFileIndex.addFile(app, targetUri!!);
      }catch(e : Exception) {
        Logger.instance.error(null, "Paste failed for ${targetUri}.")
        targetUri = null
      }
      return targetUri
    }
    /**
     * Copies or moves sourceUri into the target folder. The target's plugin supplies the
     * destination URI, either an existing file or a newly created empty one. Progress is reported
     * through processUpdt before the transfer starts. Returns the destination URI, or null when no
     * command result came back.
     */
    override fun paste(id : Long, stackId : Int, sourceUri : String, targetParentUri : String, fileName : String, cut : Boolean) : String? {
      val plugin : Plugin? = PluginRegistry.instance.findPlugin(targetParentUri);
      if(plugin == null) {
        return null
      }
      var dst : String? = plugin.exists(targetParentUri, fileName)
      if(dst == null) {
        dst = plugin.mkfile(targetParentUri, fileName)
      }
      if(dst == null) {
        return null
      }
      val src : String = UriUtils.instance.getDecodedPath(sourceUri)!!
      val out : String = UriUtils.instance.getDecodedPath(dst)!!
      app.processUpdt(id, hashMapOf("sourceUri" to sourceUri), stackId)
      if(cut) {
        // With cut set, the move helper is tried first. A null result counts as one error,
        // otherwise the count of stderr lines is used.
        val result : ProcessResult? = RootShell.runCommand("${RootShell.executablePath}move ${quote(src)} ${quote(out)}")
        var errors : Int
        if(result == null) {
          errors = 1
        }else{
          errors = result.err.size;
        }
        if(errors > 0) {
          // Move failed: fall back to copy and delete
          val infos : List<*> = ShellFileLister.instance.listFilesAt(getId(), src)
          val size : Int = infos.size
          val result2 : ProcessResult? = if(size == 1) {
            val mtime : Long = (infos.get(0) as FileInfo).lastModified / 1000L
            RootShell.runCommand("cat ${quote(src)} | ${RootShell.executablePath}to ${quote(out)} ${mtime}")
          }else{
            RootShell.runCommand("cat ${quote(src)} > ${quote(out)}")
          }
          logResult(result2)
          if(result2 == null) {
            dst = null
          }else{
            // The source is deleted only after a clean copy, and it is removed from the index only
            // after a clean delete, so a failed step leaves the source in place and indexed.
            if(result2.err.isEmpty()) {
              MediaFileIndex.addFile(app, dst)
              val result3 : ProcessResult? = RootShell.runCommand("${RootShell.executablePath}delete ${quote(src)}")
              if(result3 != null && result3.err.isEmpty()) {
                MediaFileIndex.removeFile(app, sourceUri)
              }
            }
          }
        }else{
          MediaFileIndex.addFile(app, dst)
          MediaFileIndex.removeFile(app, sourceUri)
        }
      }else{
        // The read command is a template. %1s is the helper directory, and %2s, when present, is a
        // pipe that the source's plugin writes into.
        val readCommand : Pair<String, Long> = ShellFileLister.getReadCommandWithTime(getId(), sourceUri, null)
        val cmd : String = readCommand.first
        val lastModified : Long = readCommand.second
        var command : String = cmd.replace("%1s", RootShell.executablePath!!)
        if(command.contains("%2s")) {
          var uri : String = sourceUri
          val index : Int = uri.indexOf("*/")
          if(index >= 0) {
            uri = uri.substring(0, index)
          }
          val mime : String? = MimeTypeRegistry.getFileExtension(uri)
          val tmp : File = RootShell.createPipe(mime)
          PluginRegistry.instance.pipeOut(tmp, uri)
          command = command.replace("%2s", tmp.path)
        }
        if(UriUtils.instance.getScheme(dst) == "file") {
          val result : ProcessResult? = if(lastModified > 0L) {
            RootShell.runCommand("${command} | ${RootShell.executablePath}to ${quote(out)} ${lastModified / 1000L}")
          }else{
            RootShell.runCommand("${command} > ${quote(out)}")
          }
          logResult(result)
          if(result == null) {
            dst = null
          }
        }else{
          val tmp : File = RootShell.createPipe(MimeTypeRegistry.getFileExtension(dst))
          // The pipe file carries the source's modification time, and the "to" helper also
          // receives it in seconds when the time is positive.
          tmp.setLastModified(lastModified)
          PluginRegistry.instance.pipeIn(tmp, dst, true)
          val result : ProcessResult? = if(lastModified > 0L) {
            RootShell.runCommand("${command} | ${RootShell.executablePath}to ${quote(tmp.path)} ${lastModified / 1000L}")
          }else{
            RootShell.runCommand("${command} > ${quote(tmp.path)}")
          }
          logResult(result)
          if(result == null) {
            dst = null
          }
        }
      }
      return dst
    }
    /**
     * Only logs a result. A null result and stderr output both produce warnings, and the caller
     * decides the outcome.
     */
    private fun logResult(result : ProcessResult?) {
      if(result == null) {
        Logger.instance.warn(null, "Command failed")
      }else{
        if(result.err.isNotEmpty()) {
          Logger.warn(null, "Command executed with errors:\n${TextUtils.join("\n", result.err)}")
        }
      }
    }
    // Wraps a value in single quotes for the shell, escaping embedded single quotes
    private fun quote(value : String?) : String {
      // For example, O'Neil becomes 'O'\''Neil': close the quote, add an escaped quote, reopen. A
      // null value is put into the string as the text "null".
      return "'" + "${value}".replace("'", "'\\''") + "'"
    }
    override fun rename(itemUri : String, name : String) : Any? {
      return MoveFileTask(this, name, itemUri)
    }
    /**
     * The recursive form passes -f to the delete helper. The index entry is removed only when the
     * command returned with no stderr output.
     */
    override fun rm(uri : String, recursive : Boolean) {
      val path : String = UriUtils.instance.getDecodedPath(uri)!!
      val result : ProcessResult? = if(recursive) {
        RootShell.runCommand("${RootShell.executablePath}delete -f ${quote(path)}")
      }else{
        RootShell.runCommand("${RootShell.executablePath}delete ${quote(path)}")
      }
      if(result != null && result.err.isEmpty()) {
        MediaFileIndex.removeFile(app, UriUtils.buildUri("file", null, path))
      }
    }
    override fun setGroup(files : Set<*>, group : String, recursive : Boolean) {
      setOwnership("chgrp", files, group, recursive)
    }
    override fun setOwner(files : Set<*>, owner : String, recursive : Boolean) {
      setOwnership("chown", files, owner, recursive)
    }
    override fun setPermissions(files : Set<*>, octal : String, recursive : Boolean) {
      setOwnership("chmod", files, octal, recursive)
    }
    /**
     * Runs chown, chgrp or chmod once per URI, adding -R when recursive, with both the value and
     * the decoded path quoted. A null result is skipped silently. A result with stderr output has
     * its first line logged, and the loop goes on with the next URI.
     */
    private fun setOwnership(command : String, uris : Set<*>, value : String, recursive : Boolean) {
      if(uris.isEmpty()) {
        return
      }
      var errorMessage : String? = null
      for(uriObj : Any? in uris) {
        val uri : String = (uriObj).toString()
        val path : String? = UriUtils.instance.getDecodedPath(uri)
        val r : String = if(recursive) " -R" else ""
        val result : ProcessResult? = RootShell.runCommand("${command}${r} ${quote(value)} ${quote(path)}")
        if(result == null) {
          continue;
        }
        if(result.err.isEmpty()) {
          continue;
        }
        errorMessage = result.err.iterator().next();
        Logger.instance.error(null, "Error executing ${command}${r} ${value} '${path}': ${errorMessage}")
      }
    }
    /**
     * Only builds the export task. The cast assumes every element of uris is a String.
     */
    override fun zip(id : Long, stackId : Int, rootUri : String, name : String, uris : Set<*>) : Any? {
      return ExportZipTask(this, stackId, rootUri, uris as Set<String>, name, id);
    }
    /**
     * Exposes the same shared counter that getId returns.
     */
    val i : AtomicInteger get() {
      return idCounter
    }
  }  
}
