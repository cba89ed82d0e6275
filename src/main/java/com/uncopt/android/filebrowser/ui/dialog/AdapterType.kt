/*
 * With one constant, a value of this type is always RADIO or null.
 */
package com.uncopt.android.filebrowser.ui.dialog

/**
 * The kind of adapter PopupHelper puts behind a popup menu list. RADIO shows the items as a single
 * choice list, with the checked row marking the current value.
 */
enum class AdapterType {
    RADIO
}
