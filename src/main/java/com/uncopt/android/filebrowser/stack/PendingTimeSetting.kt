/*
 * Holds the pending time as a process-wide value read from the default shared preferences and kept
 * current by listening for changes to its key.
 */
package com.uncopt.android.filebrowser.stack

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.uncopt.android.loadLong
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds

object PendingTimeSetting: SharedPreferences.OnSharedPreferenceChangeListener {

	private val pendingTimeKey = FileBrowserInstance.instance.context.getString(ResourceIds.pending_time_key)
	var pendingTime: Long = PTime.SIXTY.time
		private set

	/**
	 * Linear search over the PTime constants; returns null for a null value or for one that
	 * matches no constant.
	 */
	fun findPTimeByValue(value: Long?): PTime? {
		if(value != null) {
			for (item in PTime.values()) {
				if (item.time == value) {
					return item
				}
			}
		}
		return null
	}

	init{
		val pref = PreferenceManager.getDefaultSharedPreferences(FileBrowserInstance.instance.context)
		// Registers before the first read, so any later change to the key updates pendingTime; a
		// failed read falls back to PTime.SIXTY.
		if(pref != null) {
			pref.registerOnSharedPreferenceChangeListener(this)
			try {
				pendingTime = pref.loadLong(pendingTimeKey, PTime.SIXTY.time)
			}catch (e: Exception) {
				pendingTime = PTime.SIXTY.time
			}

		}
	}

	override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
		if(sharedPreferences != null && key == pendingTimeKey) {
			try {
				pendingTime = sharedPreferences.loadLong(pendingTimeKey, 10000)
			}catch (e: Exception) {
				pendingTime = PTime.SIXTY.time
			}
		}
	}

}
