/*
 * Holds one int resource id in the static field a.
 */
package androidx.databinding.l;

public final class a {
    // Resource id.
    public static final int a;

    static {
        a = 2131230954;
    }
}
