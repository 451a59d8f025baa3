package data;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.studio.weather.ui.widgets.PagerWidgetGuideItem;

import java.util.List;

/**
 * One PagerWidgetGuideItem page per guide step.
 */
public class GuidePagerAdapter extends FragmentStatePagerAdapter {
    private final List<GuideItem> guides;

    public GuidePagerAdapter(FragmentManager fragmentManager, List<GuideItem> guides) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.guides = guides;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return PagerWidgetGuideItem.newInstance(guides.get(position));
    }

    @Override
    public int getCount() {
        return guides.size();
    }
}
