/*
 * Codes travel as value, not as ordinal, so reordering the entries is harmless. Changing a number,
 * however, breaks its agreement with the sdk Plugin constants and with the handlers that read it.
 */
package com.uncopt.android.filebrowser.message

/**
 * Message codes (`Message.what`). The first five are read by the host's FileBrowserMessageHandler;
 * the sdk's Plugin.MESSAGE_START_FRAGMENT, MESSAGE_START_FRAGMENT_DIALOG and MESSAGE_DROPDOWN
 * carry the same values, since plugins send them to that handler. The last two are posted by the
 * list adapters to their own refresh handlers. 0 is left unused: a message without a code matches
 * nothing.
 */
enum class What(val value: Int) {
    START_FRAGMENT(1),
    START_FRAGMENT_DIALOG(2),
    DROPDOWN(3),
    START_FRAGMENT_PREFERENCE(4),
    REMOVE_FRAGMENT(5),
    RUN_SPINNER_TASK(6),
    RUN_SETTINGS_TASK(7),
    CONTENT_CHANGED(8),
    ROOT_CHANGED(9)
}
