/*
 * Adapts a ListAdapter-producing lambda to a function type, calling it on every invoke.
 */
package com.uncopt.android.filebrowser.stack

import android.widget.ListAdapter

private class AdapterSupplier(val supplier: () -> ListAdapter): () -> ListAdapter {
	override fun invoke(): ListAdapter = supplier()
}
