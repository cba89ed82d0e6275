/*
 * The owner and group fields stay editable only if the dialog permits that change, ownerEnabled is
 * true, and the box is unchecked. Checking the box disables both fields.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.CompoundButton
import android.widget.EditText

class PermissionCheckListener(val dialog: PermissionsDialog, val ownerEnabled: Boolean, val groupField: EditText, val ownerField: EditText) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        ownerField.isEnabled = dialog.canOwner && ownerEnabled && !isChecked
        groupField.isEnabled = dialog.canGroup && ownerEnabled && !isChecked
    }
}
