/*
 * Adapts an SdkPluginInfo held in mInfo to the browser's Plugin interface. Most file operations
 * (exists, listing, mkdir, mkfile, rm, ownership, permissions, preferences, execute) are forwarded
 * to mInfo, with this plugin passed along. URIs containing "*", and in browse also archives, are
 * handed to a PluginWrapper around the application's default plugin. getView and getViewType
 * choose row or cell layouts from the item's class and display mode, and cache the background,
 * icon and typeface choices in view tags so recycled views skip repeated work. UI work reaches the
 * application handler as Messages or posted Runnables, and paste copies streams through
 * TaskRunner, optionally under a Wi-Fi lock.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application
import com.uncopt.android.findView
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.preference.PreferenceScreen
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.bridge.findPlugin
import com.uncopt.android.filebrowser.bridge.getDefaultPlugin
import com.uncopt.android.filebrowser.bridge.getHandler
import com.uncopt.android.filebrowser.format.formatDate
import com.uncopt.android.filebrowser.format.formatSize
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.uri.UriType as FileCategory
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Comparator
import java.util.concurrent.atomic.AtomicInteger

/**
 * Binds one SdkPluginInfo to the host application. ctx and app are used for system services, the
 * UI handler, layouts, drawables and lookups of other plugins. The class is also registered as a
 * shared-preference listener type, but its callback is empty.
 */
class SdkPlugin(val ctx: Context, val app: Application, val i: AtomicInteger, val mInfo: SdkPluginInfo) : SharedPreferences.OnSharedPreferenceChangeListener, Plugin {
   /**
    * Root entry built once in init from mInfo.scheme through ItemBuilder and wrapped in a
    * DefaultItem. The no-item browse overload starts from it. getItem resolves the root separately
    * through mInfo.getRootItem, not through this field.
    */
   val root: Item

   /**
    * Device API level, read once at construction.
    */
   private val sdkVersion: Int

   init {
      // Runs in init because ItemBuilder receives this plugin while it is still being constructed.
      this.root = DefaultItem(ItemBuilder(this).createItem(this.mInfo.scheme, "", "root"))
      this.sdkVersion = Build.VERSION.SDK_INT
   }

   override fun getApplication(): Application {
      return this.app
   }

   override fun getContext(): Context {
      return this.ctx
   }

   override fun getId(): AtomicInteger {
      return this.i
   }

   override fun toString(): String {
      return (this.mInfo.scheme.lowercase()!! + "://list/")!!
   }

   override fun getName(): String {
      return this.mInfo.name
   }

   override fun getPackageName(): String {
      // Reports the Java package of the mInfo class, not of SdkPlugin; the !! throws if that class
      // has no package.
      return this.mInfo.javaClass.getPackage()?.getName()!!
   }

   override fun contains(uri: String): Boolean {
      return if (uri.startsWith((mInfo.scheme.lowercase() + "://")!!)) {
         // A null parameter map is read as having no bookmark key, so the URI is claimed.
         val data = UriUtils.getParameters(uri)
         if (data != null)
            !data.containsKey("bookmark")
         else
            true
      }else{
         false
      }
   }


   /**
    * Follows the Plugin contract of returning the URI itself when it exists and null otherwise. If
    * mInfo returns a null Boolean, the !! throws.
    */
   override fun exists(uri: String): String? {
      return if (!this.mInfo.exists(this, uri)!!) null else uri
   }

   /**
    * Makes sure the target exists before a PipeConnection streams into it with input(). A missing
    * target is first created with mkfile under its parent URI.
    */
   override fun pipeIn(pipe: File, uri: String, su: Boolean, fork: Boolean) {
      if (this.exists(uri) != null) {
         PipeConnection(this.ctx, this.mInfo, pipe, uri).input()
      } else {
         // Fails with a bare RuntimeException when the URI has no parent, and again below when
         // mkfile returns null.
         val parentUri = this.parentUri(uri) ?: throw RuntimeException()
         val name = UriUtils.getFileName(uri)!!
         if (this.mkfile(parentUri, name) == null) {
            throw RuntimeException()
         } else {
            PipeConnection(this.ctx, this.mInfo, pipe, uri).input()
         }
      }
   }


   /**
    * Unlike pipeIn, this makes no existence check and opens the connection in output mode at once.
    */
   override fun pipeOut(pipe: File, uri: String, su: Boolean) {
      PipeConnection(this.ctx, this.mInfo, pipe, uri).output()
   }


   /**
    * sort may be null. It is passed to mInfo.listUris as a comparator over URI strings.
    */
   override fun listFiles(uri: String, sort: Comparator<*>?): List<*>? {
      return this.mInfo.listUris(this, uri, sort as Comparator<String>?)
   }

   /**
    * Starts browsing at the root item. The display, sort and stack values appear twice because the
    * BrowseItemAdapter constructor takes them in two places.
    */
   override fun browse(displayAs: Byte, sortBy: Byte, stackId: Int): ListAdapter {
      return BrowseItemAdapter(this, sortBy, stackId, displayAs, this, root, displayAs, sortBy, stackId)
   }

   /**
    * Items whose URI UriUtils puts in the archive category, or which contain "*", are browsed by
    * the default plugin through a PluginWrapper. Any other item must be an Item, and an
    * SdkItemAdapter is built for it with mInfo.
    */
   override fun browse(item: Any, displayAs: Byte, sortBy: Byte, stackId: Int, adapter: ListAdapter?): ListAdapter {
      val uri = item.toString()
      // isPlugin is true when this plugin does not handle the listing itself and hands it off.
      val isPlugin = UriUtils.getFileCategory(uri) == FileCategory.archive() || uri.indexOf("*") != -1
      return if (isPlugin) {
         val wrapper = PluginWrapper(app.getDefaultPlugin())
         wrapper.browse(item, displayAs, sortBy, stackId, adapter)
      } else {
         // A non-Item here is rejected at once, before any adapter is built.
         if (item !is Item) {
            throw RuntimeException("The given object must be an Item")
         } else {
            SdkItemAdapter(this, item, displayAs, sortBy, stackId, mInfo)
         }
      }
   }

