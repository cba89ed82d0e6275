/*
 * Runs a TaskObject2's pre step when invoked as a no-argument function.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject2

class PreTaskAction(val task: TaskObject2) : Function0<Unit>
{
   override fun invoke()
   {
     task.pre()
   }
}
