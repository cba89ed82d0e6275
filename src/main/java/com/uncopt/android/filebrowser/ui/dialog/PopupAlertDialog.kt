/*
 * Shows an "open with" chooser that lists the given ActivityKey entries through an
 * IntentMenuAdapter inside the shared list_dialog layout. createCustomView builds the list, wires
 * key and item-click listeners and keeps the layout's checkbox visible for the item listener.
 * onCreate then adds an overflow button with an add icon, but only for a non-null mime type other
 * than the registry default. Strings and inflation use the private context, while the superclass
 * is built from context1.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.mime.ActivityKey
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.getDrawableOrd
import com.uncopt.android.findView

class PopupAlertDialog(
    val fileName: String, val resolveInfos: MutableList<ActivityKey>,
    val mimeType: MimeType?, private val context: Context, context1: Context
) : AlertDialog(context1) {
    /**
     * Exposes the private context given to the constructor, the one used for strings and
     * inflation, not the context passed to the superclass.
     */
    val hostContext: Context get() = context

    override fun getTitle(): String {
        return context.getString(ResourceIds.open_with)!!
    }

    override fun getMessage(): String? {
        return null
    }

    override fun hideCommands(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null mime type stops here, so the overflow button is left as the layout defines it.
        mimeType ?: return
        val decorView: View? = window?.decorView
        decorView ?: return
        // the overflow button is only offered for a specific mime type
        if (mimeType == MimeTypeRegistry.defaultType) {
            return
        }
        val activity = FileBrowserInstance.activity
        val im = decorView!!.findView(ViewIds.overflow) as ImageView
        val res = getContext()?.getResources()
        // The padding is 8 density-independent pixels turned into pixels, e.g. density 2.0 gives
        // Math.round(16.0) = 16 on every side.
        val scale = res?.getDisplayMetrics()!!.density
        val padding = Math.round((8 * scale))
        im.setVisibility(View.VISIBLE)
        val drawable =
            activity.getApplication()?.getDrawableOrd(Drawables.IC_MENU_ADD)
        im.setImageDrawable(drawable)
        im.setPadding(padding, padding, padding, padding)
        // The list is looked up again from the window's decor view because the listener needs both
        // the list and the content view it sits in.
        val content = window?.decorView
        content ?: return
        val listView = content!!.findView(ViewIds.dialog_list) as ListView
        // The cast holds only if createCustomView has already set an IntentMenuAdapter on this
        // list in this window.
        val listAdapter = listView.adapter as IntentMenuAdapter
        im.setOnClickListener(OpenWithClickListener(this, listView, content, listAdapter, activity))
    }

    override fun createCustomView(dialogView: View?): View? {
        val inflater = LayoutInflater.from(context)
        // The custom container is passed only for layout parameters; attachToRoot is false, and
        // the !! throws if inflation yields null.
        val contentView: View =
            inflater?.inflate(LayoutIds.list_dialog, dialogView?.findViewById(R.id.custom) as? ViewGroup, false)!!

        val checkBox = contentView.findView(ViewIds.dialog_check) as CheckBox
        val listView = contentView.findView(ViewIds.dialog_list) as ListView

        val adapter = IntentMenuAdapter(context, resolveInfos)
        listView.setSelector(DrawableIds.transparent)
        listView.setBackgroundResource(DrawableIds.transparent)
        listView.setAdapter(adapter)
        listView.setOnKeyListener(DismissOnBackListener(listView, this))
        // The checkbox goes to the item listener, which can read it when an entry is picked.
        listView.setOnItemClickListener(PopupItemClickListener(this, listView, checkBox, this))
        return contentView
    }

}
