/*
 * Makes a LinearLayout usable as a Checkable row: it keeps its own checked flag and, on each
 * change, refreshes its drawable state so selectors can draw the checked look.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout

class CheckableLinearLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), Checkable {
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
        // Unchanged values skip the refresh, so repeated calls cost no redraw.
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
        // The extra slot leaves room for mergeDrawableStates to add the checked state to the
        // array.
        val states = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked()) mergeDrawableStates(states, CHECKED_STATE_SET)
        return states
    }
}
