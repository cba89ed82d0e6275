/*
 * Chooses where focus goes from one tab indicator and keeps the selected tab in step with focus.
 * Every search starts at the wrapped indicator and climbs its parents to the enclosing TabWidget,
 * whose direct child holding the indicator gives the tab index. getPositionFocusAndParent packs
 * that index and widget for the left, right and adjacent searches, which then look in the
 * neighbouring child for an IndicatorView. Down instead climbs to the TabHost and searches its
 * current tab content for a view with android.R.id.list. onFocusChanged runs the indicator's super
 * handler first, then selects the tab under the indicator.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import android.widget.TabWidget

/**
 * Holds no state besides the indicator, so each call reads the live view tree and returns null
 * whenever the expected TabWidget, TabHost or target is missing.
 */
class FocusNavigator
/**
 * コンストラクタ
 *
 * @param indicator 本焦点を受けるView
 */
(
        /** 本View  */
        private val indicator: IndicatorView) {

    /**
     * ビューを取得する
     *
     * @return ビュー
     */
    fun getIndicator(): IndicatorView {
        return indicator
    }

    /**
     * 方向に応じて次のフォーカス先を探索する
     *
     * @param direction 方向
     * @return 次のフォーカス先のView
     */
    fun findNextFocus(direction: Int): View? {
        // 上方向は含めない
        if (direction == View.FOCUS_UP) {
            // Up never leads anywhere from an indicator; null also results for any direction not
            // matched below.
            return null
        } else if (direction == View.FOCUS_DOWN) {
            // Down enters the current tab's content, returning the first android.R.id.list view
            // found there.
            return findContentFocus()
        } else if (direction == View.FOCUS_LEFT) {
            // Left gives the indicator in the previous TabWidget child; index 0 gives null.
            return findPreviousTab()
        } else if (direction == View.FOCUS_RIGHT) {
            // Right gives the one in the next child; the last index gives null.
            return findNextTab()
        } else if (direction == View.FOCUS_BACKWARD) {
            // Backward and forward pick the same neighbour, so they do not mirror each other: both
            // go right except from the last tab, which goes left.
            return findAdjacentTab()
        } else if (direction == View.FOCUS_FORWARD) {
            return findAdjacentTab()
        } else {
            return null
        }
    }

    /**
     * フォーカス状態を変更する
     *
     * @param gainFocus フォーカスの有無
     * @param direction 方向
     * @param previouslyFocusedRect 前のフォーカスViewのRect
     */
    fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // スーパの処理
        indicator.superOnFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // フォーカス取得時の場合
        if (gainFocus) {
            // 本ビュー（自分自身）
            val view = indicator

            // タブウィジェット
            var tabWidget: TabWidget? = null
            // ビュー
            var child: View? = view
            // ループ
            while (child != null) {
                // Climb until a parent is a TabWidget, leaving child as the widget's direct child
                // that contains the indicator (the indicator itself or a wrapper around it). A
                // non-View parent such as the view root makes child null and ends the search with
                // no widget. The second climb, from the TabWidget, finds the TabHost the same way.
                // The tab switches only when its index differs, so if requestFocus leads back here
                // the index already matches and no second switch happens. Losing focus only runs
                // the super handler.
                val parent = child.parent
                // タブウィジットの場合
                if (parent is TabWidget) {
                    // タブウィジットとする
                    tabWidget = parent
                    // ループ終了
                    break
                } else {
                    // そのまま親を継続
                    child = parent as? View
                }
            }
            // タブウィジェットが無い場合
            if (tabWidget == null) {
                // 終了
                return
            }
            // 子の場所
            val position = tabWidget.indexOfChild(child)

            // タブホスト
            var spec: TabHost? = null
            // 子
            var item: View? = tabWidget
            // 親ループ
            while (item != null) {
                // 親
                val parent = item.parent
                // タブホストの場合
                if (parent is TabHost) {
                    // タブホストとする
                    spec = parent
                    // ループ終了
                    break
                } else {
                    // そのまま親を継続
                    item = parent as? View
                }
            }
            // タブホストがない場合
            if (spec == null) {
                // 終了
                return
            }
            // 現在のタブとの差異がある場合
            if (spec.currentTab != position) {
                // タブを変更する
                spec.currentTab = position
                // フォーカスをViewに変更
                view.requestFocus()
            }
        }
    }

    /**
     * コンテントのフォーカスを探す
     *
     * @return コンテントのフォーカス
     */
    private fun findContentFocus(): View? {
        // アンカー
        var anchor: View? = indicator

        // タブホスト
        var spec: TabHost? = null
        // 親ループ
        while (anchor != null) {
            // 親
            val parent = anchor.parent
            // タブホストの場合
            if (parent is TabHost) {
                // タブホストとする
                spec = parent
                // ループ終了
                break
            } else {
                // そのまま親を継続
                anchor = parent as? View
            }
        }
        // タブホストがない場合
        if (spec == null) {
            // 終了
            return null
        } else {
            // タブホストのカレントのビュー
            val child = spec.currentView as? ViewGroup
                    ?: return null
            // リストビューを探す
            return findListView(child)
        }
    }

    /**
     * 前のタブを探索する
     *
     * @return 前のタブ
     */
    private fun findPreviousTab(): View? {
        // アンカー
        var focus: View? = indicator

        // フォーカスのインデックス
        val position: Int
        // タブ
        val widget: TabWidget
        // タブウィジェットを探索
        val result = getPositionFocusAndParent(focus)
        // タブが無い場合
        if (result == null) {
            // 終了
            return null
        } else {
            // フォーカスのインデックス
            position = result[0] as Int
            // タブ
            widget = result[1] as TabWidget
        }

        // 前のビュー
        val item: View
        // もし0でない場合
        if (position > 0) {
            // 前のビュー
            item = widget.getChildAt(position - 1)
        } else {
            // もし0の場合
            // 何もしない
            return null
        }

        // 前のタブへ
        focus = item

        // フォーカスがインジケータの場合
        if (focus is IndicatorView) {
            // フォーカス
            return focus
        } else if (focus is ViewGroup) {
            // フォーカス
            focus = findIndicator(focus)
            // フォーカスがある場合
            if (focus != null) {
                // フォーカス
                return focus
            }
        }

        // なし
        return null
    }

    /**
     * 次のタブを探索する
     *
     * @return 次のタブ
     */
    private fun findNextTab(): View? {
        // アンカー
        var focus: View? = indicator

        // フォーカスのインデックス
        val position: Int
        // タブ
        val widget: TabWidget
        // タブウィジェットを探索
        val result = getPositionFocusAndParent(focus)
        // タブが無い場合
        if (result == null) {
            // 終了
            return null
        } else {
            // フォーカスのインデックス
            position = result[0] as Int
            // タブ
            widget = result[1] as TabWidget
        }

        // 次のビュー
        val item: View
        // もし最後尾でない場合
        if (position < widget.childCount - 1) {
            // 次のビュー
            item = widget.getChildAt(position + 1)
        } else {
            // もし最後の場合
            // 何もしない
            return null
        }

        // 次のタブへ
        focus = item

        // フォーカスがインジケータの場合
        if (focus is IndicatorView) {
            // フォーカス
            return focus
        } else if (focus is ViewGroup) {
            // フォーカス
            focus = findIndicator(focus)
            // フォーカスがある場合
            if (focus != null) {
                // フォーカス
                return focus
            }
        }

        // なし
        return null
    }

    /**
     * 隣のタブを探索する
     *
     * @return 隣のタブ
     */
    private fun findAdjacentTab(): View? {
        // アンカー
        var focus: View? = indicator

        // フォーカスのインデックス
        val position: Int
        // タブ
        val widget: TabWidget
        // タブウィジェットを探索
        val result = getPositionFocusAndParent(focus)
        // タブが無い場合
        if (result == null) {
            // 終了
            return null
        } else {
            // フォーカスのインデックス
            position = result[0] as Int
            // タブ
            widget = result[1] as TabWidget
        }

        // 数
        val count = widget.childCount
        // ２つ以上の場合
        if (count >= 2) {
            // もし最後の場合
            val item: View
            // The last tab steps back and every other steps forward: with count 3, index 0 goes to
            // child 1, index 1 to child 2, and index 2 to child 1. position - 1 stays in range
            // because count >= 2 makes the last index at least 1, and position is never -1 after
            // the check in getPositionFocusAndParent.
            if (position == count - 1) {
                // 前のビュー
                item = widget.getChildAt(position - 1)
            } else {
                // 次のビュー
                item = widget.getChildAt(position + 1)
            }

            // 隣のタブへ
            focus = item

            // フォーカスがインジケータの場合
            if (focus is IndicatorView) {
                // フォーカス
                return focus
            } else if (focus is ViewGroup) {
                // フォーカス
                focus = findIndicator(focus)
                // フォーカスがある場合
                if (focus != null) {
                    // フォーカス
                    return focus
                }
            }
        }

        // なし
        return null
    }

    /**
     * タブウィジェットと本焦点のインデックスを取得する
     *
     * @param view 本焦点
     * @return フォーカスのインデックスとタブウィジェットの配列
     */
    private fun getPositionFocusAndParent(view: View?): Array<out Any>? {
        // タブウィジェット
        var tabWidget: TabWidget? = null
        // ビュー
        var child: View? = view
        // ループ
        while (child != null) {
            // Same climb as in onFocusChanged: child ends as the TabWidget's direct child holding
            // the view, and reaching a non-View parent ends the loop with tabWidget still null.
            val parent = child.parent
            // タブウィジットの場合
            if (parent is TabWidget) {
                // タブウィジットとする
                tabWidget = parent
                // ループ終了
                break
            } else {
                // そのまま親を継続
                child = parent as? View
            }
        }
        // タブウィジェットが無い場合
        if (tabWidget == null) {
            // 終了
            return null
        }
        // 子の場所
        val position = tabWidget.indexOfChild(child)
        // ありえないインデックスの場合
        if (position == -1) {
            // 終了
            return null
        }
        // The result is an untyped pair; callers cast element 0 to Int and element 1 to TabWidget,
        // so the order and types must stay as here. The -1 check above means callers always get a
        // real index.
        return arrayOf<Any>(position, tabWidget)
    }

    /**
     * 子からインジケータを探索する
     *
     * @param view ルートのビュー
     * @return ループにより発見した本焦点
     */
    private fun findIndicator(view: View): View? {
        // 対象のビュー
        var item: View? = view
        // 展開が必要な場合
        if (item is ViewGroup) {
            // ループ
            for (i in 0..item.childCount - 1) {
                // 子
                val child = item.getChildAt(i)
                // 見つかった場合
                if (child is IndicatorView) {
                    // Only direct children are checked, in index order, so an IndicatorView nested
                    // deeper inside the tab child is not found and the caller returns null.
                    return child
                }
            }
        } else if (item is IndicatorView) {
            // A view that is not a group is returned only when it is itself an IndicatorView.
            return item
        }
        // 条件に一致するものがない場合
        return null
    }

    /**
     * リストのメインコンテントを探す
     *
     * @param list コンテント
     * @return コンテントの一部
     */
    private fun findListView(list: ViewGroup?): View? {
        // 数
        val count = list?.childCount ?: 0
        // リストを探す
        for (i in 0..count - 1) {
            // リストを取得する
            val view = list?.getChildAt(i)
            // 見つかった場合
            if (view?.id == R.id.list) {
                // リストを返す
                return view
            }
        }
        // リストが見つからない場合
        for (i in 0..count - 1) {
            // リストを取得する
            var view = list?.getChildAt(i)
            // Each level checks all direct children for android.R.id.list before descending, so a
            // list directly under this group wins over one nested in an earlier sibling. Non-group
            // children become null here; the recursive call then sees a count of 0 and returns
            // null, so the loop moves on. Recursion depth follows the depth of the view tree.
            view = view as? ViewGroup
            // リストを探す
            view = findListView(view)
            // 見つかった場合
            if (view != null) {
                // リストを返す
                return view
            }
        }
        // なし
        return null
    }

}