   /**
    * Asks the UI handler to show the dialog by sending a MESSAGE_START_FRAGMENT_DIALOG Message
    * that carries the dialog in obj. The stack id is always 0, and the dialog appears only once
    * the handler processes the message.
    */
   fun popupDialog(dialog: AlertDialog) {
      val msg = Message()
      msg.obj = dialog
      msg.what = Plugin.MESSAGE_START_FRAGMENT_DIALOG
      val data = Bundle()
      data.putInt("STACKID", 0)
      msg.data = data
      val handler = getApplication().getHandler()
      handler.sendMessage(msg)
   }

   /**
    * Opens item in a new fragment on the same stack as adapter. Sort order, display mode and stack
    * id are read from the current adapter, a PushAdapterTask goes in obj, and the source and
    * target URIs travel in the Bundle as the toString forms of the adapter and the item.
    */
   fun pushAdapter(item: Item, adapter: ListAdapter) {
      val sortBy = adapter.sortByByte()
      val displayAs = adapter.displayAsByte()
      val stackId = adapter.getStack()
      val handler = app.getHandler()
      val msg = Message()
      msg.what = Plugin.MESSAGE_START_FRAGMENT
      msg.obj = PushAdapterTask(this, stackId, sortBy, this, displayAs, item)
      val data = Bundle()
      data.putInt("STACKID", stackId)
      data.putString("sourceUri", adapter.toString())
      data.putString("targetUri", item.toString())
      msg.data = data
      handler.sendMessage(msg)
   }

   /**
    * When the URI equals the string form of mInfo's root item, that root object is returned as is;
    * any other URI is resolved by mInfo.getItem.
    */
   override fun getItem(uri: String, stackId: Int?, fast: Boolean): Any {
      val root = this.mInfo.getRootItem(this)
      return if (root.toString() != uri) this.mInfo.getItem(this, uri) else root
   }


