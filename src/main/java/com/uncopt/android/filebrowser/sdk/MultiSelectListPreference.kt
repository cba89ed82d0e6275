/*
 * A dialog preference that lets the user tick several entries in a list and stores the chosen
 * values as a string set in shared preferences. When the dialog view is built, the persisted set
 * is loaded into values and copied into newValues. Row clicks toggle newValues and record in
 * preferenceChanged whether anything actually changed. On a positive close, onDialogClosed passes
 * a copy through the change listener and setValues, which persists it and refreshes the summary.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.content.Context
import android.content.res.TypedArray
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.uncopt.android.findView
// aliased so the calls reach these helpers instead of the SharedPreferences members
import com.uncopt.android.decodeStringSet as getStringSetCompat
import com.uncopt.android.matchParent
import com.uncopt.android.putEncodedStringSet as putStringSetCompat
import com.uncopt.android.wrapContent
import java.util.TreeSet

open class MultiSelectListPreference(context: Context?, attrs: AttributeSet?) :
    DialogPreference(context, attrs) {

    var entries: Array<CharSequence> = emptyArray()
    var entryValues: Array<CharSequence> = emptyArray()
    /**
     * Committed selection as last persisted; getSummary reads only this set, never newValues.
     */
    val values: MutableSet<String> = HashSet()
    /**
     * Working copy edited while the dialog is open, so cancelling leaves values untouched.
     */
    var newValues: MutableSet<String> = HashSet()
    var preferenceChanged = false

    init {

        val app = context?.app!!

        setLayoutResource(app.getLayoutId(Layouts.MIME_TYPE_PREFERENCE))
    }

    /**
     * Runs the set through accept and replaces values with the result. It then writes the set
     * under key and calls notifyChanged so the summary is rebound. When a preference manager
     * exists, key must be non-null.
     */
    fun setValues(v: Set<String>) {
        var values = v
        values = accept(values)
        this.values.clear()
        this.values.addAll(values)
        val sharedPref = preferenceManager?.sharedPreferences
        val editor = sharedPref?.edit()
        editor?.putStringSetCompat(key!!, values)
        editor?.apply()
        notifyChanged()
    }

    /**
     * Hook that returns the set unchanged; an overriding subclass can filter it before storage.
     */
    open fun accept(set: Set<String>): Set<String> {
        return set
    }

    /**
     * Scans from the end, so a value listed twice yields its last index. For example, "a" in
     * ["a","b","a"] gives 2. Null or absent values give -1.
     */
    fun findIndexOfValue(value: String?): Int {
        if (value != null) {
            for (i in entryValues.indices.reversed()) if ((entryValues[i] == value)) return i
        }
        return -1
    }

    override fun buildCustomView(): View? {

        val app = context?.app!!

        val view = app.getLayout(Layouts.LIST, null) as ListView
        view.setBackgroundDrawable(app.getDrawableOrd(Drawables.TRANSPARENT))
        view.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        val adapter = MultiSelectListAdapter(this)
        view.adapter = adapter
        view.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                // the row's checkable text view
                val checkBox: CheckedTextView = itemView?.findView<CheckedTextView>(R.id.text1)!!
                view.onItemClickListener = null
                val value = entryValues[position].toString()
                // A checked row removes its value and an unchecked row adds it. remove and add
                // return true only when the set changes, and the OR keeps an earlier true.
                // Checking a new "x" therefore sets the flag.
                preferenceChanged = if (checkBox.isChecked) {
                    newValues.remove(value) || preferenceChanged
                } else {
                    newValues.add(value) || preferenceChanged
                }
                view.onItemClickListener = this
                adapter.notifyDataSetChanged()
            }
        }

        // Reloads from storage every time the view is built, skipping null or empty strings, so a
        // previously cancelled edit does not carry over.
        values.clear()
        newValues.clear()
        preferenceManager?.sharedPreferences?.also {
            for (value in it.getStringSetCompat(key!!, setOf<String>())) {
                if (value != null && value.isNotEmpty()) this.values.add(value)
            }
        }
        newValues.addAll(values)
        return view
    }

    val selectedItems: BooleanArray?
        get() {
            // One flag per entryValues position, true when that value is in the working set.
            val cmp: BooleanArray = entryValues.map { newValues.contains(it.toString()) }.toBooleanArray()
            return cmp
        }

    override fun onDialogClosed(positiveResult: Boolean) {
        // Nothing is committed on cancel or when no toggle changed the set. The flag is reset in
        // every case.
        if (positiveResult && preferenceChanged) {
            // The listener receives a separate copy, not the live working set.
            val valuesChanged = HashSet<String>(newValues.size)
            valuesChanged.addAll(newValues)
            if (callChangeListener(valuesChanged)) {
                setValues(valuesChanged)
            }
        }
        preferenceChanged = false
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        (view?.findViewById<View>(R.id.summary) as? TextView)?.text = summary
    }

    override fun setDefaultValue(defaultValue: Any?) {
        super.setDefaultValue(defaultValue)
        notifyChanged()
    }

    override fun getSummary(): CharSequence? {
        // Walks entries by index and looks up entryValues at the same index, so entryValues needs
        // at least as many items. Labels follow entries order, and duplicate labels collapse. For
        // example, with entries [Img, Txt], entryValues [i, t] and values {t}, the result is
        // "Txt".
        val summaryEntries = LinkedHashSet<String?>(values.size)
        entries.indices.forEach { i ->
            if (values.contains(entryValues.get(i).toString())) {
                summaryEntries.add(entries.get(i).toString())
            }
        }
        return TextUtils.join(", ", summaryEntries)
    }

    override fun onGetDefaultValue(a: TypedArray?, index: Int): Any? {
        // Converts the XML text array into a set of strings.
        val values = a?.getTextArray(index)!!
        val selectedValues: MutableSet<String?> = HashSet<String?>()
        for (value in values) {
            selectedValues.add(value.toString())
        }
        return selectedValues
    }

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        // When restoring, an empty or missing persisted set falls back to the default. Either
        // branch writes the result back through setValues.
        if (restorePersistedValue) {
            var values = preferenceManager?.sharedPreferences?.let {
                copySet(it.getStringSetCompat(key!!, defaultValue as? Set<String> ?: HashSet(0)))
            }
            if (values == null || values.isEmpty()) {
                values = copySet(defaultValue as? Set<String> ?: HashSet(0))
                setValues(values)
            } else {
                setValues(values)
            }
        } else {
            setValues(copySet(defaultValue as Set<String>))
        }
    }

    private fun copySet(set: Set<String>): Set<String> {
        // HashSet and TreeSet are passed through as they are; any other set is copied into a
        // LinkedHashSet, which keeps its order.
        return if ((set is HashSet<*>) || (set is TreeSet<*>)) {
            set
        } else {
            LinkedHashSet<String>(set)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // Only a non-persistent preference saves its own values.
        if (isPersistent) {
            // No need to save instance state since it's persistent
            return superState
        }
        val myState = MultiChoiceSavedState(superState)
        myState.values = values
        return myState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state == null || state.javaClass != MultiChoiceSavedState::class.java) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state)
            return
        }
        val myState = state as MultiChoiceSavedState?
        super.onRestoreInstanceState(myState!!.superState)
        val restoredValues = myState.values
        // Restored values are applied only when they arrive as a HashSet.
        if (restoredValues is HashSet<*>) {
            @Suppress("UNCHECKED_CAST")
            setValues(restoredValues as HashSet<String>)
        }
    }
}
