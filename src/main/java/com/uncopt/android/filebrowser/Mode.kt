/*
 * Each mode picks a child index for the top action-bar switcher and for the bottom split
 * action-bar switcher, and a negative index leaves that switcher untouched. display flips the
 * switchers to the mode, and isVisible checks that they already show it. Both find switchers
 * through TaskRunner and a ViewLocator keyed by view id and adapter uri.
 */
package com.uncopt.android.filebrowser

import android.view.View
import android.widget.ViewAnimator
import com.uncopt.TaskRunner

enum class Mode(topIndex: Int, bottomIndex: Int) {
    /**
     * PICK never changes the top bar, and DEFAULT and SEARCH share bottom child 0.
     */
    DEFAULT(0, 0), SEARCH(2, 0), SELECTION(1, 1), PICK(-1, 2);

    val topIndex: Int
    val bottomIndex: Int

    fun display(view: View?, uri: String) {
        if (view == null) {
            return
        }
        if (topIndex >= 0) {
            val topSwitcher = findSwitcher(view, R.id.action_bar_switcher, uri)
            if (topSwitcher != null) {
                topSwitcher.displayedChild = topIndex
            }
        }
        // For example, SELECTION inside a PickActivity sets top child 1 and returns before
        // touching the bottom bar.
        if (view.context is PickActivity && this != PICK || bottomIndex < 0) {
            return
        }
        val bottomSwitcher = findSwitcher(view, R.id.split_action_bar_switcher, uri)
        if (bottomSwitcher != null) {
            bottomSwitcher.displayedChild = bottomIndex
        }
    }

    fun isVisible(view: View?, uri: String): Boolean {
        if (view == null) {
            return false
        }
        if (topIndex >= 0) {
            val topSwitcher = findSwitcher(view, R.id.action_bar_switcher, uri)
            if (topSwitcher == null || topIndex != topSwitcher.displayedChild) {
                return false
            }
        }
        if (view.context is PickActivity && this != PICK) {
            return true
        } else if (bottomIndex < 0) {
            return true
        }
        val bottomSwitcher =
                findSwitcher(view, R.id.split_action_bar_switcher, uri) ?: return false
        return bottomIndex == bottomSwitcher.displayedChild
    }

    private fun findSwitcher(from: View, id: Int, adapterUri: String): ViewAnimator? {
        val view =
                TaskRunner.runTask(ViewLocator(id, from, adapterUri)) as View?
        return if (view is ViewAnimator) {
            view
        } else null
    }

    init {
        this.topIndex = topIndex
        this.bottomIndex = bottomIndex
    }
}
