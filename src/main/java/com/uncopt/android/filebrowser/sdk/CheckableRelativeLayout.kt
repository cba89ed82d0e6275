/*
 * Makes a RelativeLayout usable as a Checkable row: it keeps its own checked flag and, whenever it
 * changes, refreshes its drawable state so state-based backgrounds show it.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.RelativeLayout

class CheckableRelativeLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs), Checkable {
    private var mChecked = false

    /*
     * (非 Javadoc)
     * 
     * @see android.widget.Checkable#isChecked()
     */
    override fun isChecked(): Boolean {
        return mChecked
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.widget.Checkable#setChecked(boolean)
     */
    override fun setChecked(checked: Boolean) {
        // Refreshes only on a real change; setting the same value again does nothing.
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.widget.Checkable#toggle()
     */
    override fun toggle() {
        mChecked = !mChecked
        refreshDrawableState()
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.view.View#onCreateDrawableState(int)
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray? {
        // Asking for one more slot than requested lets the checked state be merged in without
        // running out of room.
        val states = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked()) {
            mergeDrawableStates(states, CHECKED_STATE_SET)
        }

        return states
    }
}
