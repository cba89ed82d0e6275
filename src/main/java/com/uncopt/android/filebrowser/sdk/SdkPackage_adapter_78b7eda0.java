/*
 * Routes each list-adapter operation to an ItemAdapter's own method when the adapter is one, and
 * otherwise to a helper in SdkPackage_reflect_5ff5db72. Getters call reflect with a method name,
 * the adapter and a third value chosen per property (a Plugin.object$ constant, false, true, zero
 * or an empty list), then cast and unbox the Object it returns. Setters and actions go to
 * dedicated reflect helpers such as reflectDisplayList or reflectConnect. The class has no fields,
 * so the functions keep no state of their own between calls.
 */
package com.uncopt.android.filebrowser.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jet.KotlinPackageFragment;
import jet.runtime.typeinfo.JetValueParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapter helpers: an ItemAdapter is called directly, any other adapter through reflection.
 */
@KotlinPackageFragment(abiVersion = 13)
public final class SdkPackage_adapter_78b7eda0 {

    /**
     * An ItemAdapter answers directly; any other adapter has getDisplayAs invoked through reflect
     * with the DISPLAY_AS_LIST constant as third argument, and the result is cast to Byte before
     * unboxing, so a non-Byte result throws ClassCastException.
     */
    public static final byte displayAsByte(@JetValueParameter(name = "$receiver") ListAdapter adapter) {
        if(adapter instanceof ItemAdapter) {
            return ((ItemAdapter)adapter).getDisplayAs();
        }
        Byte displayAs = (Byte)SdkPackage_reflect_5ff5db72.reflect("getDisplayAs", adapter, Plugin.object$.getDISPLAY_AS_LIST());
        if(displayAs == null) {
            jet.runtime.m.a();
        }
        return displayAs.byteValue();
    }

    /**
     * Writing uses reflectDisplayList rather than reflect by name, so reads and writes of this
     * property go through different helpers for non-ItemAdapters.
     */
    @NotNull
    public static final void setDisplayAsByte(@JetValueParameter(name = "$receiver") ListAdapter adapter, @JetValueParameter(name = "displayAsByte") byte displayAsByte) {
        if(adapter instanceof ItemAdapter) {
            ((ItemAdapter)adapter).setDisplayAs(displayAsByte);
        } else {
            SdkPackage_reflect_5ff5db72.reflectDisplayList(adapter, displayAsByte);
        }

    }

    /**
     * Returns the adapter's plugin typed as this package's Plugin; for non-ItemAdapters getPlugin
     * is invoked reflectively with null as the third argument.
     */
    @NotNull
    public static final Plugin plug(@JetValueParameter(name = "$receiver") ListAdapter adapter) {
        if(adapter instanceof ItemAdapter) {
            return ((ItemAdapter)adapter).getPlugin();
        }
        Object plugin = SdkPackage_reflect_5ff5db72.reflect("getPlugin", adapter, null);
        // The instanceof test is against the Plugin type this class sees, so a non-null result
        // that fails it is wrapped in PluginWrapper below instead of being cast.
        if(plugin instanceof Plugin) {
            return (Plugin)plugin;
        }
        if(plugin == null) {
            jet.runtime.m.a();
        }
        // Plugin object from another class loader: wrap it
        return (Plugin)(new PluginWrapper(plugin));
    }

    /**
     * Same shape as displayAsByte, reading getSortBy and passing the SORT_ALPHA constant from
     * Plugin.object$ as reflect's third argument.
     */
    public static final byte sortByByte(@JetValueParameter(name = "$receiver") ListAdapter adapter) {
        if(adapter instanceof ItemAdapter) {
            return ((ItemAdapter)adapter).getSortBy();
        }
        Byte sortBy = (Byte)SdkPackage_reflect_5ff5db72.reflect("getSortBy", adapter, Plugin.object$.getSORT_ALPHA());
        if(sortBy == null) {
            jet.runtime.m.a();
        }
        return sortBy.byteValue();
    }

    @NotNull
    public static final void setSortByByte(@JetValueParameter(name = "$receiver") ListAdapter adapter, @JetValueParameter(name = "sortByte") byte sortByte) {
        if(adapter instanceof ItemAdapter) {
            ((ItemAdapter)adapter).setSortBy(sortByte);
        } else {
            SdkPackage_reflect_5ff5db72.reflectSortList(adapter, sortByte);
        }

    }

    /**
     * link and unlink form a pair: ItemAdapters get connect and disconnect, other adapters the
     * matching reflectConnect and reflectDisconnect helpers.
     */
    @NotNull
    public static final void link(@JetValueParameter(name = "$receiver") ListAdapter adapter) {
        if(adapter instanceof ItemAdapter) {
            ((ItemAdapter)adapter).connect();
        } else {
            SdkPackage_reflect_5ff5db72.reflectConnect(adapter);
        }

    }

    @NotNull
    public static final void unlink(@JetValueParameter(name = "$receiver") ListAdapter adapter) {
        if(adapter instanceof ItemAdapter) {
            ((ItemAdapter)adapter).disconnect();
        } else {
            SdkPackage_reflect_5ff5db72.reflectDisconnect(adapter);
        }

    }

