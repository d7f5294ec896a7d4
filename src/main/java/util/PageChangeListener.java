package util;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.functions.Function1;

/** Calls back with the position of each newly selected page. */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final Function1<? super Integer, ?> onPageSelected;

    public PageChangeListener(Function1<? super Integer, ?> onPageSelected) {
        this.onPageSelected = onPageSelected;
    }

    @Override
    public void onPageSelected(int position) {
        onPageSelected.invoke(position);
    }
}