   /**
    * Builds or reuses the list or grid view for one item. The branch is chosen by wildcard URI
    * first, then by item class: Label, DefaultItem, SimpleItem, FullItem, in that order, and any
    * other class throws. The chosen view is left in reusableView and returned.
    */
   override fun getView(item: Any, position: Int, convertView: View?, displayAs: Byte): View {
      // Reassigned in every branch to the view that is actually returned.
      var reusableView = convertView
      val uri = item.toString()
      // Wildcard URIs are drawn by the default plugin, so no tag state from this class is touched.
      if (uri.contains("*")) {
         val wrapper = PluginWrapper(app.getDefaultPlugin())
         val view = wrapper.getView(item, position, reusableView, displayAs)
         reusableView = view
      } else {
         val iconSize: Int
         // Icon size comes from the row dimension in both list modes. Both grid modes pass a fixed
         // 64 to getDrawable.
         if (displayAs != Plugin.DISPLAY_AS_GRID && displayAs != Plugin.DISPLAY_AS_SEARCH_GRID)
            iconSize = app.getDimension(Dimensions.ICON_SIZE_ROW)
         else
            iconSize = 64
         // These resource ids are used as View.setTag keys, which Android requires to be
         // application resource ids. They cache the current image identity, the current background
         // drawable, and a flag that the typeface has already been set.
         val tagOptimizeImagePool = app.getId(Ids.IMAGE_OPTIMIZER)
         val tagOptimizeBackgroundPool = app.getId(Ids.BACKGROUND_OPTIMIZER)
         val tagTypefaceTag2 = app.getId(Ids.DONE)
         val fileCategory = UriUtils.getFileCategory(uri)
         // Labels are section headers. A layout is inflated only when no recycled view is given,
         // the background is set on every call, and the name is shown uppercased.
         if (item is Label) {
            if (reusableView == null)
               reusableView = app.getLayout(Layouts.LABEL_ROW, null)
            reusableView!!.setBackgroundDrawable(app.getDrawableOrd(Drawables.HEADER_SEPARATOR))
            val holderName = reusableView.findView<View>(app.getId(Ids.ITEM_NAME))
            holderName.setTag(app.getId(Ids.FASTTEXTVIEW_TEXT), item.name.uppercase())
         } else if (item is DefaultItem) {
            val rv1: View
            // A recycled view is reused as it is, which relies on getViewType giving DefaultItem
            // the SIMPLE type so only matching layouts come back. Otherwise SIMPLE_ROW is inflated
            // in list modes and SIMPLE_CELL in grid modes.
            if (displayAs == Plugin.DISPLAY_AS_SEARCH_LIST || displayAs == Plugin.DISPLAY_AS_LIST) {
               rv1 = reusableView ?: app.getLayout(Layouts.SIMPLE_ROW, null)
            } else {
               rv1 = reusableView ?: app.getLayout(Layouts.SIMPLE_CELL, null)
            }
            if (displayAs == Plugin.DISPLAY_AS_LIST || displayAs == Plugin.DISPLAY_AS_SEARCH_LIST) {
               // The background tag holds the drawable constant last applied, so
               // setBackgroundDrawable runs only when a recycled view had a different background.
               val backgroundType = rv1.getTag(tagOptimizeBackgroundPool)
               if (backgroundType != Drawables.ROW) {
                  rv1.setBackgroundDrawable(app.getDrawableOrd(Drawables.ROW))
                  rv1.setTag(tagOptimizeBackgroundPool, Drawables.ROW)
               }
            } else {
               val backgroundType = rv1.getTag(tagOptimizeBackgroundPool)
               if (backgroundType != Drawables.CELL) {
                  rv1.setBackgroundDrawable(app.getDrawableOrd(Drawables.CELL))
                  rv1.setTag(tagOptimizeBackgroundPool, Drawables.CELL)
               }
            }

            val holderName = rv1.findView<View>(app.getId(Ids.ITEM_NAME))
            // A missing or non-Boolean tag counts as false. A fresh view therefore always gets the
            // condensed typeface, and a recycled view gets it once.
            val invalidateTypeface = reusableView == null || !(rv1.getTag(tagTypefaceTag2) as? Boolean ?: false)
            if (invalidateTypeface) {
               holderName.setTag(app.getId(Ids.FASTTEXTVIEW_TYPEFACE), app.getTypeface(Typefaces.ROBOTO_CONDENSED))
               rv1.setTag(tagTypefaceTag2, true)
            }
            holderName.setTag(app.getId(Ids.FASTTEXTVIEW_TEXT), this.mInfo.name)
            val holderIcon = rv1.findView<ImageView>(app.getId(Ids.ITEM_ICON))
            // Only a tag equal to IC_SDK skips this block. When the plugin supplies its own
            // resource or bitmap, the tag stored below differs from IC_SDK, so the icon is set
            // again on each bind.
            if (holderIcon.getTag(tagOptimizeImagePool) != Drawables.IC_SDK) {
               val bitmap = this.mInfo.getBitmap()
               if (bitmap == null) {
                  // A drawable resource of 0 means the plugin has none, and the generic IC_SDK
                  // icon is used in its place.
                  var icn = this.mInfo.getDrawableRes()
                  if (icn == 0)
                     icn = Drawables.IC_SDK
                  holderIcon.setImageDrawable(app.getDrawable(icn, iconSize))
                  holderIcon.setTag(tagOptimizeImagePool, icn)
               } else {
                  holderIcon.setImageBitmap(bitmap)
                  // The tag keeps the bitmap id that mInfo reports for this plugin, not the bitmap
                  // itself.
                  holderIcon.setTag(tagOptimizeImagePool, this.mInfo.getBitmapId(this))
               }
            }
            reusableView = rv1
         } else if (item is SimpleItem) {
            val sdkItem = item
            val rv: View
            // Only the two list and two grid modes are valid; any other byte throws
            // IllegalArgumentException.
            when (displayAs) {
               Plugin.DISPLAY_AS_LIST -> rv = app.getLayout(Layouts.NORMAL_ROW, null)
               Plugin.DISPLAY_AS_SEARCH_LIST -> rv = app.getLayout(Layouts.COMPLEX_ROW, null)
               Plugin.DISPLAY_AS_GRID -> rv = app.getLayout(Layouts.NORMAL_CELL, null)
               Plugin.DISPLAY_AS_SEARCH_GRID -> rv = app.getLayout(Layouts.COMPLEX_CELL, null)
               else -> throw IllegalArgumentException()
            }
            bindSimpleLayout(sdkItem, uri, fileCategory, rv, reusableView, displayAs, position, iconSize, tagOptimizeImagePool, tagOptimizeBackgroundPool, tagTypefaceTag2)
            reusableView = rv
         } else {
            // The checks run in order: Label, DefaultItem, SimpleItem, then FullItem. An item
            // matching an earlier class never reaches this branch, and an item matching none
            // throws here.
            if (item !is FullItem)
               throw UnsupportedOperationException()
            val rv: View
            when (displayAs) {
               Plugin.DISPLAY_AS_LIST -> rv = app.getLayout(Layouts.NORMAL_ROW, null)
               Plugin.DISPLAY_AS_SEARCH_LIST -> rv = app.getLayout(Layouts.COMPLEX_ROW, null)
               Plugin.DISPLAY_AS_GRID -> rv = app.getLayout(Layouts.NORMAL_CELL, null)
               Plugin.DISPLAY_AS_SEARCH_GRID -> rv = app.getLayout(Layouts.COMPLEX_CELL, null)
               else -> throw IllegalArgumentException()
            }
            bindFullLayout(item, uri, fileCategory, rv, reusableView, displayAs, position, iconSize, tagOptimizeImagePool, tagOptimizeBackgroundPool, tagTypefaceTag2)
            // Tapping the THUMB view calls getSize on the item. The cast to Item is checked only
            // when the view is clicked.
            val computeSize = rv.findView<View>(app.getId(Ids.THUMB))
            computeSize.setOnClickListener(object : View.OnClickListener {
               override fun onClick(v: View) {
                  getSize(item as Item)
               }
            })
            val holderName = rv.findView<View>(app.getId(Ids.ITEM_NAME))
            // Runs after bindFullLayout, so the displayed name is the file name taken from the
            // URI.
            holderName.setTag(app.getId(Ids.FASTTEXTVIEW_TEXT), UriUtils.getFileName(uri))
            reusableView = rv
         }
      }

      // Every branch assigns a view or throws, so the !! does not fail on the paths above.
      return reusableView!!
   }

