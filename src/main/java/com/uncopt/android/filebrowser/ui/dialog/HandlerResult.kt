package com.uncopt.android.filebrowser.ui.dialog

import android.net.Uri
import com.uncopt.android.filebrowser.mime.ActivityKey

/**
 * The activities found to view a URI, together with the parsed URI they were looked up for.
 */
class HandlerResult(val file: ArrayList<ActivityKey>, val uri: Uri)
