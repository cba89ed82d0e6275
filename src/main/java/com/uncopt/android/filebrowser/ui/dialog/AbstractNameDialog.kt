/*
 * Base for dialogs that ask for a file name and keep the OK button in step with background checks.
 * The edit field built in createCustomView feeds NameFieldWatcher and EditorActionHandler. Results
 * come back through TaskExecutor.schedule callbacks that re-enable the positive button. For "file"
 * roots the name is checked through getUniqueName and OK dismisses the dialog directly; for other
 * roots OK runs an existence check in the background and the dialog stays open. The validationTask
 * field holds a single scheduled validation at a time.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.findDialogView
import com.uncopt.android.findView
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.schedule
import com.uncopt.android.uri.UriUtils
import com.uncopt.execute

abstract class AbstractNameDialog(
    val plugin: Plugin,
    var filename: String,
    val root: Any,
    val stackId: Int
) : AlertDialog(FileBrowserInstance.activity) {

    val FILE_NAME_TAG = "FilenameTag"
    private var validationTask: Runnable? = null
    /**
     * True only when the root's scheme is exactly "file". It chooses the OK path and whether the
     * dialog closes itself.
     */
    val checkNameValidity = UriUtils.getScheme(root.toString()) == "file"

    abstract fun onOk(view: View?)

    override fun onOkClick(view: View?) {
        if (!checkNameValidity) {
            // The query part is dropped from the root before the check, and the !! throws if
            // stripQuery yields null.
            val uriWithoutQuery = UriUtils.stripQuery(root.toString())!!
            // OK stays disabled until the existence check ends; OkButtonEnabler runs as the
            // onFailure handler.
            okButton.setEnabled(false)
            TaskExecutor.schedule(
                NameExistsCheck(this, uriWithoutQuery),
                onSuccess = OkClickHandler(this, view),
                onFailure = OkButtonEnabler(this)
            )
        } else {
            onOk(view)
            super.onOkClick(view)
        }
    }

    /**
     * For non-file roots the dialog stays open on OK so that the background check decides what
     * happens next.
     */
    override fun dismissOnOkClick(view: View?): Boolean {
        return checkNameValidity
    }

    override fun onStart() {
        super.onStart()
        // initWithValidFilename always returns true, so each start validates the initial name.
        if (initWithValidFilename()) {
            validateFilename()
        }
    }

    fun fileAlreadyExists(
        parentUri: String,
        name: String
    ): Boolean {
        // Any non-null result from plugin.exists counts as existing, and the refresh action then
        // runs with that name.
        val exists = plugin.exists(parentUri, name) != null
        if (exists) {
            execute(ApplyStackRefreshAction(this@AbstractNameDialog, name))
        }
        return exists
    }

    protected fun initWithValidFilename(): Boolean {
        return true
    }

    private fun validateFilename() {

        if (!checkNameValidity || filename.isEmpty()) {
            return
        }

        val positiveButton = findDialogView(android.R.id.button1) as TextView
        positiveButton.setEnabled(false)

        // The Runnable returned by the previous schedule call is run first, and the new task then
        // replaces it in validationTask.
        val validationTask = validationTask
        if (validationTask != null) validationTask.run()
        this.validationTask = TaskExecutor.schedule(
            UniqueNameProvider(this),
            onSuccess = FilenameUpdater(this, positiveButton, this)
        )
    }

    /**
     * Uses the same disable-then-schedule steps as validateFilename, but checks the given text and
     * lets EnabledToggle set the button from the result.
     */
    fun updateOkButtonStatus(dialog: Dialog, filename: String) {

        val positiveButton = dialog.findDialogView(android.R.id.button1) as TextView
        positiveButton.setEnabled(false)

        val validationTask = validationTask
        if (validationTask != null) validationTask.run()
        this.validationTask = TaskExecutor.schedule(
            NameValidityCheck(this, filename),
            onSuccess = EnabledToggle(positiveButton)
        )
    }

    override fun createCustomView(dialogView: View?): View? {

        val inflater = LayoutInflater.from(getContext())
        val customContainer = dialogView?.findViewById(android.R.id.custom) as? ViewGroup
        // The container is passed only for layout params, so the view is not attached. The !!
        // throws if inflation yields null.
        val customView = inflater?.inflate(R.layout.filename, customContainer, false)!!
        val editText = customView.findView(R.id.filename_edit_text) as EditText

        editText.setFilters(arrayOf<InputFilter>(IllegalCharacterFilter(plugin)))
        editText.setText(filename)
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        editText.addTextChangedListener(NameFieldWatcher(this, this))
        editText.setOnEditorActionListener(EditorActionHandler(this))

        return customView
    }

    override fun onSaveInstanceState(): Bundle {
        val bundle = super.onSaveInstanceState()
        bundle?.putString("ROOT_URI", root.toString())
        bundle?.putString("FILE_NAME", filename)
        return bundle
    }

    fun isTextValid(plugin: Plugin, root: Any, name: String): Boolean {
        val trimmed = name.trim()
        val check =
            trimmed.isNotEmpty() && (trimmed != "." && trimmed != "..")
        // A name passes only if the generator returns it unchanged. For example, "  a.txt " trims
        // to "a.txt" and is valid only when findAvailableName returns "a.txt" itself.
        return check && trimmed == getUniqueName(plugin, root.toString(), trimmed)
    }

    fun getUniqueName(
        plugin: Plugin,
        root: String,
        name: String,
        forbidden: Set<String>? = null
    ): String {
        val uriWithoutQuery = UriUtils.stripQuery(root)
        return UniqueNameGenerator.findAvailableName(
            plugin, uriWithoutQuery!!, name, isDir(), forbidden
        )
    }

    /**
     * Passed to the name generator, so subclasses that name directories can override it.
     */
    protected open fun isDir(): Boolean {
        return false
    }
}
