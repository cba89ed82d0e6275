/*
 * Sorts strings with the no_default resource label first and all others by String.compareTo. It
 * reads the label from the Activity on every comparison, and compare delegates to compareNames.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import com.uncopt.android.filebrowser.ResourceIds
import java.util.Comparator

/**
 * 「デフォルトなし」を先頭にし、それ以外は文字列順に並べるComparator
 */
class DefaultLastComparator internal constructor(private val activity: Activity) : Comparator<String> {

    /**
     * 名前を比較する
     */
    fun compareNames(o1: String, o2: String): Int {

        // 初期値
        var value = 1
        // 「デフォルトなし」の文字列
        val no = activity.getString(ResourceIds.no_default)
        // 一致する場合
        if (no == o1) {
            // - 値
            value = -1
        } else if (no == o2) {
            // + 値
            value = 1
        } else {
            // 文字列
            value = o1.compareTo(o2)
        }
        // o1 is checked first, so two equal labels give -1 rather than 0.
        return value
    }

    override fun compare(o1: String, o2: String): Int {
        return this.compareNames(o1, o2)
    }

    /**
     * Equal only to the same instance.
     */
    override fun equals(`object`: Any?): Boolean {
        return this === `object`
    }

}
