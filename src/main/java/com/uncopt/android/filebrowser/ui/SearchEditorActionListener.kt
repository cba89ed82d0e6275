/*
 * Starts a search when the editor action is the search action or an Enter key press. Before
 * searching it makes the adapter's stack the active stack and goes on only if that stack is the
 * current one. In every other case it returns false, so the framework handles the event.
 */
package com.uncopt.android.filebrowser.ui

import android.content.SharedPreferences
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.ListAdapter
import android.widget.TextView
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.stack.StackManager

class SearchEditorActionListener(
        private val searchBar: SearchBar,
        private val adapter: ListAdapter,
        private val prefs: SharedPreferences,
        private val editText: CancelableEditText):
        TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // A null event passes through, so the search action also runs from a soft keyboard;
        // other events run only on key-down.
        if (event != null && event.action != KeyEvent.ACTION_DOWN)
            return false
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                // activeStack is assigned before the comparison, so it changes even when the
                // search is refused.
                if (StackManager.stackFromId(adapter.getStack()).also { StackManager.activeStack = it } != StackManager.getCurrentStack())
                    return false
                SearchBar.runSearchOn(searchBar, editText, adapter, prefs)
                // Returning true marks the action as consumed.
                return true
            }
            else -> {
                // Reached for any other action id. A null event gives a null keyCode, so this case
                // then returns false.
                if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (StackManager.stackFromId(adapter.getStack()).also { StackManager.activeStack = it } != StackManager.getCurrentStack())
                        return false
                    SearchBar.runSearchOn(searchBar, editText, adapter, prefs)
                    return true
                }
            }
        }
        return false
    }

}
