/*
 * Holds a menu entry's changeable state and passes each change on to its listeners; the icon width
 * and the action are set once at construction. Every setter stores the new value first and then
 * calls the listeners in registration order on the calling thread, so a listener that reads the
 * item sees the new value. Visibility and forceVisible both report through menuVisibilityChanged.
 */
package com.uncopt.android.filebrowser.sdk;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An entry of an action bar or a popup menu: its icon (a Drawables ordinal, 0 for none), text,
 * visibility (a View visibility), whether it is enabled, its icon width in dip (-1 for the bar's
 * default), where the bar places it, and what a click does. The views showing it register as
 * listeners and are told of every change. Written with Java accessors so that callers may use
 * either the properties or the get/set calls.
 */
public class MenuItem {
    private int iconR;
    private String text;
    private int visibility;
    private boolean enabled;
    private final int iconWidth;
    private MenuVisibility forceVisible;
    private final Function0<Unit> action;
    /**
     * A copy-on-write list lets a listener add or remove listeners during a notification without
     * disturbing the loop; such a change takes effect from the next setter call.
     */
    private final CopyOnWriteArrayList<MenuItemListener> listeners = new CopyOnWriteArrayList<MenuItemListener>();

    public MenuItem(int iconR, String text, int visibility, boolean enabled, int iconWidth, MenuVisibility forceVisible, Function0<Unit> action) {
        this.iconR = iconR;
        this.text = text;
        this.visibility = visibility;
        this.enabled = enabled;
        this.iconWidth = iconWidth;
        this.forceVisible = forceVisible;
        this.action = action;
    }

    /** An item whose click does nothing (a divider, a label). */
    public MenuItem(int iconR, String text, int visibility, boolean enabled, int iconWidth, MenuVisibility forceVisible) {
        this(iconR, text, visibility, enabled, iconWidth, forceVisible, null);
    }

    public void addMenuItemListener(MenuItemListener listener) {
        // A listener already present is not added again, so each one is told once per change.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMenuItemListener(MenuItemListener listener) {
        // Removing a listener that is absent does nothing.
        listeners.remove(listener);
    }

    public int getIconR() {
        return iconR;
    }

    public void setIconR(int iconR) {
        this.iconR = iconR;
        // Listeners are told even when the new value equals the old one; no setter compares the
        // two.
        for (MenuItemListener l : listeners) l.menuIconChanged(this);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        for (MenuItemListener l : listeners) l.menuTextChanged(this);
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        for (MenuItemListener l : listeners) l.menuVisibilityChanged(this);
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (MenuItemListener l : listeners) l.menuAvailabilityChanged(this);
    }

    public MenuVisibility getForceVisible() {
        return forceVisible;
    }

    public void setForceVisible(MenuVisibility forceVisible) {
        this.forceVisible = forceVisible;
        // Shares menuVisibilityChanged with setVisibility, so a listener has to read both fields
        // again to know which one changed.
        for (MenuItemListener l : listeners) l.menuVisibilityChanged(this);
    }

    /** The icon width in pixels: the item's own width, or defaultWidth when it has none (-1), in dip. */
    public int getImageWidth(float density, int defaultWidth) {
        int dip = iconWidth < 0 ? defaultWidth : iconWidth;
        // Example: iconWidth -1, defaultWidth 24, density 1.5 gives 24 * 1.5 + 0.5 = 36.5, cast to
        // 36; adding 0.5 before the cast rounds positive values to the nearest pixel.
        return (int) (dip * density + 0.5f);
    }

    /** Runs the click action, if the item has one. */
    public void onClick() {
        if (action != null) action.invoke();
    }
}
