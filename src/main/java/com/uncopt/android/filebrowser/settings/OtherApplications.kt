/*
 * Supplies the fixed list of three other-application preference entries shown in settings. Each
 * entry is built with the given context and carries a title resource, an application package name,
 * a fallback web address and an icon.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.sdk.Drawables

object OtherApplications {

    fun getOtherApplications(context: Context?): ArrayList<OtherApplicationPreference> {
        // A new list and new preference objects are built on every call.
        return arrayListOf(OtherApplicationPreference(context, null, ResourceIds.donations,
            "com.uncopt.android.donations",
            "http://vendor.example/android#donations", Drawables.IC_DONATIONS),
            OtherApplicationPreference(context, null, ResourceIds.duo_picture_frame,
                "com.uncopt.android.imageviewer",
                "http://vendor.example/android#pictureframe",
                Drawables.IC_PICTURE_FRAME),
            OtherApplicationPreference(context, null, ResourceIds.charcodes,
                "com.uncopt.android.charcodes",
                "http://symbols.example/",
                Drawables.IC_CHARCODES))
    }
}
