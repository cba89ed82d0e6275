/*
 * Holds a boolean checked state for a preference, and the setter persists each effective change
 * and pushes it to dependents and listeners. The start value comes from persisted storage or the
 * XML default, and non-persistent instances carry it through SwitchSavedState.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcelable
import android.util.AttributeSet

abstract class TwoStatePreference(context: Context?, attrs: AttributeSet?) :
    HoloPreference(context, attrs) {

    /**
     * @param newValue The requested state.
     * @return The value compared against the current state; the state changes only when they differ.
     */
    open fun accept(newValue: Boolean): Boolean {
        return newValue
    }
    var disableDependentsState = false

    override fun callChangeListener(newValue: Any?): Boolean {
        return super.callChangeListener(newValue)
    }

    override fun shouldDisableDependents(): Boolean {
        // With disableDependentsState true, checked disables dependents; with false, the default,
        // unchecked does.
        val shouldDisable = if (disableDependentsState) checked else !checked
        return shouldDisable || super.shouldDisableDependents()
    }

    override fun onGetDefaultValue(a: TypedArray?, index: Int): Any? {
        // A null TypedArray yields a null default; a missing attribute reads as false.
        return a?.getBoolean(index, false)
    }

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        // Assigning through the setter means the value is persisted and notified only if it
        // differs.
        checked = if (restorePersistedValue) getPersistedBoolean(checked) else defaultValue as Boolean
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState() as Parcelable
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState
        }
        val myState = SwitchSavedState(superState)
        myState.checked = checked
        return myState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only an exact SwitchSavedState is unwrapped; null or any other state goes to the
        // superclass unchanged.
        if (state == null || state.javaClass != SwitchSavedState::class.java) {
            super.onRestoreInstanceState(state)
            return
        }
        val myState = state as SwitchSavedState
        super.onRestoreInstanceState(myState.superState)
        checked = myState.checked
    }

    var checked = false
        set(c) {
            // Compares against accept(c) but stores c itself; with the default accept, setting
            // true while already true does nothing.
            val changed: Boolean = field != accept(c)
            if (changed) {
                field = c
                persistBoolean(c)
                notifyDependencyChange(shouldDisableDependents())
                notifyChanged()
            }
        }
}
