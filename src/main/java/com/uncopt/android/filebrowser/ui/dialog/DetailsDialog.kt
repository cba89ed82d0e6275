/*
 * Shows the details of one FileInfo in an AlertDialog. createCustomView inflates the details
 * layout and fills in the name, date and mode string. A directory gets FileSizeQuery scheduled on
 * TaskExecutor with size callbacks. A readable file shows its length at once and gets
 * FileHashQuery scheduled, and the md5 row is hidden in every other case. The Runnable returned by
 * scheduling goes to DismissListener. popupCopy builds a small popup over a text view, keeps it in
 * mPopup and passes it to PopupReleaseListener.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.uncopt.TaskRunner
import com.uncopt.android.DismissPopupWindow
import com.uncopt.android.findView
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent
import com.uncopt.android.filebrowser.pro.Color2 as ColorIds
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.format.formatDate
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.uri.UriUtils

class DetailsDialog(val fileInfo: FileInfo) : AlertDialog(FileBrowserInstance.instance.activity) {
  /**
   * Written only by popupCopy; stays null until that method runs.
   */
  var mPopup: PopupWindow? = null
  override fun getTitle(): String {
    return getContext().getString(ResourceIds.details)
  }

  override fun getMessage(): Nothing? {
    return null
  }

  override fun createCustomView(dialogView: View?): View? {
    val browser = FileBrowserInstance.instance.context
    val inflater = LayoutInflater.from(browser)
    val resource = LayoutIds.details
    // The custom container is used only as the parent for layout params; attachToRoot is false, so
    // the inflated view is returned unattached.
    val customView = dialogView?.findViewById(android.R.id.custom) as? ViewGroup
    val root = inflater.inflate(resource, customView, false)
    val fvName = root.findView(ViewIds.file_name) as TextView
    fvName.setOnLongClickListener(CopyOnLongClickListener(this, fvName))
    fvName.setOnKeyListener(PopupKeyListenerB(this, fvName))
    fvName.text = UriUtils.getLastSegment(fileInfo.toString())
    val fvLastModifiedDate = root.findView(ViewIds.last_modification_date) as TextView
    fvLastModifiedDate.text = fileInfo.lastModified.formatDate()
    val fvPermissions = root.findView(ViewIds.file_permissions) as TextView
    fvPermissions.text = fileInfo.modeStr
    val fvSize = root.findView(ViewIds.file_size) as TextView
    val fvSizeDetails = root.findView(ViewIds.file_size_details) as TextView
    val fileMd5Container = root.findView<View>(ViewIds.file_md5_container)
    // Stays null when the file is unreadable, so DismissListener then receives null.
    var cancellable: Runnable? = null
    // Directories get their size text from the scheduled callbacks; regular files set it directly
    // from displayLength below.
    if (fileInfo.isDirectory()) {
      fileMd5Container.visibility = View.GONE
      cancellable = TaskExecutor.schedule(
        FileSizeQuery(this),
        onSuccess = StatsTextUpdater(fvSizeDetails, browser, fvSize),
        onFailure = TextClearer(fvSize)
      )
    } else {
      fvSizeDetails.visibility = View.GONE
      // Hashing is only scheduled for readable files; otherwise no background work is started.
      if (fileInfo.canRead()) {
        fileMd5Container.visibility = View.VISIBLE
        val fvMd5 = root.findView(ViewIds.file_md5) as TextView
        fvMd5.setOnLongClickListener(CopyOnLongClickListener(this, fvMd5))
        fvMd5.setOnKeyListener(PopupKeyListenerA(this, fvMd5))
        fvSize.text = fileInfo.displayLength
        cancellable = TaskExecutor.schedule(
          FileHashQuery(this),
          onSuccess = TextSetter(fvMd5),
          onFailure = ClearTextAction(fvMd5)
        )
      } else fileMd5Container.visibility = View.GONE
    }
    // Replaces the params set during inflation with wrap-content and weight 1.
    root.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent, 1f)
    setOnDismissListener(DismissListener(this, cancellable))
    return root
  }

  fun popupCopy(view: TextView) {
    // DetailsPopupDismisser runs before a new popup is created and stored in mPopup.
    TaskRunner.runTask(DetailsPopupDismisser(this))
    val context = getContext()
    val popup = DismissPopupWindow(context, null, 0)
    popup.isOutsideTouchable = true
    popup.setBackgroundDrawable(context.getResources()?.getDrawable(DrawableIds.dialog))
    val resources = view.getContext()?.resources
    val metrics = resources!!.displayMetrics
    // 8dp converted to pixels, for example density 2.0 gives 16 px.
    val padding = Math.round(metrics.density * 8)
    val frame = FrameLayout(context)
    frame.setBackgroundResource(DrawableIds.stateful)
    val text = TextView(context)
    text.setPadding(padding, padding, padding, padding)
    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    text.minEms = 5
    text.setTextColor(context.getResources()?.getColorStateList(ColorIds.text))
    text.isFocusable = true
    // The label can take focus through keys, but not by touch.
    text.isFocusableInTouchMode = false
    text.setText(ResourceIds.copy)
    frame.setOnClickListener(CopyTextClickListener(view, context, popup))
    frame.addView(text, ViewGroup.LayoutParams(matchParent, wrapContent))
    popup.setContentView(frame)
    popup.setWindowLayoutMode(wrapContent, wrapContent)
    popup.setOnDismissListener(PopupReleaseListener(this, popup))
    this.mPopup = popup
    // Receives the view's x and y in window coordinates; with NO_GRAVITY, the popup opens at that
    // top-left point.
    val pos = IntArray(2)
    view.getLocationInWindow(pos)
    popup.showAtLocation(view, Gravity.NO_GRAVITY, pos[0], pos[1])
  }
}