   /**
    * Fills one SimpleItem view. It sets the background by file category, then the folder icon,
    * drawable resource or bitmap icon, then size and date text and the name. Thumbnail bookkeeping
    * tags are kept only in grid modes.
    */
   private fun bindSimpleLayout(sdkItem: SimpleItem, uri: String, fileCategory: Int, rv: View, reusableView1: View?, displayAs: Byte, position: Int, iconSize: Int, tagOptimizeImagePool: Int, tagOptimizeBackgroundPool: Int, tagTypefaceTag2: Int) {
      val holderName = rv.findView<View>(app.getId(Ids.ITEM_NAME))

      val holderSizeView = rv.findView<View>(app.getId(Ids.ITEM_SIZE))

      val holderDateView = rv.findView<View>(app.getId(Ids.ITEM_DATE))


      val holderDetailView = rv.findView<View>(app.getId(Ids.ITEM_DETAILS))

      // PATH_NAME is optional. A layout without it yields null, and the typeface step skips it.
      val pathName = rv.findViewById(app.getId(Ids.PATH_NAME)) as? View


      // The typeface goes on every text holder in one pass, and the flag tag then stops repeats on
      // the same view.
      val invalidateTypeInternal = reusableView1 == null || !(rv.getTag(tagTypefaceTag2) as? Boolean ?: false)
      if (invalidateTypeInternal) {
         val tf = app.getTypeface(Typefaces.ROBOTO_CONDENSED)
         (holderName).setTag(app.getId(Ids.FASTTEXTVIEW_TYPEFACE), tf)
         (holderSizeView).setTag(app.getId(Ids.FASTTEXTVIEW_TYPEFACE), tf)
         (holderDateView).setTag(app.getId(Ids.FASTTEXTVIEW_TYPEFACE), tf)

         if (pathName != null)
            (pathName).setTag(app.getId(Ids.FASTTEXTVIEW_TYPEFACE), tf)
         rv.setTag(tagTypefaceTag2, true)
      }


      // For the four valid modes exactly one of computeSize (grid) and showSizeAndDate (list) is
      // true. Grid mode records thumbnail tags; list mode clears them.
      val computeSize = displayAs == Plugin.DISPLAY_AS_GRID || displayAs == Plugin.DISPLAY_AS_SEARCH_GRID
      val holderIcon: ImageView

      val showSizeAndDate = displayAs == Plugin.DISPLAY_AS_LIST || displayAs == Plugin.DISPLAY_AS_SEARCH_LIST
      // Three tags on the root view: whether the entry can be refreshed (0 or 1), the URI it was
      // recorded for, and the adapter position. They are set to null when no thumbnail is tracked.
      val tagOptimizeThumbnailPool = getApplication().getId(Ids.IMAGE_THUMBNAIL)
      val tagOptimizeThumbnailUri = getApplication().getId(Ids.IMAGE_THUMBNAIL_EXTRA)
      val tagOptimizeThumbnailLoadedPool = getApplication().getId(Ids.IMAGE_THUMBNAIL_POS)
      // The item URI serves as the key compared against the stored thumbnail URI tag.
      val mime = uri

      // Directories clear all thumbnail tags, use the striped background, hide the details block
      // and always show the folder icon.
      if (fileCategory == FileCategory.directory()) {
         // it's a directory
         rv.setTag(tagOptimizeThumbnailPool, null)
         rv.setTag(tagOptimizeThumbnailUri, null)
         rv.setTag(tagOptimizeThumbnailLoadedPool, null)
         if (showSizeAndDate) {
            val backgroundType = rv.getTag(tagOptimizeBackgroundPool)
            if (backgroundType != Drawables.STRIPED_ROW) {
               rv.setBackgroundDrawable(app.getDrawableOrd(Drawables.STRIPED_ROW))
               rv.setTag(tagOptimizeBackgroundPool, Drawables.STRIPED_ROW)
            }
         } else {
            val backgroundType = rv.getTag(tagOptimizeBackgroundPool)
            if (backgroundType != Drawables.STRIPED_CELL) {
               rv.setBackgroundDrawable(app.getDrawableOrd(Drawables.STRIPED_CELL))
               rv.setTag(tagOptimizeBackgroundPool, Drawables.STRIPED_CELL)
            }
         }
         holderDetailView.visibility = View.GONE

         holderIcon = rv.findView<ImageView>(app.getId(Ids.ITEM_ICON))
         if (holderIcon.getTag(tagOptimizeImagePool) != Drawables.IC_FOLDER) {
            holderIcon.setImageDrawable(app.getDrawable(Drawables.IC_FOLDER, iconSize))
            holderIcon.setTag(tagOptimizeImagePool, Drawables.IC_FOLDER)
         }
      } else {
         // Archives get the alternate striped background. Other files get the plain ROW or CELL
         // background for the mode.
         if (fileCategory == FileCategory.archive()) {
            // use the alternate background
            if (showSizeAndDate) {
               val backgroundType = rv.getTag(tagOptimizeBackgroundPool)
               if (backgroundType != Drawables.STRIPED_ALTERNATE_ROW) {
                  rv.setBackgroundDrawable(app.getDrawableOrd(Drawables.STRIPED_ALTERNATE_ROW))
                  rv.setTag(tagOptimizeBackgroundPool, Drawables.STRIPED_ALTERNATE_ROW)
               }
            } else {
               val backgroundType = rv.getTag(tagOptimizeBackgroundPool)
               if (backgroundType != Drawables.STRIPED_ALTERNATE_CELL) {
                  rv.setBackgroundDrawable(app.getDrawableOrd(Drawables.STRIPED_ALTERNATE_CELL))
                  rv.setTag(tagOptimizeBackgroundPool, Drawables.STRIPED_ALTERNATE_CELL)
               }
            }
         } else if (showSizeAndDate) {
            val backgroundType = rv.getTag(tagOptimizeBackgroundPool)
            if (backgroundType != Drawables.ROW) {
               rv.setBackgroundDrawable(app.getDrawableOrd(Drawables.ROW))
               rv.setTag(tagOptimizeBackgroundPool, Drawables.ROW)
            }
         } else {
            val backgroundType = rv.getTag(tagOptimizeBackgroundPool)
            if (backgroundType != Drawables.CELL) {
               rv.setBackgroundDrawable(app.getDrawableOrd(Drawables.CELL))
               rv.setTag(tagOptimizeBackgroundPool, Drawables.CELL)
            }
         }
         // A null bitmap means the icon comes from a drawable resource; otherwise the item's
         // bitmap is shown, keyed by its bitmap id.
         val bitmap = sdkItem.getBitmap()
         holderIcon = rv.findView<ImageView>(app.getId(Ids.ITEM_ICON))
         if (bitmap == null) {
            var icn = sdkItem.getDrawableRes()
            // A resource id of 0 means none and falls back to the generic file icon.
            if (icn == 0)
               icn = Drawables.IC_FILE
            // In grid mode the thumbnail tags are rewritten only when the view last held a
            // different URI, such as a recycled cell now showing another item.
            if (computeSize && rv.getTag(tagOptimizeThumbnailUri) != mime) {
               val canRefresh = UriUtils.canRefresh(mime)
               // Stores 1 when UriUtils.canRefresh accepts the URI and 0 otherwise.
               rv.setTag(tagOptimizeThumbnailPool, if (!canRefresh) 0 else 1)
               rv.setTag(tagOptimizeThumbnailUri, mime)
               rv.setTag(tagOptimizeThumbnailLoadedPool, position)
               if (holderIcon.getTag(tagOptimizeImagePool) != icn) {
                  // A positive top padding on the icon is cleared before the plain icon is set.
                  if (computeSize && holderIcon.getPaddingTop() > 0) {
                     holderIcon.setPadding(0, 0, 0, 0)
                  }
                  holderIcon.setImageDrawable(app.getDrawable(icn, iconSize))
                  holderIcon.setTag(tagOptimizeImagePool, icn)
               }
            } else if (showSizeAndDate) {
               //no thumbnail is used
               rv.setTag(tagOptimizeThumbnailPool, null)
               // List mode tracks no thumbnails, so stale tags from a previous item are cleared
               // here.
               rv.setTag(tagOptimizeThumbnailUri, null)
               rv.setTag(tagOptimizeThumbnailLoadedPool, null)
               if (holderIcon.getTag(tagOptimizeImagePool) != icn) {
                  if (computeSize && holderIcon.getPaddingTop() > 0) {
                     holderIcon.setPadding(0, 0, 0, 0)
                  }
                  if (holderIcon.getTag(tagOptimizeImagePool) != icn) {
                     if (computeSize && holderIcon.getPaddingTop() > 0) {
                        holderIcon.setPadding(0, 0, 0, 0)
                     }
                     holderIcon.setImageDrawable(app.getDrawable(icn, iconSize))
                  }
                  holderIcon.setTag(tagOptimizeImagePool, icn)
               }
            }
         } else {
            // The bitmap id is the cache key, so an unchanged id skips setImageBitmap on a reused
            // view.
            val mBitmapRev = sdkItem.getBitmapId()
            if (computeSize && rv.getTag(tagOptimizeThumbnailUri) != mime) {
               val canRefresh = UriUtils.canRefresh(mime)
               rv.setTag(tagOptimizeThumbnailPool, if (!canRefresh) 0 else 1)
               rv.setTag(tagOptimizeThumbnailUri, mime)
               rv.setTag(tagOptimizeThumbnailLoadedPool, position)
               if (holderIcon.getTag(tagOptimizeImagePool) != mBitmapRev) {
                  if (computeSize && holderIcon.getPaddingTop() > 0) {
                     holderIcon.setPadding(0, 0, 0, 0)
                  }
                  holderIcon.setImageBitmap(bitmap)
                  holderIcon.setTag(tagOptimizeImagePool, mBitmapRev)
               }
            } else if (showSizeAndDate) {
               rv.setTag(tagOptimizeThumbnailPool, null)
               rv.setTag(tagOptimizeThumbnailUri, null)
               rv.setTag(tagOptimizeThumbnailLoadedPool, null)
               if (holderIcon.getTag(tagOptimizeImagePool) != mBitmapRev) {
                  if (computeSize && holderIcon.getPaddingTop() > 0) {
                     holderIcon.setPadding(0, 0, 0, 0)
                  }
                  if (holderIcon.getTag(tagOptimizeImagePool) != mBitmapRev) {
                     if (computeSize && holderIcon.getPaddingTop() > 0) {
                        holderIcon.setPadding(0, 0, 0, 0)
                     }
                     holderIcon.setImageBitmap(bitmap)
                  }
                  holderIcon.setTag(tagOptimizeImagePool, mBitmapRev)
               }
            }
         }
         // Files show the details block, with the size formatted using the byte-unit string and
         // the time passed through formatDate.
         holderDetailView.visibility = View.VISIBLE
         holderSizeView.setTag(app.getId(Ids.FASTTEXTVIEW_TEXT), sdkItem.size.formatSize(
               app.getStr(Strings.BYTE_UNIT)))
         holderDateView.setTag(app.getId(Ids.FASTTEXTVIEW_TEXT), sdkItem.time
               .formatDate())
      }

      // For every simple item, whatever branch ran, the THUMB view and the size view end up
      // hidden, and the name is then set from sortKeyName.
      val computeDate = rv.findView<View>(app.getId(Ids.THUMB))
      computeDate.visibility = View.GONE

      holderSizeView.visibility = View.GONE

      (holderName).setTag(app.getId(Ids.FASTTEXTVIEW_TEXT), sdkItem.sortKeyName)
   }


