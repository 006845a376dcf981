// A pager of BannerFragment slides, one per Banner.
package ss.com.bannerslider.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.views.fragments.BannerFragment;

/**
 * Must live in a FragmentActivity, whose fragment manager holds the slides.
 */
public class BannerSlider extends FrameLayout {
    private final ViewPager viewPager;

    public BannerSlider(Context context) {
        this(context, null);
    }

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Fragment pages are placed into their container by id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the banners in list order, each told its position. */
    public void setBanners(final List<Banner> banners) {
        for (int i = 0; i < banners.size(); i++) banners.get(i).setPosition(i);
        viewPager.setAdapter(new FragmentStatePagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return BannerFragment.newInstance(banners.get(position));
            }

            @Override
            public int getCount() {
                return banners.size();
            }
        });
    }
}
