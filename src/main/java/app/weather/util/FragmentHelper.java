package app.weather.util;

import androidx.fragment.app.J_2;
import androidx.fragment.app.U_2;
import androidx.fragment.app.q_2;

public class FragmentHelper {

    /**
     * The bound s0() is re-read on every pass, so how many times k1() runs depends on what each
     * call leaves behind. j1(null, 1) runs only if s0() is still above zero afterwards.
     */
    public static void clearBackStack(final J_2 fragmentManager) {
        for (int i = 0; i < fragmentManager.s0(); i++) {
            fragmentManager.k1();
        }
        if (fragmentManager.s0() > 0) {
            fragmentManager.j1(null, 1);
        }
    }

    public static void replaceFragment(final q_2 fragment, final boolean addToStack, final String tag, final J_2 fragmentManager, final int containerViewId) {
        try {
            // Any exception while building or finishing the transaction is printed and swallowed,
            // so callers get no failure signal.
            final U_2 beginTransaction = fragmentManager.p();
            beginTransaction.s(containerViewId, fragment, tag);
            if (addToStack) {
                beginTransaction.h(tag);
            } else {
                // This runs before i() is called on the new transaction.
                clearBackStack(fragmentManager);
            }
            beginTransaction.i();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
