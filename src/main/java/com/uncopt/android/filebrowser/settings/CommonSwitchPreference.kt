package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet

import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.SwitchPreference

open class CommonSwitchPreference(context: Context?, attrs: AttributeSet?) : SwitchPreference(context, attrs) {

    override fun initSwitchOn(context: Context?): String {
        // Throws if context is null; the label is upper-cased in the default locale.
        return context!!.getString(ResourceIds.yes).toUpperCase()
    }

    override fun initSwitchOff(context: Context?): String {
        return context!!.getString(ResourceIds.no).toUpperCase()
    }

}
