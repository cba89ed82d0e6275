/*
 * Stand-in for com.larvalabs.svgandroid.SVG (see SVGParser): a parsed document, rendered by
 * com.caverock:androidsvg:1.4.
 */
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class SVG {
    private final com.caverock.androidsvg.SVG document;

    SVG(com.caverock.androidsvg.SVG document) {
        this.document = document;
    }

    public Picture getPicture() {
        // Renders a new Picture on each call, whereas svgandroid returns the Picture it built when
        // parsing.
        return document.renderToPicture();
    }

    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(getPicture());
    }
}
