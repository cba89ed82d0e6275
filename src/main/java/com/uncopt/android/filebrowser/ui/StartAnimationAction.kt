/*
 * Puts the tile frame animation from the search bar's resources behind the search field and starts
 * it.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.drawable.AnimationDrawable
import com.uncopt.android.filebrowser.DrawableIds

internal class StartAnimationAction(
        private val searchBar: SearchBar,
        private val editText: CancelableEditText) : () -> Unit {
    override fun invoke() = startAnimation()

    fun startAnimation() {
        // setup animation with the background
        val nullableAnim =
                searchBar.resources?.getDrawable(DrawableIds.tile_frame_animation) as? AnimationDrawable

        // A null from missing resources or a failed cast clears the background instead.
        editText.setBackgroundDrawable(nullableAnim)
        nullableAnim?.start()
    }
}
