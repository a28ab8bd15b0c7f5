/*
 * An immutable pair of a non-null name and an enabled flag, with value-based equality and two text
 * forms. describe joins the name with a state word, and toString gives a labelled form.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class LabeledFlag {
    public final String name;
    public final boolean enabled;

    public LabeledFlag(String nm, boolean en) {
        // A null nm throws here, before any field is set.
        Intrinsics.checkNotNullParameter(nm, StringDecoder._se_v1("").intern());
        this.name = nm;
        this.enabled = en;
    }

    /**
     * The state word is one of two StringDecoder strings chosen by enabled, and the result is the
     * name, a space, then that word.
     */
    public final String describe() {
        String state;
        if (this.enabled) {
            state = StringDecoder._se_v1("").intern();
        } else {
            state = StringDecoder._se_v1("").intern();
        }

        return this.name + " " + state;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof LabeledFlag) {
                LabeledFlag that = (LabeledFlag)other;
                if (Intrinsics.areEqual(this.name, that.name) && this.enabled == that.enabled) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Name hash times 31 plus Boolean.hashCode, which is 1231 for true and 1237 for false. For
        // example, a name hashing to 1 with enabled true gives 31 + 1231 = 1262.
        return this.name.hashCode() * 31 + Boolean.hashCode(this.enabled);
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + this.name + StringDecoder._se_v1("").intern() + this.enabled + "";
    }
}
