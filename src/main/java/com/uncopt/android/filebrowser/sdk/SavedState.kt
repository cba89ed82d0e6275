/*
 * Carries a dialog flag and a Bundle through a Parcel after the superclass state; the read order
 * has to match the write order, flag first and then bundle.
 */
package com.uncopt.android.filebrowser.sdk

import android.os.Parcel
import android.os.Parcelable
import android.preference.Preference

/** The state a DialogPreference keeps across recreation: whether its dialog is shown, and the dialog's own state. */
class SavedState : Preference.BaseSavedState {
    var isDialogShowing: Boolean = false
    var dialogBundle: android.os.Bundle? = null

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
        // The flag travels as an int, and any value other than 1 reads as false.
        isDialogShowing = source.readInt() == 1
        // The Bundle is read with this class's loader so that parcelables inside it can be
        // instantiated; a null bundle that was written comes back as null.
        dialogBundle = source.readBundle(javaClass.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (isDialogShowing) 1 else 0)
        dest.writeBundle(dialogBundle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState = SavedState(source)

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }
    }
}
