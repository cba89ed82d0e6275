/*
 * Reacts only after each edit: the trimmed text either drives the dialog's OK-button check, when
 * name validity is checked, or is stored as its filename.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.text.Editable
import android.text.TextWatcher

class NameFieldWatcher(
  private val dialog: AbstractNameDialog,
  private val sharedDialog: AbstractNameDialog
) : TextWatcher {
  
  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
  
  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
  
  override fun afterTextChanged(editable: Editable?) {
    // A null editable counts as an empty name.
    val name = (editable?.toString() ?: "").trim()
    if (dialog.checkNameValidity) {
      dialog.updateOkButtonStatus(sharedDialog, name)
    } else {
      dialog.filename = name
    }
  }
}
