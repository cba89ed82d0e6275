/*
 * Shows a multi-select preference of activity entries for a file association, where the `status`
 * marker in the value set means no default activity. At construction and on each key change,
 * refreshValues loads the stored set from the default shared preferences and keeps only the
 * entries it knows, falling back to `status`. buildCustomView builds a dialog with a no-default
 * button and an activities button over a list, and seeds newValues and mPosition from values. The
 * listeners and adapter it wires edit newValues, and onDialogClosed stores newValues on
 * confirmation, which onBindView then reflects in the summary.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.graphics.Typeface
import android.preference.Preference
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Checkable
import android.widget.ListView
import android.widget.TextView

import com.uncopt.android.decodeStringSet
import com.uncopt.android.putEncodedStringSet as encodeStringSet
import com.uncopt.android.findView
import com.uncopt.android.status
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.MultiSelectListPreference

class AssociationPreference(context: Context?, attrs: AttributeSet?) : MultiSelectListPreference(context, attrs) {

    /**
     * Summary text for the no-default state; the literal fallback is used only when no context is
     * given.
     */
    private val noDefaultText = context?.getString(ResourceIds.no_default) ?: "no default"

    init {
        // Runs once the superclass constructor has finished; setKey repeats it whenever the key
        // changes.
        refreshValues()
    }

    override fun compareTo(other: Preference): Int {
        // Orders preferences by title text alone, compared case-sensitively.
        return title.toString().compareTo(other.title.toString())
    }

    private fun refreshValues() {
        key?.let { key ->
            val defaultValue = hashSetOf(status)
            setDefaultValue(defaultValue)
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            val keySet = prefs.decodeStringSet(key, defaultValue)
            // A stored set equal to the default means "no default". Otherwise the stored values
            // that are entry values are kept.
            if (keySet != defaultValue) {
                // Loops by the size of entries but reads entryValues, so both arrays must have the
                // same length; e.g. a stored {b, x} with entry values [a, b] adds only b.
                for (i in 0 until entries.size) {
                    if (keySet.contains(entryValues[i])) {
                        values.add(entryValues[i].toString())
                    }
                }
                // No stored value matches an entry: store the default set instead
                if (values.size == 0) {
                    try {
                        val editor = prefs.edit()
                        editor.encodeStringSet(key, defaultValue)
                        // A failed write is swallowed, and the in-memory value still falls back to
                        // status below.
                        editor.commit()
                    } catch (ignore: Exception) { }
                    values.add(status)
                }
            } else {
                values.add(status)
            }
        }
    }

    override fun setKey(key: String?) {
        super.setKey(key)
        refreshValues()
    }

    override fun accept(set: Set<String>): Set<String> {
        // An empty selection is saved as the no-default marker set rather than as nothing.
        return if (set.isEmpty()) hashSetOf(status) else set
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        // Assumes the bound view has a summary TextView; the cast fails otherwise.
        val textView = view?.findView(android.R.id.summary) as TextView
        val setNone = values.contains(status)
        if (isEnabled) {
            textView.isEnabled = true
            if (setNone) {
                textView.setTypeface(textView.typeface, Typeface.ITALIC)
            } else {
                textView.setTypeface(textView.typeface, Typeface.NORMAL)
            }
        } else {
            textView.isEnabled = false
            textView.setTypeface(textView.typeface, Typeface.ITALIC)
        }
        // With exactly one chosen activity, the summary set by the superclass is left unchanged;
        // e.g. three chosen values show the count 3 through the format string.
        if (setNone) {
            textView.text = noDefaultText
        } else if (values.size > 1) {
            textView.text = String.format(context?.getString(ResourceIds.multi_activities_format)!!, values.size)
        }
    }

    override fun buildCustomView(): View? {
        val inflater = LayoutInflater.from(context)
        val mimeView = inflater?.inflate(LayoutIds.mime_type_list, null, false) as ViewGroup
        // The list is found by child position 2 of the inflated layout, so the layout must keep it
        // there.
        val listView = mimeView.getChildAt(2) as ListView
        listView.setBackgroundResource(0)
        val adapter = AssociationAdapter(this, listView, this)
        listView.adapter = adapter
        val activitiesRadioButton = mimeView.findView(ViewIds.activities) as Checkable
        val noDefaultRadioButton = mimeView.findView(ViewIds.no_default) as Checkable
        // An empty set also counts as no default.
        val noDefaultButtonChecked = values.contains(status) || values.isEmpty()
        noDefaultRadioButton.isChecked = noDefaultButtonChecked
        activitiesRadioButton.isChecked = !noDefaultButtonChecked
        // newValues holds the edits made in the dialog, starting from a copy of values;
        // onDialogClosed commits it.
        val newValues = this.newValues
        newValues.clear()
        newValues.addAll(values)
        val last = entryValues.size - 1
        mPosition = -1
        // Entry 0 has no row, so entry i maps to list position i - 1. With no default, every row
        // is checked; e.g. with entryValues of size 3, rows 0 and 1 are checked and both values
        // added. A lone real entry (last == 1) also becomes mPosition 0.
        if (values.size == 0 || values.size == 1 && values.contains(status)) {
            if (last == 1) {
                mPosition = 0
            }
            for (i in 1..last) {
                val value = entryValues[i].toString()
                listView.setItemChecked(i - 1, true)
                newValues.add(value)
            }
        } else if (values.size == 1) {
            for (i in 1..last) {
                val value = entryValues[i].toString()
                if (values.contains(value)) {
                    listView.setItemChecked(i - 1, true)
                    newValues.add(value)
                    mPosition = i - 1
                    break
                }
            }
        } else {
            for (i in 1..last) {
                val value = entryValues[i].toString()
                if (values.contains(value)) {
                    listView.setItemChecked(i - 1, true)
                    newValues.add(value)
                }
            }
        }
        // The list is usable only when the activities button is chosen and there are at least two
        // real entries to pick from.
        enableListView(listView, !noDefaultButtonChecked && entryValues.size > 2)
        (activitiesRadioButton as View).setOnClickListener(ClearSelectionClickListener(this, noDefaultRadioButton, activitiesRadioButton, listView))
        (noDefaultRadioButton as View).setOnClickListener(SelectAllClickListener(this, noDefaultRadioButton, activitiesRadioButton, listView))
        listView.setOnItemClickListener(AssociationItemClickListener(this, listView, adapter))
        return mimeView
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            // The change listener may veto the change, in which case values stay as before.
            if (callChangeListener(newValues)) {
                setValues(newValues)
            }
        } else {
            // Cancelling drops the remembered single-row position.
            mPosition = -1
        }
        preferenceChanged = false
    }

    // Accessed by the adapter and listeners of the custom view

    fun enableListView(listView: ListView, enable: Boolean) {
        // The adapter is notified afterwards so its rows are redrawn for the new enabled state.
        listView.isEnabled = enable
        listView.isFocusable = enable
        (listView.adapter as BaseAdapter).notifyDataSetChanged()
    }

    /**
     * Row position of the single selected activity, or -1 when none is set; buildCustomView resets
     * it, and cancelling the dialog resets it too.
     */
    var mPosition = -1
}
