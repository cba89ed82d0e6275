/*
 * Clicks the owner's preference by reflectively calling Preference.performClick(PreferenceScreen)
 * with the given screen.
 */
package com.uncopt.android.filebrowser.sdk

import android.preference.Preference
import android.preference.PreferenceScreen

internal class PerformClickAction(private val owner: ButtonPreferenceOnBindView, private val screen: PreferenceScreen) :
() -> Boolean {
  override fun invoke(): Boolean {
    val m = Preference::class.java.getDeclaredMethod("performClick", PreferenceScreen::class.java)
    m.isAccessible = true
    m.invoke(owner.preference, screen)
    // Always returns true, so callers treat the click as handled.
    return true
  }
}
