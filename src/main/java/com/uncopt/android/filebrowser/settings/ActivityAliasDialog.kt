/*
 * Shows a warning dialog about an icon change, and only when OK is pressed stores newValue as a
 * boolean in the default shared preferences under the activity alias key.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView

import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.AlertDialog

/**
 * Warns about the icon change and stores the new activity alias value when confirmed.
 */
class ActivityAliasDialog(
    context: Context,
    val newValue: Boolean
) : AlertDialog(context) {

    /**
     * The safe casts relabel the buttons only when they are TextViews; any other view keeps its
     * base label instead of throwing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (okButton as? TextView)?.setText(ResourceIds.change_icon)
        (noButton as? TextView)?.setText(ResourceIds.cancel)
        (messageView as? TextView)?.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)

    }


    override fun getTitle(): String {
        return context.getString(ResourceIds.warning)
    }

    override fun getMessage(): String? {
        return context.getString(ResourceIds.icon_change_warning)
    }

    /**
     * apply() writes asynchronously, and the safe-call chain skips the write if the preferences or
     * the editor come back null.
     */
    override fun onOkClick(view: View?) {
        PreferenceManager.getDefaultSharedPreferences(context)?.edit()
            ?.putBoolean(context.getString(ResourceIds.activity_alias_key), newValue)?.apply()
    }

}
