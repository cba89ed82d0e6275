/*
 * Maps the checkbox state onto the picker on every change: checked disables the wheels and
 * unchecked enables them.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.CompoundButton
import com.uncopt.android.filebrowser.ui.PermissionsPicker

/**
 * Locks the permission wheels while "leave permissions as they are" is checked, and unlocks them
 * when it is cleared.
 */
class PermissionsLeaveListener(val picker: PermissionsPicker) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The picker follows the box both ways, so it needs no state of its own.
        if (isChecked) picker.disable()
        else picker.enable()
    }
}
