/*
 * Declares an empty final class with no fields or methods.
 */
package com.uncopt.android.filebrowser.pro;

public final class Resources2 {
}
