package h3;

import android.graphics.RectF;

import java.util.Arrays;

public final class b_2 implements c {

    public final float b;

    public final c a;

    @Override
    public final float a(RectF bounds) {
        return Math.max(0.0F, this.a.a(bounds) + this.b);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof b_2)) {
            return false;
        } else {
            b_2 that = (b_2) other;
            return this.a.equals(that.a) && this.b == that.b;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.a, Float.valueOf(this.b)});
    }

    public b_2(float offset, c wrapped) {
        // Nested instances are unwrapped and their offsets summed.
        while (true) {
            c inner;
            if (wrapped instanceof b_2) {
                inner = ((b_2) wrapped).a;
                offset += ((b_2) wrapped).b;
                wrapped = inner;
            } else {
                inner = wrapped;
                this.a = inner;
                this.b = offset;
                return;
            }
        }
    }
}
