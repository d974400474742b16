/*
 * Keeps a TextView's text and its listeners in step with bound values. a reads the text. c writes
 * new text only when b or equals() finds a change. d builds one TextWatcher that forwards the
 * three text events to the optional c, d_2 and b_2 callbacks and fires the inverse-binding
 * listener on each onTextChanged. d removes the watcher that a.a returns before it adds the new
 * one.
 */
package androidx.databinding.k;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

public class b {
    /**
     * toString() keeps only the characters, so any spans in the text are dropped.
     */
    public static String a(TextView view) {
        return view.getText().toString();
    }

    /**
     * Returns true when the texts differ: one is null and the other is not, the lengths differ, or
     * any char differs. For "ab" and "ac" the loop finds the mismatch at index 1 and returns true,
     * while two nulls return false.
     */
    private static boolean b(CharSequence lhs, CharSequence rhs) {
        if ((lhs == null) != (rhs == null)) {
            return true;
        }
        if (lhs == null) {
            return false;
        }

        final int lhsLength = lhs.length();
        if (lhsLength != rhs.length()) {
            return true;
        }

        for (int i = 0; i < lhsLength; i++) {
            if (lhs.charAt(i) != rhs.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the text to a new value only if the value has changed. A Spanned is compared
     * with equals(), any other text character by character.
     */
    public static void c(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        // Null new text on an empty view counts as no change. Null text on a non-empty view falls
        // through, and b then reports a change.
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // Spans are compared through equals() because a char-by-char check would miss a change in
        // spans alone.
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return; // No change in the spans, so don't set anything.
            }
        } else if (!b(text, oldText)) {
            return; // No content changes, so don't set anything.
        }
        view.setText(text);
    }

    public static void d(final TextView view,
                         final c before,
                         final d_2 on,
                         final b_2 after,
                         final InverseBindingListener textAttrChanged) {
        final TextWatcher newValue;
        // With nothing to forward, no watcher is built, so the call only removes the previous one.
        if (before == null && after == null && on == null && textAttrChanged == null) {
            newValue = null;
        } else {
            newValue = new TextWatcher() {

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    if (before != null) {
                        before.beforeTextChanged(s, start, count, after);
                    }
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (on != null) {
                        on.onTextChanged(s, start, before, count);
                    }
                    // The inverse listener runs after the on callback, once per onTextChanged, and
                    // never from the before or after events.
                    if (textAttrChanged != null) {
                        textAttrChanged.onChange();
                    }
                }

                public void afterTextChanged(Editable s) {
                    if (after != null) {
                        after.afterTextChanged(s);
                    }
                }
            };
        }
        // Removing the returned watcher before adding the new one keeps watchers from earlier
        // calls from piling up on the view.
        final TextWatcher oldValue = a.a(view, newValue,
                androidx.databinding.library.baseAdapters.a.a);
        if (oldValue != null) {
            view.removeTextChangedListener(oldValue);
        }
        if (newValue != null) {
            view.addTextChangedListener(newValue);
        }
    }

    /**
     * Receives the onTextChanged arguments from d's watcher unchanged.
     */
    public interface d_2 {

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface c {

        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface b_2 {

        void afterTextChanged(Editable s);
    }
}
