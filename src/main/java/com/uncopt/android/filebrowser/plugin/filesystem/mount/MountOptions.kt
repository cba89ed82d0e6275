/*
 * Reads a comma-separated mount options string into flags for read-only, writable, nosuid and
 * noexec, and whether any uid or gid option names root.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal class MountOptions(mntops : String) {

	val writable: Boolean
	val readOnly: Boolean
	val noSuid: Boolean
	val noExec: Boolean
	var rootUid = true
	var rootGid = true
	val isRootUid: Boolean get() = rootUid
	val isRootGid: Boolean get() = rootGid
	val isNoSuid: Boolean get() = noSuid

	init {
		val fields = mntops.split(',').toSet()

		readOnly = fields.contains("ro")
		// Writable unless "ro" is present; "ro,rw" gives both true.
		writable = fields.contains("rw") || !readOnly
		noSuid = fields.contains("nosuid")
		noExec = fields.contains("noexec")

		for (item in fields) {
			if (item.startsWith("uid=") || item.startsWith("user_id=")) {
				val start = item.indexOf("=") + 1
				val uid = item.substring(start).toInt()

				// A later uid or user_id entry overwrites an earlier one; with none present the
				// owner counts as root, and a non-numeric value makes toInt throw.
				rootUid = uid == 0
			}

			if (item.startsWith("gid=") || item.startsWith("group_id=")) {
				val start = item.indexOf("=") + 1
				val gid = item.substring(start).toInt()

				rootGid = gid == 0
			}
		}
	}

}