   /**
    * Fills one FullItem view in the same order as bindSimpleLayout. It leaves the THUMB view as it
    * is, because getView attaches a click listener there; it does not set the name text, which
    * getView does afterwards; and it fills PATH_NAME from sdkItem.path when the layout has that
    * view.
    */
   private fun bindFullLayout(sdkItem: FullItem, uri: String, fileCategory: Int, rv: View, reusableView1: View?, displayAs: Byte, position: Int, iconSize: Int, tagOptimizeImagePool: Int, tagOptimizeBackgroundPool: Int, tagTypefaceTag2: Int) {
      val holderName = rv.findView<View>(app.getId(Ids.ITEM_NAME))

      val holderSizeView = rv.findView<View>(app.getId(Ids.ITEM_SIZE))

      val holderDateView = rv.findView<View>(app.getId(Ids.ITEM_DATE))


      val holderDetailView = rv.findView<View>(app.getId(Ids.ITEM_DETAILS))

      val pathName = rv.findViewById(app.getId(Ids.PATH_NAME)) as? View


      // Works the same way as the simple binder: a fresh view or a missing flag tag applies the
      // condensed typeface once.
      val invalidateTypeInternal = reusableView1 == null || !(rv.getTag(tagTypefaceTag2) as? Boolean ?: false)
      if (invalidateTypeInternal) {
         val tf = app.getTypeface(Typefaces.ROBOTO_CONDENSED)
         (holderName).setTag(app.getId(Ids.FASTTEXTVIEW_TYPEFACE), tf)
         (holderSizeView).setTag(app.getId(Ids.FASTTEXTVIEW_TYPEFACE), tf)
         (holderDateView).setTag(app.getId(Ids.FASTTEXTVIEW_TYPEFACE), tf)
         if (pathName != null)
            (pathName).setTag(app.getId(Ids.FASTTEXTVIEW_TYPEFACE), tf)
         rv.setTag(tagTypefaceTag2, true)
      }


      // Grid modes record thumbnail tags, and list modes clear them and show size and date.
      val computeSize = displayAs == Plugin.DISPLAY_AS_GRID || displayAs == Plugin.DISPLAY_AS_SEARCH_GRID
      val holderIcon: ImageView

      val showSizeAndDate = displayAs == Plugin.DISPLAY_AS_LIST || displayAs == Plugin.DISPLAY_AS_SEARCH_LIST
      val tagOptimizeThumbnailPool = app.getId(Ids.IMAGE_THUMBNAIL)
      val tagOptimizeThumbnailUri = app.getId(Ids.IMAGE_THUMBNAIL_EXTRA)
      val tagOptimizeThumbnailLoadedPool = app.getId(Ids.IMAGE_THUMBNAIL_POS)
      val mime = uri

      // Directories clear the thumbnail tags, use striped backgrounds, hide the details and show
      // the folder icon.
      if (fileCategory == FileCategory.directory()) {
         // it's a directory
         rv.setTag(tagOptimizeThumbnailPool, null)
         rv.setTag(tagOptimizeThumbnailUri, null)
         rv.setTag(tagOptimizeThumbnailLoadedPool, null)
         if (showSizeAndDate) {
            val backgroundType = rv.getTag(tagOptimizeBackgroundPool)
            if (backgroundType != Drawables.STRIPED_ROW) {
               rv.setBackgroundDrawable(app.getDrawableOrd(Drawables.STRIPED_ROW))
               rv.setTag(tagOptimizeBackgroundPool, Drawables.STRIPED_ROW)
            }
         } else {
            val backgroundType = rv.getTag(tagOptimizeBackgroundPool)
            if (backgroundType != Drawables.STRIPED_CELL) {
               rv.setBackgroundDrawable(app.getDrawableOrd(Drawables.STRIPED_CELL))
               rv.setTag(tagOptimizeBackgroundPool, Drawables.STRIPED_CELL)
            }
         }
         holderDetailView.visibility = View.GONE

         holderIcon = rv.findView<ImageView>(app.getId(Ids.ITEM_ICON))
         if (holderIcon.getTag(tagOptimizeImagePool) != Drawables.IC_FOLDER) {
            holderIcon.setImageDrawable(app.getDrawable(Drawables.IC_FOLDER, iconSize))
            holderIcon.setTag(tagOptimizeImagePool, Drawables.IC_FOLDER)
         }

      } else {
         // Archives use the alternate striped background, and other files the plain row or cell
         // background.
         if (fileCategory == FileCategory.archive()) {
            // use the alternate background
            if (showSizeAndDate) {
               val backgroundType = rv.getTag(tagOptimizeBackgroundPool)
               if (backgroundType != Drawables.STRIPED_ALTERNATE_ROW) {
                  rv.setBackgroundDrawable(app.getDrawableOrd(Drawables.STRIPED_ALTERNATE_ROW))
                  rv.setTag(tagOptimizeBackgroundPool, Drawables.STRIPED_ALTERNATE_ROW)
               }
            } else {
               val backgroundType = rv.getTag(tagOptimizeBackgroundPool)
               if (backgroundType != Drawables.STRIPED_ALTERNATE_CELL) {
                  rv.setBackgroundDrawable(app.getDrawableOrd(Drawables.STRIPED_ALTERNATE_CELL))
                  rv.setTag(tagOptimizeBackgroundPool, Drawables.STRIPED_ALTERNATE_CELL)
               }
            }
         } else if (showSizeAndDate) {
            val backgroundType = rv.getTag(tagOptimizeBackgroundPool)
            if (backgroundType != Drawables.ROW) {
               rv.setBackgroundDrawable(app.getDrawableOrd(Drawables.ROW))
               rv.setTag(tagOptimizeBackgroundPool, Drawables.ROW)
            }
         } else {
            val backgroundType = rv.getTag(tagOptimizeBackgroundPool)
            if (backgroundType != Drawables.CELL) {
               rv.setBackgroundDrawable(app.getDrawableOrd(Drawables.CELL))
               rv.setTag(tagOptimizeBackgroundPool, Drawables.CELL)
            }
         }
         val bitmap = sdkItem.getBitmap()
         holderIcon = rv.findView<ImageView>(app.getId(Ids.ITEM_ICON))
         // Drawable-resource path: resource 0 falls back to IC_FILE, and the tag stores the
         // resource id actually used.
         if (bitmap == null) {
            var icn = sdkItem.getDrawableRes()
            if (icn == 0)
               icn = Drawables.IC_FILE
            // Thumbnail tags are rewritten only when the stored URI differs from this item's URI.
            if (computeSize && rv.getTag(tagOptimizeThumbnailUri) != mime) {
               val canRefresh = UriUtils.canRefresh(mime)
               rv.setTag(tagOptimizeThumbnailPool, if (!canRefresh) 0 else 1)
               rv.setTag(tagOptimizeThumbnailUri, mime)
               rv.setTag(tagOptimizeThumbnailLoadedPool, position)
               if (holderIcon.getTag(tagOptimizeImagePool) != icn) {
                  if (computeSize && holderIcon.getPaddingTop() > 0) {
                     holderIcon.setPadding(0, 0, 0, 0)
                  }
                  if (holderIcon.getTag(tagOptimizeImagePool) != icn) {
                     if (computeSize && holderIcon.getPaddingTop() > 0) {
                        holderIcon.setPadding(0, 0, 0, 0)
                     }
                     holderIcon.setImageDrawable(app.getDrawable(icn, iconSize))
                  }
                  holderIcon.setTag(tagOptimizeImagePool, icn)
               }
            } else if (showSizeAndDate) {
               //no thumbnail is used
               rv.setTag(tagOptimizeThumbnailPool, null)
               rv.setTag(tagOptimizeThumbnailUri, null)
               rv.setTag(tagOptimizeThumbnailLoadedPool, null)
               if (holderIcon.getTag(tagOptimizeImagePool) != icn) {
                  if (computeSize && holderIcon.getPaddingTop() > 0) {
                     holderIcon.setPadding(0, 0, 0, 0)
                  }
                  if (holderIcon.getTag(tagOptimizeImagePool) != icn) {
                     if (computeSize && holderIcon.getPaddingTop() > 0) {
                        holderIcon.setPadding(0, 0, 0, 0)
                     }
                     holderIcon.setImageDrawable(app.getDrawable(icn, iconSize))
                  }
                  holderIcon.setTag(tagOptimizeImagePool, icn)
               }
            }
         } else {
            // Bitmap path: getBitmapId keys the icon tag so an unchanged bitmap is not set again.
            val mBitmapRev = sdkItem.getBitmapId()
            if (computeSize && rv.getTag(tagOptimizeThumbnailUri) != mime) {
               val canRefresh = UriUtils.canRefresh(mime)
               rv.setTag(tagOptimizeThumbnailPool, if (!canRefresh) 0 else 1)
               rv.setTag(tagOptimizeThumbnailUri, mime)
               rv.setTag(tagOptimizeThumbnailLoadedPool, position)
               if (holderIcon.getTag(tagOptimizeImagePool) != mBitmapRev) {
                  if (computeSize && holderIcon.getPaddingTop() > 0) {
                     holderIcon.setPadding(0, 0, 0, 0)
                  }
                  if (holderIcon.getTag(tagOptimizeImagePool) != mBitmapRev) {
                     if (computeSize && holderIcon.getPaddingTop() > 0) {
                        holderIcon.setPadding(0, 0, 0, 0)
                     }
                     holderIcon.setImageBitmap(bitmap)
                  }
                  holderIcon.setTag(tagOptimizeImagePool, mBitmapRev)
               }
            } else if (showSizeAndDate) {
               //no thumbnail is used
               rv.setTag(tagOptimizeThumbnailPool, null)
               rv.setTag(tagOptimizeThumbnailUri, null)
               rv.setTag(tagOptimizeThumbnailLoadedPool, null)
               if (holderIcon.getTag(tagOptimizeImagePool) != mBitmapRev) {
                  if (computeSize && holderIcon.getPaddingTop() > 0) {
                     holderIcon.setPadding(0, 0, 0, 0)
                  }
                  if (holderIcon.getTag(tagOptimizeImagePool) != mBitmapRev) {
                     if (computeSize && holderIcon.getPaddingTop() > 0) {
                        holderIcon.setPadding(0, 0, 0, 0)
                     }
                     holderIcon.setImageBitmap(bitmap)
                  }
                  holderIcon.setTag(tagOptimizeImagePool, mBitmapRev)
               }
            }
         }
         // Size and date text are set only for non-directories; directories hide the details block
         // above.
         holderDetailView.visibility = View.VISIBLE
         holderSizeView.setTag(app.getId(Ids.FASTTEXTVIEW_TEXT), sdkItem.size.formatSize( app.getStr(Strings.BYTE_UNIT)))
         holderDateView.setTag(app.getId(Ids.FASTTEXTVIEW_TEXT), sdkItem.time
               .formatDate())


      }

      // The path line appears only in layouts that contain PATH_NAME, which are looked up with a
      // nullable cast.
      if (pathName != null)
         pathName.setTag(app.getId(Ids.FASTTEXTVIEW_TEXT), sdkItem.path)
   }

