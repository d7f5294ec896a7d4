package pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import onboarding.OnboardingStep;

/**
 * Shows the onboarding step views. The key order of pages is the page order.
 */
public final class OnboardingPagerAdapter extends PagerAdapter {
    public Map<OnboardingStep, View> pages = new LinkedHashMap<>();

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = new ArrayList<>(pages.values()).get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** A new page set replaces every view, so no old page is kept. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
