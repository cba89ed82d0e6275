package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.Plugin

// 플러그인을 통해 해당 위치에서 아이템을 받아 이를 로드하는 클래스
internal class PluginItemLoader2(private val plugin: Plugin, private val path: String) : () -> Any {

    override fun invoke(): Any {
        // Null and true are passed as fixed extra arguments for every path.
        return plugin.getItem(path, null, true)
    }
}
