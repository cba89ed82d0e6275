/*
 * Wheel adapter that takes its labels for values 0..7 from the picker's specialValues instead of
 * values.
 */
package com.uncopt.android.filebrowser.ui

class NameWheelAdapter(private val picker2: PermissionsPicker) : WheelAdapter(picker2) {

    override fun getLabel(item: Int): String {
        return picker2.specialValues[item]
    }
}
