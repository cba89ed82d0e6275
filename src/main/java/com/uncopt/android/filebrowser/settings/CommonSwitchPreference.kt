/*
 * Supplies a switch preference's on and off labels as the app's yes and no strings, upper-cased
 * with the device's default locale.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet

import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.SwitchPreference
import java.util.Locale

open class CommonSwitchPreference(context: Context?, attrs: AttributeSet?) : SwitchPreference(context, attrs) {

    override fun initSwitchOn(context: Context?): String {
        // The !! throws a NullPointerException if the switch is set up with a null context.
        return context!!.getString(ResourceIds.yes).uppercase(Locale.getDefault())
    }

    override fun initSwitchOff(context: Context?): String {
        return context!!.getString(ResourceIds.no).uppercase(Locale.getDefault())
    }

}
