/*
 * Carries a preference's text through a Parcel; the Parcel constructor reads in the same order
 * writeToParcel writes, superclass state first and then the text.
 */
package com.uncopt.android.filebrowser.sdk

import android.os.Parcel
import android.os.Parcelable
import android.preference.Preference

/** The state an EditTextPreference keeps across recreation: its text. */
class EditTextSavedState : Preference.BaseSavedState {
    var text: String? = null

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
        text = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // writeString accepts null, so an unset text comes back as null after the round trip.
        dest.writeString(text)
    }

    companion object {
        /**
         * JvmField makes CREATOR a real static field, which Parcelable unmarshalling looks up by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EditTextSavedState> = object : Parcelable.Creator<EditTextSavedState> {
            override fun createFromParcel(source: Parcel): EditTextSavedState = EditTextSavedState(source)

            override fun newArray(size: Int): Array<EditTextSavedState?> = arrayOfNulls(size)
        }
    }
}
