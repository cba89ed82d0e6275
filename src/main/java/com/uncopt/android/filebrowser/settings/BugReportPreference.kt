/*
 * Shows a bug-report row with the bug icon. Each bind attaches a fresh BugReportClickListener to
 * the whole row view. addStatesFromChildren lets the row's drawable state, such as pressed, follow
 * its children.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.HoloPreference

class BugReportPreference(context: Context?, attrs: AttributeSet?) : HoloPreference(context, attrs) {

    init {
        iconR = Drawables.IC_BUG
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        view?.setOnClickListener(BugReportClickListener(this))
        if (view is ViewGroup) {
            view.addStatesFromChildren()
        }
    }
}
