/*
 * Runs a command typed into the command-line dialog through a root shell when the user presses Go
 * or Enter. The work is queued on TaskExecutor. It records the command in the dialog's history and
 * prefixes a cd into the dialog's folder. For a cd command it also appends pwd, and the resulting
 * folder becomes dialog.pwd and the new prompt. The task yields an array of char sequences to
 * display: a failure message, the first error line, or the highlighted command followed by its
 * output.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import android.widget.TextView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.callbacks.RootShell
import com.uncopt.android.task.TaskExecutor

internal class CommandLineEditorListener(private val dialog: CommandLineDialog, private val inputView: TextView, val scrollView: ScrollView, val context: Context, val outputView: TextView) : TextView.OnEditorActionListener {
	override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
		var handled = false
		// Handles IME Go, or Enter on key-down only; the matching Enter key-up is not handled and
		// returns false.
		if (actionId == EditorInfo.IME_ACTION_GO || (event?.action == KeyEvent.ACTION_DOWN && event?.keyCode == KeyEvent.KEYCODE_ENTER)) {
			// The first lambda does the work off the UI thread. The other arguments include a
			// callback that clears the input view and an OutputCallback built from this listener.
			TaskExecutor.scheduleQueue(
				                            {
					                            dialog.mHistoryIndex = -1
					                            val cmd = v?.text.toString()
					                            // Keeps the history size at most MAX: when it is
					                            // full, one entry is removed from the front before
					                            // the new command is added at the front.
					                            if (dialog.mHistory.size >= dialog.MAX) dialog.mHistory.removeFirst()
					                            dialog.mHistory.addFirst(cmd)
					                            // Runs the command in the dialog's folder: each command runs in a
					                            // background job of the shell, where a cd does not last.
					                            val inPwd = "cd '" + dialog.pwd.replace("'", "'\\''") + "' && "
					                            // A cd is detected only as the first word,
					                            // case-insensitively, after leading spaces and
					                            // control chars are trimmed. For example, "  CD /x"
					                            // counts, but "cd" alone or "cd" followed by a tab
					                            // does not.
					                            val isCd = cmd.trim { it <= ' ' }.lowercase().startsWith("cd ")
					                            // Single quotes in the folder are escaped for the
					                            // shell, so a'b becomes 'a'\''b'. A cd runs as cd
					                            // 'folder' && cd x && pwd, and a failing cd stops
					                            // the chain before pwd.
					                            val res = RootShell.runCommand(inPwd + cmd + (if (isCd) " && pwd" else ""))
					                            // After a directory change, refresh the prompt with the new working directory
					                            if (isCd) {
						                            // Runs on the task executor, so the prompt update
						                            // below is posted to the UI thread.
						                            // Only a non-empty output updates the prompt;
						                            // its last line is the directory.
						                            if (res?.out?.let {
								                            it.size > 0
								                            } == true) {
							                            val output = res?.out
							                            dialog.pwd = output!!.last()
							                            FileBrowserInstance.activity.runOnUiThread { inputView.setText(dialog.getPromptLabel(output!!.last())) }
						                            }
					                            }
					                            val stringBuilder = StringBuilder()
					                            // The if-else chain is the lambda's last expression,
					                            // so the array it picks becomes the task result.
					                            // Only err[0] is shown even if there are more error
					                            // lines.
					                            if (res == null) arrayOf<CharSequence>(context.getString(ResourceIds.command_line_failed))
					                            else if (res.err.size > 0) {
						                            arrayOf<CharSequence>(res.err[0])
					                            } else {
						                            // For a cd, the trailing pwd line is dropped from
						                            // the echo. Each line is prefixed with a newline, so
						                            // [a, b] gives "\na\nb".
						                            for (rec in if (isCd) res.out.dropLast(1) else res.out) stringBuilder.append("\n".plus(rec))
						                            // The yellow span covers the whole command text.
						                            val highlighted = SpannableString(cmd).apply { setSpan(
							                            ForegroundColorSpan(Color.YELLOW),
							                            0,
							                            cmd.length,
							                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
						                            ) }
						                            arrayOf<CharSequence>(highlighted, stringBuilder.toString())
					                            }
				                            },
				                            {},
				                            { r -> v?.setText("") },
				                            OutputCallback(this),
				                            {},
				                            {})
			handled = true
		}
		// True only for Go or Enter; other actions are left to default handling.
		return handled
	}
}
