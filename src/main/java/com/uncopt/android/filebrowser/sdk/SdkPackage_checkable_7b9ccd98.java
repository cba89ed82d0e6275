/*
 * Builds drawable state arrays for checkable views: a shared array holding android's state_checked
 * attribute, and a merge that writes extra states into a base array's trailing zeros in place.
 */
package com.uncopt.android.filebrowser.sdk;

import android.R;

import jet.KotlinPackageFragment;
import jet.runtime.typeinfo.JetValueParameter;

import org.jetbrains.annotations.Nullable;

@KotlinPackageFragment(abiVersion = 13)
public final class SdkPackage_checkable_7b9ccd98 {
    @Nullable
    static final int[] CHECKED_STATE_SET = new int[]{R.attr.state_checked};

    @Nullable
    public static final int[] mergeDrawableStates(@JetValueParameter(name = "baseState", type = "?") @Nullable int[] baseState, @JetValueParameter(name = "additionalState", type = "?") @Nullable int[] additionalState) {
        if(!(baseState != null)) return additionalState;
        // Example: base {5,7,0,0} with extra {9} stops i at 1, so copying starts at 2, giving
        // {5,7,9,0}; the zero tail must fit every extra state.
        int i = baseState.length - 1;

        // skip the unused (zero) slots at the end of the base state
        for(; i >= 0 && baseState[i] == 0; --i) {
            ;
        }

        if(additionalState == null) {
            jet.runtime.m.a();
        }
        System.arraycopy(additionalState, 0, baseState, i + 1, additionalState.length);
        return baseState;
    }

    @Nullable
    public static final int[] getCHECKED_STATE_SET() {
        return SdkPackage_checkable_7b9ccd98.CHECKED_STATE_SET;
    }
}
