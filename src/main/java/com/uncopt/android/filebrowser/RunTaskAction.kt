/*
 * Runs a TaskObject2's run step when invoked and returns its result.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject2

class RunTaskAction(val task: TaskObject2) : Function0<Any?>
{
   override fun invoke(): Any?
   {
      return task.run()
   }
}
