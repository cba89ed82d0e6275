/*
 * Carries a set of chosen strings through a Parcel as a string array after the superclass state,
 * and rebuilds a HashSet when it is read back.
 */
package com.uncopt.android.filebrowser.sdk

import android.os.Parcel
import android.os.Parcelable
import android.preference.Preference

/** The state a MultiSelectListPreference keeps across recreation: the chosen values. */
class MultiChoiceSavedState : Preference.BaseSavedState {
    var values: Set<String>? = null

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
        // A null set, written as a null array, reads back as null rather than empty; an empty set
        // comes back empty, and the order of the values is not kept.
        values = source.createStringArray()?.toHashSet()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The array is built from the set, so it never holds duplicates.
        dest.writeStringArray(values?.toTypedArray())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiChoiceSavedState> = object : Parcelable.Creator<MultiChoiceSavedState> {
            override fun createFromParcel(source: Parcel): MultiChoiceSavedState = MultiChoiceSavedState(source)

            override fun newArray(size: Int): Array<MultiChoiceSavedState?> = arrayOfNulls(size)
        }
    }
}
