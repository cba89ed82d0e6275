/*
 * Returns an empty string at once and touches nothing on the task thread.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

/**
 * The deletion of an empty selection: nothing is removed and the result lists no path.
 */
class EmptyDeletion : StringTask() {
  override fun run(): String {
    return ""
  }
}
