/*
 * Checks the SharedPreferences extensions that keep a string set as one encoded string under a
 * key, running under Robolectric with a plain Application. Each test writes through an editor and
 * commits before it reads back, so every read sees the written value.
 */
package com.uncopt.android

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedPrefsTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE)

    @Test
    fun setIsStoredAsOneStringJoinedByTheSeparator() {
        prefs.edit().apply { putEncodedStringSet("k", linkedSetOf("a", "b c")) }.commit()
        // The stored form joins the members in set order with the ¤ separator and keeps the space
        // inside "b c" as it is.
        assertEquals("a¤b c", prefs.getString("k", null))
        assertEquals(setOf("a", "b c"), prefs.loadStringSet("k", emptySet()))
    }

    @Test
    fun emptySetIsKeptApartFromAMissingKey() {
        prefs.edit().apply { putEncodedStringSet("k", emptySet()) }.commit()
        // An empty set is still stored as a value, so the default applies only to a key that was
        // never written.
        assertEquals(emptySet<String>(), prefs.decodeStringSet("k", setOf("default")))
        assertEquals(setOf("default"), prefs.decodeStringSet("missing", setOf("default")))
    }

    @Test
    fun addAndRemoveChangeTheStoredSet() {
        prefs.edit().apply { addToStringSet(prefs, "k", "x") }.commit()
        prefs.edit().apply { addToStringSet(prefs, "k", "y") }.commit()
        prefs.edit().apply { removeFromStringSet(prefs, "k", "x") }.commit()
        assertEquals(setOf("y"), prefs.decodeStringSet("k", emptySet()))
    }
}
