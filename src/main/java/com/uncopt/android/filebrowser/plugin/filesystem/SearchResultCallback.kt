/*
 * Copies the buffered search results into a snapshot, removes them from the buffer, and posts them
 * for display. It returns whether the handler accepted the post.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.FileBrowserInstance

class SearchResultCallback (
  val parent:SearchTask,
  val results:ArrayList<Any?>
) : (Boolean) -> Boolean {
  fun onSearchProgress(warn:Boolean):Boolean {
    val found:ArrayList<Any?> = ArrayList(results)
    results.removeAll(found)
    return FileBrowserInstance.handler.post(
      ShowSearchResultsAction(this, found, warn)
    )
  }

  override fun invoke(p1:Boolean):Boolean = onSearchProgress(p1)
}
