/*
 * Wraps FragmentManager calls that replace the fragment in a container. Either the new fragment is
 * pushed onto the back stack under its tag, or the whole back stack is emptied first so the new
 * fragment becomes the root. Exceptions from the transaction are printed, not rethrown.
 */
package app.weather.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentHelper {

    public static void clearBackStack(final FragmentManager fragmentManager) {
        // popBackStack only queues a pop, so the count usually stays the same during this loop,
        // and one pop is queued per entry.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // With a null name and POP_BACK_STACK_INCLUSIVE, this pops every entry.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public static void replaceFragment(final Fragment fragment, final boolean addToStack, final String tag, final FragmentManager fragmentManager, final int containerViewId) {
        try {
            final FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.replace(containerViewId, fragment, tag);
            if (addToStack) {
                // The tag doubles as the back-stack entry name, so later pops by name must use the
                // same tag.
                beginTransaction.addToBackStack(tag);
            } else {
                // This runs before commit() is called on the new transaction.
                clearBackStack(fragmentManager);
            }
            beginTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
