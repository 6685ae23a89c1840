/*
 * Offsets another corner size by a fixed amount, never going below zero, and keeps wrapped
 * instances flat so each one holds a single non-adjusted inner size.
 */
package com.google.android.material.shape;

import android.graphics.RectF;

import java.util.Arrays;

public final class AdjustedCornerSize implements CornerSize {

    public final float adjustment;

    public final CornerSize other;

    @Override
    public final float getCornerSize(RectF bounds) {
        // With an inner size of 4 and an adjustment of -6 the sum is -2, so 0 is returned.
        return Math.max(0.0F, this.other.getCornerSize(bounds) + this.adjustment);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AdjustedCornerSize)) {
            return false;
        } else {
            AdjustedCornerSize that = (AdjustedCornerSize) other;
            // Because the constructor flattens, two chains with the same base and the same summed
            // offset compare equal.
            return this.other.equals(that.other) && this.adjustment == that.adjustment;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.other, Float.valueOf(this.adjustment)});
    }

    public AdjustedCornerSize(float offset, CornerSize wrapped) {
        // Nested instances are unwrapped and their offsets summed.
        while (true) {
            CornerSize inner;
            // Example: new AdjustedCornerSize(2, new AdjustedCornerSize(3, base)) ends with other
            // set to base and adjustment 5.
            if (wrapped instanceof AdjustedCornerSize) {
                inner = ((AdjustedCornerSize) wrapped).other;
                offset += ((AdjustedCornerSize) wrapped).adjustment;
                wrapped = inner;
            } else {
                inner = wrapped;
                this.other = inner;
                this.adjustment = offset;
                return;
            }
        }
    }
}
