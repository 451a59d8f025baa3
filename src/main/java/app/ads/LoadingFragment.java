package app.ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Shows a given view over the activity while a full-screen ad is about to open. Rebuilt by the
 * system without its view (after a process restart), it shows nothing and removes itself.
 */
public class LoadingFragment extends Fragment {
    private View contentView;

    public LoadingFragment() {
    }

    public LoadingFragment(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            return null;
        }
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (contentView == null) {
            dismiss();
        }
    }

    /** Removes this fragment, and so the overlay, from its activity. */
    public void dismiss() {
        if (isAdded() && !getParentFragmentManager().isDestroyed()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
