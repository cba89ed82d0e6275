/*
 * Copies path to destination through mInfo.copyTo, and when move is set, then removes the source
 * with rm.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.uri.UriType as FileCategory
import com.uncopt.android.uri.UriUtils

internal class FileCopyAction(
    private val plugin: SdkPlugin,
    private val target: String,
    private val move: Boolean,
    private val path: String,
    private val destination: String,
) : () -> Unit {
  override fun invoke() {
    plugin.mInfo.copyTo(path, destination, target)
    // The source is kept when classify returns none.
    if (move && UriUtils.instance.classify(path) !== FileCategory.none) {
      plugin.rm(path, false)
    }
  }
}
