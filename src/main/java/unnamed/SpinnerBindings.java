/*
 * Fills an AbsSpinner from an array or a list of entries, keeping the current adapter when it can;
 * a null argument clears the adapter.
 */
package unnamed;

import android.widget.AbsSpinner;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import java.util.List;

public class SpinnerBindings {
    @n("android:entries")
    public static <T extends CharSequence> void setSpinnerEntries(AbsSpinner spinner, T[] entries) {
        if (entries != null) {
            SpinnerAdapter adapter = spinner.getAdapter();
            boolean needNewAdapter = false;
            // The array version keeps the adapter only when it has the same count and each item
            // equals the entry at that index. {"a","b"} against an adapter holding "a","c" differs
            // at index 1 and gets a new ArrayAdapter, while identical contents leave the spinner
            // untouched.
            if (adapter == null || adapter.getCount() != entries.length) {
                needNewAdapter = true;
            } else {
                for (int i = 0; i < entries.length; i++) {
                    if (!entries[i].equals(adapter.getItem(i))) {
                        needNewAdapter = true;
                        break;
                    }
                }
            }
            if (needNewAdapter) {
                ArrayAdapter<T> arrayAdapter = new ArrayAdapter<>(spinner.getContext(),
                        android.R.layout.simple_spinner_item, entries);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(arrayAdapter);
            }
        } else {
            spinner.setAdapter(null);
        }
    }

    @n("android:entries")
    public static <T> void setSpinnerEntries(AbsSpinner spinner, List<T> entries) {
        if (entries != null) {
            SpinnerAdapter adapter = spinner.getAdapter();
            // An existing ListSpinnerAdapter receives the new list through setList instead of
            // being replaced; any other adapter, or none, is swapped for a new ListSpinnerAdapter.
            if (adapter instanceof ListSpinnerAdapter) {
                ((ListSpinnerAdapter<T>) adapter).setList(entries);
            } else {
                spinner.setAdapter(new ListSpinnerAdapter<>(spinner.getContext(),
                        entries,android.R.layout.simple_spinner_item,
                        android.R.layout.simple_spinner_dropdown_item,0));
            }
        } else {
            spinner.setAdapter(null);
        }
    }
}
