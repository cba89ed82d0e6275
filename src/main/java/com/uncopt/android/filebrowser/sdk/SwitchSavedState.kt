/*
 * Carries a checked flag through a Parcel after the superclass state, encoded as an int because it
 * is written with writeInt.
 */
package com.uncopt.android.filebrowser.sdk

import android.os.Parcel
import android.os.Parcelable
import android.preference.Preference

/** The state a TwoStatePreference keeps across recreation: whether it is checked. */
class SwitchSavedState : Preference.BaseSavedState {
    var checked: Boolean = false

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
        // Only 1 reads as checked; 0 or any other int reads as unchecked.
        checked = source.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (checked) 1 else 0)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field that the framework can find by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SwitchSavedState> = object : Parcelable.Creator<SwitchSavedState> {
            override fun createFromParcel(source: Parcel): SwitchSavedState = SwitchSavedState(source)

            override fun newArray(size: Int): Array<SwitchSavedState?> = arrayOfNulls(size)
        }
    }
}
