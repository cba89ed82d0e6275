/*
 * Drives a shown MimeCreateDialog in a Robolectric activity and checks two things: how the
 * extension field filters what is typed, and how it checks against types already registered.
 * MimeTypeRegistry must be initialized with the activity before the dialog is built, and every
 * view is looked up by id in the dialog's window.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MimeCreateDialogTest {
    private lateinit var dialog: MimeCreateDialog

    /**
     * The double-bang on both the window and the lookup makes a missing view fail the test at
     * once, not later at the cast.
     */
    private fun view(id: Int): View = dialog.window!!.decorView.findViewById<View>(id)!!

    @Before
    fun showDialog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MimeTypeRegistry.initialize(activity)
        dialog = MimeCreateDialog(activity).apply { show() }
    }

    @Test
    fun theExtensionFieldKeepsOnlyLettersDigitsAndCommas() {
        val field = view(ViewIds.custom_extension) as EditText
        // Spaces, dots and slashes are dropped while letter case is kept, so "Mp3. /x,ogg" becomes
        // "Mp3x,ogg".
        field.setText("Mp3. /x,ogg")
        assertEquals("Mp3x,ogg", field.text.toString())
    }

    @Test
    fun anExtensionThatAlreadyHasATypeIsRefused() {
        val field = view(ViewIds.custom_extension) as EditText
        // An extension with no registered type keeps the notice hidden; a known one such as png
        // shows it and disables OK.
        field.setText("zzq")
        assertEquals(View.GONE, view(ViewIds.existing_extension).visibility)
        field.setText("png")
        assertEquals(View.VISIBLE, view(ViewIds.existing_extension).visibility)
        assertFalse(dialog.okButton.isEnabled)
    }
}
