package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.adapters.AdapterRegistry

// Runnable 을 받지만 사용하지 않고, AdapterRegistry 의 register 를 기본 인자로 호출하는 클래스
internal object RunnableDispatcher : (Runnable) -> Unit {
    override fun invoke(runnable: Runnable) {
        AdapterRegistry.instance.register()
    }
}
