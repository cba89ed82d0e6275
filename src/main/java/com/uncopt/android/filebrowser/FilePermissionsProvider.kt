package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointManager
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.uri.UriUtils

// 대상이 되는 파일의 권한 정보를 가져오는 역할을 하는 클래스
internal class FilePermissionsProvider(private val fileInfo: FileInfo, private val plugin: Plugin) : () -> Array<Any> {

    override fun invoke(): Array<Any> {
        // If getDecodedPath returns null, !! throws before any mount lookup.
        val decodedPath = UriUtils.getDecodedPath(fileInfo.toString())!!
        // 마운트 포인트에 따라 소유자 (owner), 그룹 (group), SUID 를 바꿀 수 있는지 확인
        val pluginId = plugin.id
        val canOwner = MountPointManager.canOwner(decodedPath, pluginId)
        val canGroup = MountPointManager.canGroup(decodedPath, pluginId)
        val canSuid = MountPointManager.canSuid(decodedPath, pluginId)

        val fileGroup = fileInfo.group
        val fileOwner = fileInfo.owner
        // For example, mode 493 becomes "755", with no leading zero added.
        val octalPermissions = Integer.toOctalString(fileInfo.mode) // 파일의 퍼미션을 8진수로 표현하여 문자열로 변경

        // The order is owner, group, octal mode, then the three mount flags.
        // PermissionsDialogLauncher casts by these indexes.
        return arrayOf(fileOwner, fileGroup, octalPermissions, canOwner, canGroup, canSuid)
    }
}
