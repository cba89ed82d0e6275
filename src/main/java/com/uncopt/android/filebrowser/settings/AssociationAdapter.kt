/*
 * Shows an AssociationPreference's entries as checkable list rows, skipping entry 0 because every
 * entry, value and label lookup adds one to the list position. getView reuses or inflates a row,
 * sets its background, icon, check-mark drawable, label, enabled state and checked state. The icon
 * comes from an entry value of the form "package|class". The row at listPreference.mPosition is
 * drawn as selected but disabled. The checked state comes from whether preference.newValues
 * contains the row's entry value.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.ListView
import com.uncopt.Logger.AppLog
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.findView

class AssociationAdapter(
        private val preference: AssociationPreference,
        val listView: ListView,
        val listPreference: AssociationPreference
) : BaseAdapter() {
    /**
     * Returns false because isEnabled can reject individual positions.
     */
    override fun areAllItemsEnabled(): Boolean = false

    /**
     * A row is disabled when the whole list is disabled, or when it is the position stored in
     * listPreference.mPosition.
     */
    override fun isEnabled(position: Int): Boolean =
            listView.isEnabled && (listPreference.mPosition != position)

    /**
     * Returns one fewer than the number of entries, since entry 0 is never shown.
     */
    override fun getCount(): Int =
            this.preference.entries.size - 1

    override fun getItem(position: Int): Any? {
        val entries = this.preference.entries
        // Position 0 maps to entries[1], matching getCount's offset.
        val index = position + 1

        return entries[index]
    }

    override fun getItemId(position: Int): Long =
            position.toLong()

    fun getEntryLabel(position: Int): String {
        val entries = this.preference.entries
        val index = position + 1

        return entries[index].toString()
    }

    /**
     * Returns null unless the value splits into exactly two parts. If the activity is not found,
     * it logs the error and returns a transparent drawable instead.
     */
    private fun getActivityIcon(manager: PackageManager, position: Int): Drawable? {
        val entryValues = this.preference.entryValues
        val index = position + 1

        val name = entryValues[index].toString()

        // Regex split like java.lang.String.split, which drops trailing empty parts
        val components = name.split(Regex("\\|")).dropLastWhile { it.isEmpty() }

        // For example, "a.b|a.b.Main" gives two parts, and "a|b|" also gives two because the
        // trailing empty part is dropped, but "a.b" gives one part and yields null.
        return if (components.size != 2) {
            null
        } else {
            val packageName = components[0]
            val className = components[1]

            val componentName = ComponentName(packageName, className)

            try {
                val info = manager.getActivityInfo(componentName, 0)

                info?.loadIcon(manager)
            } catch(e: PackageManager.NameNotFoundException) {
                AppLog.error(null, "Could not get icon for activity " + className + " (" + packageName + ")", e)

                // This result is non-null, so getView keeps the icon view visible but empty.
                this.preference.context?.resources?.getDrawable(DrawableIds.transparent)
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // Requires the preference's context to be an Activity; any other context fails this cast.
        val activity = this.preference.context as Activity

        // A recycled view is reused only when it is a ViewGroup.
        val rowView = (convertView as? ViewGroup)
                ?: LayoutInflater.from(activity).inflate(LayoutIds.mime_type_row, parent, false)

        // The first row gets a background without the separator used by every later row.
        if (position == 0) {
            rowView.setBackgroundResource(DrawableIds.stateful_no_checked_highlight)
        } else {
            rowView.setBackgroundResource(DrawableIds.list_separator_no_checked_highlight)
        }

        val iconView = rowView.findView(R.id.icon) as ImageView
        val labelView = rowView.findView(R.id.text1) as CheckedTextView

        val packageManager = activity.packageManager

        val icon = getActivityIcon(packageManager, position)

        if (icon == null) {
            // Hiding with INVISIBLE keeps the icon's space, so labels stay aligned with rows that
            // have icons.
            iconView.visibility = View.INVISIBLE
        } else {
            iconView.visibility = View.VISIBLE

            iconView.setImageDrawable(icon)
        }

        val selected = (this.listPreference.mPosition == position)

        if (selected) {
            labelView.setCheckMarkDrawable(DrawableIds.btn_check_single_holo)
        } else {
            labelView.setCheckMarkDrawable(DrawableIds.btn_check)
        }

        labelView.text = getEntryLabel(position)

        val enabled = isEnabled(position)

        rowView.isEnabled = enabled
        // The icon view is always disabled; its alpha below shows the row's state instead.
        iconView.isEnabled = false
        labelView.isEnabled = enabled

        // For example, the row at mPosition is disabled but selected, so it keeps full alpha 255,
        // while any other disabled row is dimmed to 100.
        when (enabled || selected) {
            true -> {
                iconView.setAlpha(255)
            }

            false -> {
                iconView.setAlpha(100)
            }
        }

        val entries = this.preference.entryValues
        val index = position + 1

        val value = entries[index]
        val newValue = value.toString()

        // The check is matched by the entry value string, not the label, and is separate from the
        // check-mark drawable chosen above.
        labelView.isChecked = this.preference.newValues.contains(newValue)

        if (!enabled) {
            rowView.isFocusable = false
        }

        return rowView
    }
}