    /**
     * The context may be null and is forwarded unchanged with key and pos; the returned Drawable
     * may be null on either path the ternary picks.
     */
    @Nullable
    public static final Drawable getThumbnailDrawable(@JetValueParameter(name = "$receiver") ListAdapter adapter, @JetValueParameter(name = "context", type = "?") @Nullable Context context, @JetValueParameter(name = "key") @NotNull String key, @JetValueParameter(name = "pos") int pos) {
        return adapter instanceof ItemAdapter ? ((ItemAdapter)adapter).getThumbnailDrawable(context, key, pos) : SdkPackage_reflect_5ff5db72.reflectGetThumbnailDrawable(adapter, context, key, pos);
    }

    /**
     * The map, null included, is handed unchanged to update or reflectUpdate.
     */
    @NotNull
    public static final void updt(@JetValueParameter(name = "$receiver") ListAdapter adapter, @JetValueParameter(name = "map", type = "?") @Nullable Map map) {
        if(adapter instanceof ItemAdapter) {
            ((ItemAdapter)adapter).update(map);
        } else {
            SdkPackage_reflect_5ff5db72.reflectUpdate(adapter, map);
        }

    }

    @NotNull
    public static final void pauseUpdt(@JetValueParameter(name = "$receiver") ListAdapter adapter, @JetValueParameter(name = "doPause") boolean doPause) {
        if(adapter instanceof ItemAdapter) {
            ((ItemAdapter)adapter).setPauseUpdate(doPause);
        } else {
            SdkPackage_reflect_5ff5db72.reflectPauseUpdate(adapter, doPause);
        }

    }

    /**
     * Reads getPauseUpdate, named to match the setPauseUpdate call in pauseUpdt; reflected
     * adapters get false as the third argument.
     */
    public static final boolean isUpdtPaused(@JetValueParameter(name = "$receiver") ListAdapter adapter) {
        if(adapter instanceof ItemAdapter) {
            return ((ItemAdapter)adapter).getPauseUpdate();
        }
        Boolean pauseUpdate = (Boolean)SdkPackage_reflect_5ff5db72.reflect("getPauseUpdate", adapter, false);
        if(pauseUpdate == null) {
            jet.runtime.m.a();
        }
        return pauseUpdate;
    }

    /**
     * Integer.valueOf(0) is the third argument here, and the Integer returned is unboxed to the
     * int stack id.
     */
    public static final int getStack(@JetValueParameter(name = "$receiver") ListAdapter adapter) {
        if(adapter instanceof ItemAdapter) {
            return ((ItemAdapter)adapter).getStackId();
        }
        Integer stackId = (Integer)SdkPackage_reflect_5ff5db72.reflect("getStackId", adapter, Integer.valueOf(0));
        if(stackId == null) {
            jet.runtime.m.a();
        }
        return stackId.intValue();
    }

    public static final boolean isSelectable(@JetValueParameter(name = "$receiver") ListAdapter adapter) {
        if(adapter instanceof ItemAdapter) {
            return ((ItemAdapter)adapter).isSelectable();
        }
        Boolean selectable = (Boolean)SdkPackage_reflect_5ff5db72.reflect("isSelectable", adapter, false);
        if(selectable == null) {
            jet.runtime.m.a();
        }
        return selectable;
    }

    /**
     * Unlike the other boolean getters in this class, canSearch passes true rather than false as
     * reflect's third argument.
     */
    public static final boolean canSearch(@JetValueParameter(name = "$receiver") ListAdapter adapter) {
        if(adapter instanceof ItemAdapter) {
            return ((ItemAdapter)adapter).canSearch();
        }
        Boolean canSearch = (Boolean)SdkPackage_reflect_5ff5db72.reflect("canSearch", adapter, true);
        if(canSearch == null) {
            jet.runtime.m.a();
        }
        return canSearch;
    }

    @NotNull
    public static final void notifyChange(@JetValueParameter(name = "$receiver") ListAdapter adapter) {
        if(adapter instanceof ItemAdapter) {
            ((ItemAdapter)adapter).changed();
        } else {
            SdkPackage_reflect_5ff5db72.reflectChanged(adapter);
        }

    }

    @NotNull
    public static final void showHiddenFiles(@JetValueParameter(name = "$receiver") ListAdapter adapter, @JetValueParameter(name = "show") boolean show) {
        if(adapter instanceof ItemAdapter) {
            ((ItemAdapter)adapter).showHiddenFiles(show);
        } else {
            SdkPackage_reflect_5ff5db72.reflectShowHiddenFiles(adapter, show);
        }

    }

    /**
     * Reads getShow; showHiddenFiles above is the matching write path, and reflected adapters get
     * false as the third argument.
     */
    public static final boolean mustShowHiddenFile(@JetValueParameter(name = "$receiver") ListAdapter adapter) {
        if(adapter instanceof ItemAdapter) {
            return ((ItemAdapter)adapter).getShow();
        }
        Boolean show = (Boolean)SdkPackage_reflect_5ff5db72.reflect("getShow", adapter, false);
        if(show == null) {
            jet.runtime.m.a();
        }
        return show;
    }

    /**
     * Positions come from the adapter's label indices; for reflected adapters a fresh empty
     * ArrayList, allocated on every call, is the third argument, and the result is cast to a raw
     * List without checking element types.
     */
    @NotNull
    public static final List getFullWidthCellPositions(@JetValueParameter(name = "$receiver") ListAdapter adapter) {
        if(adapter instanceof ItemAdapter) {
            return ((ItemAdapter)adapter).getLabelIndices();
        }
        List labelIndices = (List)SdkPackage_reflect_5ff5db72.reflect("getLabelIndices", adapter, new ArrayList(0));
        if(labelIndices == null) {
            jet.runtime.m.a();
        }
        return labelIndices;
    }


}
