/*
 * Gives SDK code access to host-application services. Most functions look up a public method by
 * name and exact parameter types on the Application's runtime class, invoke it, and cast the
 * result; any exception inside the try, including a missing method, a wrong result type or a null
 * unboxed to int, is rethrown wrapped in RuntimeException. getId and isPickValid instead build a
 * Function0 from their arguments, pass it to com.uncopt.i.a and unbox what comes back. The last
 * four functions search a Context and its wrapped base contexts for an Application or Activity.
 */
package com.uncopt.android.filebrowser.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import jet.Function0;
import jet.KotlinPackageFragment;
import jet.runtime.typeinfo.JetValueParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Calls into the host application, mostly by reflection on its methods.
 */
@KotlinPackageFragment(abiVersion = 13)
public final class SdkPackage_main_d690facf {

    public static final int getId(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "id") int id) {
        Integer result = (Integer)com.uncopt.i.a((Function0)(new ag(app, id)));
        if(result == null) {
            jet.runtime.m.a();
        }
        return result.intValue();
    }

    public static final int getFileIconResOrd(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "uri") @NotNull String uri) {
        int result;
        try {
            // getMethod finds only public methods, inherited ones included, so the host class must
            // expose getFileIconResOrd(String) publicly; the int comes back boxed as Integer and
            // is unboxed inside the try.
            java.lang.reflect.Method method = app.getClass().getMethod("getFileIconResOrd", new Class[]{String.class});
            Object o = method.invoke(app, new Object[]{uri});
            result = ((Integer)o).intValue();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return result;
    }

    @NotNull
    public static final void processUpdt(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "id") long id, @JetValueParameter(name = "props") @NotNull Map props, @JetValueParameter(name = "stackId") int stackId) {
        try {
            // Long.TYPE and Integer.TYPE select primitive parameters, so a host method declared
            // with Long or Integer object parameters would not be found; invoke unboxes the boxed
            // arguments for the call.
            java.lang.reflect.Method method = app.getClass().getMethod("doProcessUpdate", new Class[]{Long.TYPE, Map.class, Integer.TYPE});
            method.invoke(app, new Object[]{Long.valueOf(id), props, Integer.valueOf(stackId)});
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @NotNull
    public static final String getStr(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "string") int string) {
        try {
            // The resource number is boxed for invoke and the host's result is cast to String, a
            // ClassCastException being wrapped like any other failure.
            java.lang.reflect.Method method = app.getClass().getMethod("getStr", new Class[]{Integer.TYPE});
            Object o = method.invoke(app, new Object[]{Integer.valueOf(string)});
            return (String)o;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static final int getColor(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "color") int color) {
        int result;
        try {
            java.lang.reflect.Method method = app.getClass().getMethod("getColor", new Class[]{Integer.TYPE});
            Object o = method.invoke(app, new Object[]{Integer.valueOf(color)});
            result = ((Integer)o).intValue();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return result;
    }

    @NotNull
    public static final Drawable getDrawable(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "ord") int ord, @JetValueParameter(name = "dipSize") int dipSize) {
        try {
            // The two getDrawable overloads pick the host method by parameter list: this one needs
            // getDrawable(int, int) with the dip size, the next one getDrawable(int).
            java.lang.reflect.Method method = app.getClass().getMethod("getDrawable", new Class[]{Integer.TYPE, Integer.TYPE});
            Object o = method.invoke(app, new Object[]{Integer.valueOf(ord), Integer.valueOf(dipSize)});
            return (Drawable)o;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @NotNull
    public static final Drawable getDrawable(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "ord") int ord) {
        try {
            java.lang.reflect.Method method = app.getClass().getMethod("getDrawable", new Class[]{Integer.TYPE});
            Object o = method.invoke(app, new Object[]{Integer.valueOf(ord)});
            return (Drawable)o;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static final int getDimension(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "dimension") int dimension) {
        int result;
        try {
            java.lang.reflect.Method method = app.getClass().getMethod("getDimension", new Class[]{Integer.TYPE});
            Object o = method.invoke(app, new Object[]{Integer.valueOf(dimension)});
            result = ((Integer)o).intValue();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return result;
    }

    public static final int getLayoutId(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "layout") int layout) {
        int result;
        try {
            // Maps a layout number to an int through the host; getLayout below instead asks the
            // host for an inflated View.
            java.lang.reflect.Method method = app.getClass().getMethod("getLayoutId", new Class[]{Integer.TYPE});
            Object o = method.invoke(app, new Object[]{Integer.valueOf(layout)});
            result = ((Integer)o).intValue();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return result;
    }

    @NotNull
    public static final View getLayout(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "layout") int layout, @JetValueParameter(name = "container", type = "?") @Nullable ViewGroup container) {
        try {
            // The lookup names ViewGroup.class exactly, so the host's second parameter must be
            // declared as ViewGroup; a null container is forwarded as is.
            java.lang.reflect.Method method = app.getClass().getMethod("getLayout", new Class[]{Integer.TYPE, ViewGroup.class});
            Object o = method.invoke(app, new Object[]{Integer.valueOf(layout), container});
            return (View)o;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @NotNull
    public static final Typeface getTypeface(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "typeface") int typeface) {
        try {
            java.lang.reflect.Method method = app.getClass().getMethod("getTypeface", new Class[]{Integer.TYPE});
            Object o = method.invoke(app, new Object[]{Integer.valueOf(typeface)});
            return (Typeface)o;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @NotNull
    public static final ColorStateList getColorStateList(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "colors") int colors) {
        try {
            java.lang.reflect.Method method = app.getClass().getMethod("getColorStateList", new Class[]{Integer.TYPE});
            Object o = method.invoke(app, new Object[]{Integer.valueOf(colors)});
            return (ColorStateList)o;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Like getId, the check runs through com.uncopt.i.a with an ah object carrying app, mimeType
     * and uri, and the Boolean result is unboxed.
     */
    public static final boolean isPickValid(@JetValueParameter(name = "$receiver") Application app, @JetValueParameter(name = "mimeType") @NotNull String mimeType, @JetValueParameter(name = "uri") @NotNull String uri) {
        Boolean valid = (Boolean)com.uncopt.i.a((Function0)(new ah(app, mimeType, uri)));
        if(valid == null) {
            jet.runtime.m.a();
        }
        return valid;
    }

    /**
     * getApp and getActivity are receiver-style entry points that delegate straight to the
     * underscore functions below.
     */
    @Nullable
    public static final Application getApp(@JetValueParameter(name = "$receiver") Context context) {
        return _getApplication(context);
    }

    @Nullable
    public static final Activity getActivity(@JetValueParameter(name = "$receiver") Context context) {
        return _getActivity(context);
    }

    @Nullable
    public static final Application _getApplication(@JetValueParameter(name = "context", type = "?") @Nullable Context context) {
        // Tries Application, then Activity, then unwraps a ContextWrapper's base context and
        // repeats; for example a ContextWrapper around an Activity resolves through getBaseContext
        // to that Activity's getApplication. Null or any other context yields null.
        return context instanceof Application?(Application)context:(context instanceof Activity?((Activity)context).getApplication():(context instanceof ContextWrapper?_getApplication(((ContextWrapper)context).getBaseContext()):null));
    }

    @Nullable
    public static final Activity _getActivity(@JetValueParameter(name = "context", type = "?") @Nullable Context context) {
        if(context instanceof Activity) {
            return (Activity)context;
        } else {
            // try a getActivity() method on the context, else unwrap its base context
            try {
                // A null context throws here, is caught below, and yields null because null is not
                // a ContextWrapper.
                Class contextClass = context.getClass();
                java.lang.reflect.Method method = contextClass.getMethod("getActivity", new Class[0]);
                Object o = method.invoke(context, new Object[0]);
                // Any successful call ends the search: a getActivity returning null or a
                // non-Activity gives null without unwrapping the base context.
                return (Activity)(o instanceof Activity?(Activity)o:null);
            } catch (Exception e) {
                // Only a failed lookup or invoke, such as no public no-argument getActivity, leads
                // to unwrapping, and each base context is then tried the same way.
                return context instanceof ContextWrapper?_getActivity(((ContextWrapper)context).getBaseContext()):null;
            }
        }
    }
}
