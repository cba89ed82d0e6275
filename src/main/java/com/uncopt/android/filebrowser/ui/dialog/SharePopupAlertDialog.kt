/*
 * Shows a "send with" chooser that lists the given ActivityKey entries through an
 * IntentMenuAdapter inside the shared list_dialog layout. The layout's checkbox is hidden here,
 * and the list gets a back-key listener and a share item-click listener, both of which are given
 * this dialog. The title string and the inflater come from the activity, while the superclass is
 * built from the separate context argument.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ListView
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.mime.ActivityKey
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.findView

class SharePopupAlertDialog(
    val fileName: String, val resolveInfos: MutableList<ActivityKey>,
    val selectedItems: ArrayList<Uri>, val activity: Activity, context: Context
) : AlertDialog(context) {

    override fun getTitle(): String {
        return activity.getString(ResourceIds.send_with)!!
    }

    /**
     * Returning null leaves the dialog without a message, so the list is its only body.
     */
    override fun getMessage(): Nothing? {
        return null
    }

    override fun createCustomView(dialogView: View?): View? {
        val inflater = LayoutInflater.from(activity)
        // The custom container supplies only layout parameters; the view is not attached, and the
        // !! throws if inflation yields null.
        val contentView: View = inflater?.inflate(
            LayoutIds.list_dialog, dialogView?.findViewById(R.id.custom) as? ViewGroup, false
        )!!
        val checkBox = contentView.findView(ViewIds.dialog_check) as CheckBox
        // The checkbox from the shared layout is removed from display and layout, and it is not
        // passed to the click listener.
        checkBox.visibility = View.GONE
        val listView = contentView.findView(ViewIds.dialog_list) as ListView
        val adapter = IntentMenuAdapter(activity, resolveInfos)
        listView.setSelector(DrawableIds.transparent)
        listView.setBackgroundResource(DrawableIds.transparent)
        listView.setAdapter(adapter)
        listView.setOnKeyListener(BackKeyListener(listView, this))
        listView.setOnItemClickListener(ShareItemClickListener(this, listView, this))
        return contentView
    }

}