   /**
    * Must agree with the layouts getView inflates so the list reuses only matching views. Labels
    * map to LABEL, SimpleItem and DefaultItem to SIMPLE, and FullItem to COMPLEX in the search
    * modes or NORMAL otherwise. Wildcard URIs take the default plugin's answer, and any other
    * class throws.
    */
   override fun getViewType(item: Any, displayAs: Byte): Int {
      val uri = item.toString()
      if (uri.indexOf("*") != -1) {
         val wrapper = PluginWrapper(app.getDefaultPlugin())
         return wrapper.getViewType(item, displayAs)
      } else {
         if (item is Label) {
            return Plugin.VIEW_TYPE_LABEL
         } else {
            if (item is SimpleItem) {
               return Plugin.VIEW_TYPE_SIMPLE
            } else if (item is FullItem) {
               return if (displayAs == Plugin.DISPLAY_AS_SEARCH_LIST || displayAs == Plugin.DISPLAY_AS_SEARCH_GRID)
                  Plugin.VIEW_TYPE_COMPLEX
               else
                  Plugin.VIEW_TYPE_NORMAL
            } else {
               if (item is DefaultItem)
                  return Plugin.VIEW_TYPE_SIMPLE
               else
                  throw UnsupportedOperationException()
            }
         }

      }
   }

