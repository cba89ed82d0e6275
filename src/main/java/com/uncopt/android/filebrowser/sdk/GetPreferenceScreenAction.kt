/*
 * Fetches the PreferenceScreen of the owner's PreferenceManager by calling getPreferenceScreen
 * through reflection.
 */
package com.uncopt.android.filebrowser.sdk

import android.preference.PreferenceManager
import android.preference.PreferenceScreen

internal class GetPreferenceScreenAction(private val owner: ButtonPreferenceOnBindView) :
() -> PreferenceScreen {
  override fun invoke(): PreferenceScreen {
    val m = PreferenceManager::class.java.getDeclaredMethod("getPreferenceScreen")
    // Without this, calling a non-public method through reflection throws IllegalAccessException.
    m.isAccessible = true
    return m.invoke(owner.preference.preferenceManager) as PreferenceScreen
  }
}
