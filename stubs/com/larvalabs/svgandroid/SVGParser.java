/*
 * Stand-in for com.larvalabs.svgandroid.SVGParser (svgandroid is not served by Maven Central).
 * It has only the member this program calls, and hands the parsing and rendering on to
 * com.caverock:androidsvg:1.4.
 */
package com.larvalabs.svgandroid;

import android.content.res.Resources;

public class SVGParser {
    private SVGParser() {
    }

    /**
     * Parses the SVG document in the raw resource resId. A document that does not parse throws.
     */
    public static SVG getSVGFromResource(Resources resources, int resId) {
        try {
            return new SVG(com.caverock.androidsvg.SVG.getFromResource(resources, resId));
        } catch (com.caverock.androidsvg.SVGParseException e) {
            // Throws a plain RuntimeException, whereas svgandroid throws its own
            // SVGParseException.
            throw new RuntimeException(e);
        }
    }
}
