/*
 * Carries one chosen string through a Parcel after the superclass state, and the Parcel
 * constructor reads it back in the same order.
 */
package com.uncopt.android.filebrowser.sdk

import android.os.Parcel
import android.os.Parcelable
import android.preference.Preference

/** The state a SingleChoiceListPreference keeps across recreation: the chosen value. */
class SingleChoiceSavedState : Preference.BaseSavedState {
    var value: String? = null

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
        // A value written as null reads back as null, so having nothing chosen survives
        // recreation.
        value = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(value)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the framework looks for it
         * when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SingleChoiceSavedState> = object : Parcelable.Creator<SingleChoiceSavedState> {
            override fun createFromParcel(source: Parcel): SingleChoiceSavedState = SingleChoiceSavedState(source)

            override fun newArray(size: Int): Array<SingleChoiceSavedState?> = arrayOfNulls(size)
        }
    }
}
