package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper

// 대상이 되는 아이템 (itemForSimplePermissions) 에 따라 해당 아이템을 여는 동작 (open) 과 수정하는 동작 (modify) 을 할 수 있는지 여부를 알려주는 함수(캐퍼빌리티) 구현
internal class ItemCapabilitiesProvider(private val itemForSimplePermissions: Any) : () -> Array<Any> {
    override fun invoke(): Array<Any> {
        val item: Item = if (itemForSimplePermissions is Item) {
            itemForSimplePermissions // Item 이 아니면 ItemWrapper 로 감싼다
        } else {
            ItemWrapper(itemForSimplePermissions)
        }
        val open: Boolean = item.canOpen()
        // canModify is called with null, so no specific target is given.
        val modify: Boolean = item.canModify(null)

        // The order is fixed: index 0 is open, index 1 is modify. SimplePermissionDialogLauncher
        // reads them by position.
        return arrayOf<Any>(open, modify)
    }
}
