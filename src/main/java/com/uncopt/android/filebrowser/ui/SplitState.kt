/*
 * Persists one float across the standard saved-state round trip, written after the parent's state.
 */
package com.uncopt.android.filebrowser.ui

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * The saved state of a SplitView: the grip position as a fraction of the width.
 */
class SplitState : View.BaseSavedState {
    /**
     * 0 until it is set; a restored state gets the value read back from the parcel.
     */
    var ratio: Float = 0f

    constructor(superState: Parcelable?) : super(superState)

    /**
     * Reads the float after the parent state, in the order writeToParcel writes it; any other
     * order would misread the parcel.
     */
    constructor(source: Parcel) : super(source) {
        ratio = source.readFloat()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeFloat(ratio)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SplitState> = object : Parcelable.Creator<SplitState> {
            override fun createFromParcel(source: Parcel): SplitState = SplitState(source)

            override fun newArray(size: Int): Array<SplitState?> = arrayOfNulls(size)
        }
    }
}
