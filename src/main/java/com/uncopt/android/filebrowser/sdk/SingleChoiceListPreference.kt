/*
 * Holds one string chosen from a list and edits it in a dialog. The stored value is one of
 * entryValues, and entries holds the display label at the same index. findIndexOfValue maps the
 * value back to a position. buildCustomView shows a ListView: a click records
 * clickedDialogEntryIndex and dismisses the dialog. onDialogClosed then treats the close as
 * positive and applies that index through the change listener and setValue. Instance state is
 * wrapped in SingleChoiceSavedState only when the preference is not persistent.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.content.DialogInterface
import android.content.res.TypedArray
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent

class SingleChoiceListPreference(
    context: Context?,
    attrs: AttributeSet?
) : DialogPreference(context, attrs) {
    /**
     * Display labels, matched to entryValues by index, so both arrays should be the same length.
     */
    var entries: Array<CharSequence> =
        arrayOf()
    var entryValues: Array<CharSequence> =
        arrayOf()
    private var value: String? = null
    // Format pattern applied to the selected entry by summaryText()
    private var summary: String? = null
    /**
     * Row picked in the dialog, or -1 for none; reseeded from the stored value each time the list
     * is built.
     */
    var clickedDialogEntryIndex =
        -1

    fun getValue(): String? {
        return value
    }

    fun setValue(value: String?) {
        this.value = value
        // Writes to storage before notifyChanged, so listeners that refresh already see the new
        // value.
        persistString(value)
        notifyChanged()
    }

    fun setSummary(summary: String?) {
        super.setSummary(summary)
        // Notifies only on a real change; setting null twice calls notifyChanged just the first
        // time.
        if (summary == null && this.summary != null) {
            this.summary = null
            notifyChanged()
        } else if (summary != null && (summary != this.summary)) {
            this.summary = summary.toString()
            notifyChanged()
        }
    }

    fun summaryText(): String? {
        val entry = entry
        // Falls back to the base summary when there is no pattern or the stored value matches no
        // entry.
        return if (summary == null || entry == null) {
            "${super.getSummary()}"
        } else {
            // For example, the pattern "Sort: %s" and the entry "Name" give "Sort: Name".
            String.format(summary!!, entry)
        }
    }

    val entry: CharSequence?
        get() {
            // createDialogView returns the index of the stored value, or -1, which the bounds
            // check turns into null.
            val index = createDialogView()
            return if (index < 0 || index >= entries.size) null else entries[index]
        }

    private fun createDialogView(): Int {
        return findIndexOfValue(value)
    }

    fun findIndexOfValue(value: String?): Int {
        if (value != null) {
            // Linear scan in which the first match wins on duplicate values; a null or unknown
            // value gives -1.
            for (i in entryValues.indices) {
                if (entryValues[i] == value) {
                    return i
                }
            }
        }
        return -1
    }

    fun setValueIndex(index: Int) {
        // Indices at or beyond the end are ignored and leave the value unchanged.
        if (index < entryValues.size) {
            setValue(entryValues[index].toString())
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // positiveResult is ignored, because a list click dismisses the dialog with no button
        // pressed.
        whichButtonClicked = DialogInterface.BUTTON_POSITIVE
        super.onDialogClosed(true)
        if (clickedDialogEntryIndex >= 0 && clickedDialogEntryIndex < entryValues.size) {
            val value = entryValues[clickedDialogEntryIndex].toString()
            // Skips an unchanged pick, and the change listener can veto the new value.
            if (value != this.value) {
                if (callChangeListener(value)) {
                    setValue(value)
                }
            }
        }
    }

    override fun onGetDefaultValue(a: TypedArray?, index: Int): Any? {
        return a?.getString(index)
    }

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        if (restorePersistedValue) {
            // The current value serves as the fallback when nothing has been persisted yet.
            setValue(getPersistedString(value))
        } else {
            setValue(defaultValue as String)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // A persistent value is restored from storage, so no extra state is needed.
        if (isPersistent()) {
            return superState
        } else {
            val myState = SingleChoiceSavedState(
                superState
            )
            myState.value = value
            return myState
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Needs the exact class; any other state goes straight to the superclass.
        if (state == null || state.javaClass != SingleChoiceSavedState::class.java) {
            super.onRestoreInstanceState(state)
        } else {
            (state as? SingleChoiceSavedState)?.let {
                super.onRestoreInstanceState(it.superState)
                setValue(it.value)
            }
        }
    }

    override fun hideCommands(): Boolean {
        return true
    }

    override fun buildCustomView(): View? {
        // Set before the adapter is attached, so the current row is known when the list is shown.
        clickedDialogEntryIndex = createDialogView()
        val app = context?.app
        val listView =
            app!!.getLayout(Layouts.LIST, null) as ListView
        listView.setBackgroundDrawable(app.getDrawableOrd(Drawables.TRANSPARENT))
        listView.layoutParams =
            LinearLayout.LayoutParams(
                matchParent,
                wrapContent
            )
        listView.adapter = SingleChoiceListAdapter(this)
        // Picking an entry selects it and closes the dialog
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                clickedDialogEntryIndex = position
                dialog?.dismiss()
            }
        }
        return listView
    }
}
