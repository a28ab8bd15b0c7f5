/*
 * Immutable four-sided inset values that convert to and from Rect and the platform Insets type.
 * The factories create, max, fromRect and fromInsets return the shared EMPTY instance when all
 * four sides are zero. The public constructor always makes a new object. Because equals compares
 * the four sides, such a new object still equals EMPTY.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;

import apkmanager.stringen.v1.H001575f1;

public final class InsetsCompat {
    public static final InsetsCompat EMPTY = new InsetsCompat(0, 0, 0, 0);
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    /**
     * Wraps Insets.of, which exists only from API level 29, so toPlatformInsets needs that level.
     */
    public static class Api29Impl {
        public static Insets of(int left, int top, int right, int bottom) {
            return Insets.of(left, top, right, bottom);
        }
    }

    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Takes the maximum of each side independently; for example, (1,5,0,2) and (3,0,0,4) give
     * (3,5,0,4).
     */
    public static InsetsCompat max(InsetsCompat first, InsetsCompat second) {
        return create(Math.max(first.left, second.left), Math.max(first.top, second.top), Math.max(first.right, second.right), Math.max(first.bottom, second.bottom));
    }

    public static InsetsCompat create(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new InsetsCompat(left, top, right, bottom);
    }

    public static InsetsCompat fromRect(Rect rect) {
        // Copies the Rect edge coordinates directly as inset amounts, with no subtraction between
        // them.
        return create(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static InsetsCompat fromInsets(Insets insets) {
        return create(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toPlatformInsets() {
        return Api29Impl.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        InsetsCompat insetsCompat = (InsetsCompat) other;
        if (this.bottom != insetsCompat.bottom || this.left != insetsCompat.left) {
            return false;
        }
        if (this.right != insetsCompat.right || this.top != insetsCompat.top) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines left, top, right and bottom with a 31 multiplier, consistent with equals; EMPTY
        // hashes to 0.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    @Override
    public String toString() {
        String str = H001575f1._se_v1("").intern() + this.left
                + H001575f1._se_v1("").intern() + this.top
                + H001575f1._se_v1("").intern() + this.right
                + H001575f1._se_v1("").intern() + this.bottom + "";
        return str;
    }
}
