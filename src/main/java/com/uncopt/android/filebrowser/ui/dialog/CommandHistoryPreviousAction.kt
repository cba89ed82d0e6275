/*
 * Moves the command dialog's shared history index back one step, shows that entry in the input
 * view and returns the new index.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView

class CommandHistoryPreviousAction(
  private val commandDialog: CommandLineDialog,
  private val inputView: TextView
): Function0<Int> {
  override fun invoke(): Int {
    if (commandDialog!!.mHistoryIndex > 0) {
      commandDialog!!.mHistoryIndex = commandDialog!!.mHistoryIndex - 1
      // If the decremented index is still past the list end, it is clamped to the list size.
      if (commandDialog!!.mHistoryIndex < commandDialog.mHistory.size) {
        inputView.text = commandDialog.mHistory[commandDialog!!.mHistoryIndex]
      } else {
        commandDialog!!.mHistoryIndex = commandDialog!!.mHistory.size
      }
    }
    return commandDialog.mHistoryIndex
  }
}
