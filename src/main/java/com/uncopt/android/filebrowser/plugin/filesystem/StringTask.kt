/*
 * Narrows run to return a String and gives the five other TaskObject hooks empty bodies, so a task
 * such as EmptyDeletion writes only run; subclasses may still override any hook.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.task.TaskObject

/**
 * Base of the file system plugin's tasks: run does the whole job on the task thread and returns
 * its text result (a path or uri); the host's own callbacks report the outcome, so the other steps
 * have nothing to add.
 */
abstract class StringTask : TaskObject {
  abstract override fun run(): String

  override fun pre() = Unit

  override fun post(abort: Runnable?) = Unit

  override fun success(s: String) = Unit

  override fun failure(canceled: Boolean) = Unit

  override fun abort() = Unit
}
