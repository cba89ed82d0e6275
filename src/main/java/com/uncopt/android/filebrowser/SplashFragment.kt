/*
 * Retained fragment that shows a splash layout with an SVG image and tags its view with the
 * registry's splash URI. It releases that view's drawables when the view is destroyed.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.Fragment
import com.larvalabs.svgandroid.SVGParser
import com.uncopt.android.releaseDrawables

class SplashFragment : Fragment() {

    private val tag: String
    init {
        setRetainInstance(true)
        tag = PluginRegistry.instance.splashUri
    }

    fun getSplashTag(): String = tag

    override fun onCreateView(
        inflater: android.view.LayoutInflater?,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        val view = inflater?.inflate(R.layout.splash, null, false)!!
        val imageView = view.findViewById<android.widget.ImageView>(R.id.uncopt)!!

        val drawable = SVGParser.getSVGFromResource(resources, R.raw.uncopt_llc)?.createPictureDrawable()
        imageView.setImageDrawable(drawable)

        try {
            // setLayerType is looked up by reflection, and any failure is ignored; 1 is
            // View.LAYER_TYPE_SOFTWARE, applied to the image that holds the picture drawable.
            val method = android.view.View::class.java.getDeclaredMethod("setLayerType", Int::class.javaPrimitiveType, android.graphics.Paint::class.java)
            method.invoke(imageView, 1, null)
        } catch (e: Exception) {
            // Ignore
        }

        view.setTag(tag)
        return view
    }

    override fun onDestroyView() {
        view?.let { it.releaseDrawables() }
        // Requests a garbage collection right after the drawables are dropped.
        System.gc()
        super.onDestroyView()
    }
}
