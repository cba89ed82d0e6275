/*
 * Backs a list of activities, each identified by a package name and an activity name, and builds
 * one row per entry showing the activity's icon and label looked up through the PackageManager.
 * Entries are appended through addInfo, which skips duplicates and refreshes attached list views.
 * getView reuses or inflates a row, picks its background by position, fills icon and label, and
 * dims the row when isEnabled reports it disabled.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.uncopt.android.findView
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.mime.ActivityKey
import com.uncopt.log.AppLog

class IntentMenuAdapter(val context: Context, val infos: MutableList<ActivityKey>) : BaseAdapter() {

    /**
     * Returning false makes list views ask isEnabled for each position instead of treating every
     * row as clickable.
     */
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun getCount(): Int {
        return infos.size
    }

    override fun getItem(position: Int): Any {
        return getInfo(position)
    }

    fun getInfo(position: Int): ActivityKey {
        return infos[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Entries count as duplicates when both package and activity names match; a duplicate returns
     * false and leaves the list unchanged, while a new entry is appended and notifyDataSetChanged
     * redraws attached views.
     */
    fun addInfo(info: ActivityKey): Boolean {
        val pkg = info.packageName
        val cls = info.activityName
        for (item in infos) {
            if (item.packageName == pkg && item.activityName == cls) {
                return false
            }
        }
        infos.add(info)
        notifyDataSetChanged()
        return true
    }

    /**
     * Returns null when getActivityInfo yields null, which getView turns into a hidden icon; a
     * NameNotFoundException is logged and replaced by a transparent drawable so the row keeps an
     * empty icon slot.
     */
    private fun loadIcon(pm: PackageManager, position: Int): Drawable? {
        var dr: Drawable? = null
        val activity = infos[position]
        val pkg = activity.packageName
        val cls = activity.activityName
        val comp = ComponentName(pkg, cls)
        try {
            val ai = pm.getActivityInfo(comp, 0)
            if (ai != null) {
                dr = ai.loadIcon(pm)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.error(null, "Failed to get icon for $cls ($pkg)", e)
            val resources = context.resources
            if (resources != null) {
                dr = resources.getDrawable(DrawableIds.transparent)
            }
        }
        return dr
    }

    fun getLabel(pm: PackageManager, position: Int): String? {
        val activity = infos[position]
        return ResolveIntent.getAppLabel(pm, activity)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var ret: View
        // A recycled row is reused only when it is a ViewGroup; otherwise a fresh row is inflated
        // with attachToRoot false so the list itself attaches it.
        if (convertView != null && convertView is ViewGroup) {
            ret = convertView
        } else {
            ret = LayoutInflater.from(context)?.inflate(LayoutIds.intent_menu_row, parent, false)!!
        }
        // Only the first row gets the stateful background; every later row gets the separator
        // background.
        if (position == 0) {
            ret.setBackgroundResource(DrawableIds.stateful)
        } else {
            ret.setBackgroundResource(DrawableIds.list_separator)
        }

        // Load icon
        val icon = ret.findView(R.id.icon) as ImageView
        val text = ret.findView(R.id.text1) as TextView
        val pm = context.packageManager!!
        val d = loadIcon(pm, position)
        if (d == null) {
            icon.visibility = View.INVISIBLE
        } else {
            icon.visibility = View.VISIBLE
            icon.setImageDrawable(d)
        }

        // Load name
        var appName: String?
        appName = getLabel(pm, position)
        // A missing label is shown as a placeholder, so the row never displays empty text.
        if (appName == null) {
            appName = "???"
        }
        text.text = appName

        // Dim disabled entries
        val enabled = isEnabled(position)
        ret.isEnabled = enabled
        // The icon view is always marked disabled; disabled rows are instead dimmed through alpha,
        // 100 versus 255 for enabled rows.
        icon.isEnabled = false
        text.isEnabled = enabled
        if (enabled) {
            icon.setAlpha(255)
        } else {
            icon.setAlpha(100)
        }
        return ret
    }
}
