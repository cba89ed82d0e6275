/*
 * Runs the path string as a root shell command and parses each output line into a buffer. The
 * buffer is flushed through SearchResultCallback at most once per half second, then a final flush
 * may show the no-results toast. A null command result posts nothing.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.task.ThreadNameMatcher
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SearchTask (
  val plugin:FilesystemInstance.FilesystemPlugin,
  val path:String,
  val adapter:ListAdapter
) : () -> Unit {
  fun search() {
    val lineBuffer: ArrayList<Any?> = arrayListOf()
    val lock = ReentrantLock()
    val updateInterval = 500L
    var lastUpdate = System.currentTimeMillis()

    val afterCommand = SearchResultCallback(this, lineBuffer)
    val result = RootShell.runCommand(path)
    if (result!=null) {
      for (line in result.out) {
        // Lines are parsed and buffered only while this check is false; lines after that are read
        // but dropped.
        if (!ThreadNameMatcher.isCurrentThreadSuffixed()) {
          lineBuffer.add(ShellFileLister.parseFileLine(plugin.i, "", line))
          // buffered results are pushed at most once per updateInterval
          val now = System.currentTimeMillis()
          if (now>lastUpdate+updateInterval) {
            lock.withLock { lastUpdate = now }
            afterCommand.onSearchProgress(false)
          }
        }
      }
      afterCommand.onSearchProgress(true)
    }
  }
  override fun invoke() = search()
}