   /**
    * Each call builds a new SearchItem whose first argument is i.incrementAndGet(), so every call
    * passes a new value; the search adapter is then built over it.
    */
   override fun createSearchAdapter(adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte, sortBy: Byte): ListAdapter {
      val searchItem = SearchItem(this.i.incrementAndGet(), rootUri)
      return SearchItemAdapter(this, adapter, searchItem, stackId, displayAs, sortBy)
   }

   /**
    * Only a SearchItemAdapter can be searched; any other adapter gets a Runnable that does
    * nothing. Otherwise clearing of the adapter's items is posted to the handler at once, and the
    * returned Runnable starts a SearchStarter for constraint and rootUri only when the caller runs
    * it.
    */
   override fun search(adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean, searchTextInFile: Boolean, minSize: Long, maxSize: Long, from: Long, to: Long): Runnable {
      if (adapter !is SearchItemAdapter) {
         return Runnable { }
      } else {
         app.getHandler().post(object : Runnable {
            override fun run() {
               ClearItemsAction(adapter).clearItems()
            }
         })

         return object : Runnable {
            override fun run() {
               SearchStarter(this@SdkPlugin, constraint, rootUri, adapter).startSearch()
            }
         }
      }
   }


   /**
    * Only BaseItem carries a size; any other Item reports 0.
    */
   fun getSize(item: Item): Long {
      return if (item is BaseItem) item.size else 0
   }

   /**
    * The preferences are built with the screen's context, or a null context when no screen is
    * given.
    */
   override fun createPreferences(uri: String, preferenceScreen: PreferenceScreen?): List<*> {
      return this.mInfo.createPreferences(this, preferenceScreen?.context)
   }


   override fun rm(uri: String, recursive: Boolean) {
      this.mInfo.rm(this, uri, recursive)
   }

