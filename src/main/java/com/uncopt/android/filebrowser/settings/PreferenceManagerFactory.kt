/*
 * Builds a PreferenceManager by calling its non-public (Activity, int) constructor through
 * reflection, passing the activity and the id from HoloPreferenceActivity.getBaseId; invoke simply
 * delegates to it.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.preference.PreferenceManager

/**
 * 反射で非公開コンストラクタからPreferenceManagerを生成する関数。
 */
internal class PreferenceManagerFactory(private val activity: HoloPreferenceActivity) : () -> Any? {
    override fun invoke(): Any? {
        return createPreferenceManager()
    }

    /**
     * create Pref Manager
     * @return Pref Manager
     * @see android.preference.PreferenceManager
     */
    fun createPreferenceManager(): PreferenceManager {
        // getDeclaredConstructor throws NoSuchMethodException if no constructor with exactly these
        // parameter types exists.
        val constructor = PreferenceManager::class.java.getDeclaredConstructor(Activity::class.java, Int::class.javaPrimitiveType)
        // Without this, newInstance on a non-public constructor throws IllegalAccessException.
        constructor.isAccessible = true
        val preferenceManager = constructor.newInstance(activity, HoloPreferenceActivity.getBaseId(activity)) as PreferenceManager
        return preferenceManager
    }
}
