/*
 * Looks up a view by id under the given pane layout. Failing that, it looks under the view tagged
 * animatorTag, inside the activity view whose id matches the pane's stack.
 */
package com.uncopt.android.filebrowser

import android.view.View
import android.widget.ViewAnimator
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.findView

// View 를 찾는 역할을 하는 클래스
internal class ViewLocator(private val viewId: Int, private val parentChunkPaneLayout: View,
                           private val animatorTag: String) : () -> View? {

    override fun invoke(): View? {
        var viewAnimator: View? = parentChunkPaneLayout.findViewById<View>(viewId)
        if (viewAnimator == null) {
            // 찾지 못하면 해당 스택의 뷰에서 태그로 찾은 뒤, 그 안에서 다시 찾는다
            val lastStack = StackManager.stackForView(parentChunkPaneLayout)
            // as? View gives null when the activity has no view with the stack id, and a missing
            // tag also leads to null. So a failed lookup returns null rather than throwing.
            val activityView = FileBrowserInstance.instance.activity.findViewById<View>(lastStack.id) as? View
            val lastAnimator = activityView?.findViewWithTag<View>(animatorTag)
            viewAnimator = if (lastAnimator == null) null else lastAnimator.findView<ViewAnimator>(viewId)
            return viewAnimator
        }
        return viewAnimator
    }
}
