/*
 * Clears from the stack with id stackId the fragment whose tag is the string form of tag.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.StackManager

class ClearFragmentAction(val stackId: Int, val tag: Any?) : Function0<Unit>
{
   override fun invoke()
   {
      StackManager.stackFromId(stackId).clearFragment(tag.toString())
   }
}