   /**
    * Requires a current activity (the !! throws otherwise) and an item that is a FastSortItem (the
    * cast throws otherwise). mInfo returns the action to run: a RunnableOnUIThread is posted to
    * the handler, and any other Runnable runs at once on the calling thread.
    */
   override fun execute(view: View, item: Any, adapter: ListAdapter) {

      val rv = app.activity!!
      val runn = this.mInfo.execute(this, rv, item as FastSortItem, adapter)

      if (runn is RunnableOnUIThread) {
         this.runOnUIThread(runn)
      } else {
         runn.run()
      }
   }

   /**
    * Posts to the application handler and returns at once, without waiting for the runnable to
    * run.
    */
   fun runOnUIThread(runnable: Runnable) {
      app.getHandler().post(runnable)
   }

   /**
    * Delegates to mInfo, and a null result means no directory was made.
    */
   override fun mkdir(rootUri: String, name: String): String? {
      return this.mInfo.mkdir(this, rootUri, name)
   }


   /**
    * Delegates to mInfo. pipeIn treats a null result as failure.
    */
   override fun mkfile(rootUri: String, name: String): String? {
      return this.mInfo.mkfile(this, rootUri, name)
   }


   /**
    * Copies a local file to targetParentUri + fileName. If no output stream is opened or runGuarded
    * returns null, the result is null. Otherwise the source is removed if given, and the target URI
    * is returned. After an exception it is logged and null is returned. The finally block releases the
    * lock and closes both streams on every path, including the early return.
    */
   override fun paste(id: Long, stackId: Int, file: File, targetParentUri: String, fileName: String, sourceUriToDelete: String?): String? {
      // The calling thread is passed to StreamCopier along with the two streams.
      val thread = Thread.currentThread()
      var outFilePath: String? = targetParentUri + Uri.encode(fileName)
      var inps: InputStream? = null
      var outs: OutputStream? = null
      // A Wi-Fi lock is requested only when mInfo reports that it uses the internet. The safe cast
      // yields null if the service is not a WifiManager, and then no lock is taken.
      val wm = if (this.mInfo.useInternet())
         ctx.getSystemService(Context.WIFI_SERVICE) as? WifiManager
      else
         null

      val lock: WifiManager.WifiLock? = (wm?.createWifiLock("Wifi lock for " + outFilePath))

      try {
         // The lock is acquired through TaskRunner before the file is opened. The finally block
         // releases it on every exit.
         if (lock != null) TaskRunner.run(WifiLockAcquirer(lock))
         inps = FileInputStream(file)
         if (inps != null) {
            // The target is created first when absent. The mkfile result is not checked; a null
            // output stream makes the paste return null.
            if (this.exists(outFilePath!!) == null) this.mkfile(targetParentUri, fileName)
            // mInfo supplies the output stream for the encoded target URI; a null stream ends the
            // paste with a null result.
            outs = this.mInfo.createOutputStream(outFilePath)
            // A null result from runGuarded counts as a failed copy. The early return still goes
            // through the finally block.
            if (outs == null || TaskRunner.runGuarded(StreamCopier(thread, outs, inps), null) == null) {
               outFilePath = null
               return outFilePath
            }
         }
         // The source is deleted only after the copy succeeded, through whichever plugin
         // findPlugin returns for it. If no plugin matches, the source stays.
         if (sourceUriToDelete != null) {
            val plg = app.findPlugin(sourceUriToDelete)
            plg?.let { PluginWrapper(it).rm(sourceUriToDelete, false) }
         }
      } catch (e: Exception) {
         // The log tag includes the plugin name, and any exception during the copy or the delete
         // turns into a null result.
         Log.e("SDK " + this.getName(), "Could not copy and paste file " +
               outFilePath, e)
         return null
      } finally {
         // The lock is released before both streams are closed through TaskRunner, and the streams
         // may still be null if opening failed.
         if (lock != null) TaskRunner.run(WifiLockReleaser(lock))
         TaskRunner.run(InputStreamCloser(inps))
         TaskRunner.run(OutputStreamCloser(outs))
      }

      return outFilePath
   }

   /**
    * Wildcard sources are pasted by the default plugin. For other sources a FileCopyAction is run
    * through TaskRunner, and the target path built as in the file overload is returned without
    * checking the copy result.
    */
   override fun paste(id: Long, stackId: Int, sourceUri: String, targetParentUri: String, fileName: String, cut: Boolean): String? {
      if (sourceUri.indexOf("*") != -1) {
         return PluginWrapper(app.getDefaultPlugin()).paste(id, stackId, sourceUri, targetParentUri, fileName, cut)
      } else {
         val outFilePath = targetParentUri + Uri.encode(fileName)
         TaskRunner.run(FileCopyAction(this, fileName, cut, sourceUri, targetParentUri))
         return outFilePath
      }

   }


   /**
    * Returns a new RenameTask built from the plugin, the new name and the item URI; the caller
    * decides how to run it.
    */
   override fun rename(itemUri: String, name: String): Any? {
      return RenameTask(this, name, itemUri)
   }

   /**
    * The files are cast to Set<Item> without a check before being passed to mInfo, as in setOwner
    * and setPermissions below.
    */
   override fun setGroup(files: Set<*>, group: String, recursive: Boolean) {
      this.mInfo.setGroup(files as Set<Item>, group, recursive)
   }

   override fun setOwner(files: Set<*>, owner: String, recursive: Boolean) {
      this.mInfo.setOwner(files as Set<Item>, owner, recursive)
   }

   override fun setPermissions(files: Set<*>, octal: String, recursive: Boolean) {
      this.mInfo.setPermissions(files as Set<Item>, octal, recursive)
   }


   /**
    * Returns a ZipTask holding the given URIs, root, id, archive name and stack id for the caller
    * to run.
    */
   override fun zip(id: Long, stackId: Int, rootUri: String, name: String, uris: Set<*>): Any? {
      return ZipTask(this, uris, rootUri, id, name, stackId)
   }

   override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
      // An optional callback for when local preferences change
   }
}
