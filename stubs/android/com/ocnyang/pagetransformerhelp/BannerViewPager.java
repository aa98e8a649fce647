/*
 * Stand-in for the banner library com.ocnyang.pagetransformerhelp, which no registry serves:
 * a banner on the support ViewPager, one page per BannerItemBean, its image drawn by the
 * caller's ImageLoaderInterface and the current page's title shown below it.
 */
package com.ocnyang.pagetransformerhelp;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class BannerViewPager extends FrameLayout {
    private static final long AUTO_PLAY_DELAY = 3000;

    public interface OnBannerItemClickListener {
        void OnClickLister(View view, int position);
    }

    private final ViewPager viewPager;
    private final TextView titleView;
    private List<BannerItemBean> items;
    private OnBannerItemClickListener listener;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
            postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x99000000);
        titleView.setPadding(8, 4, 8, 4);
        titleView.setSingleLine(true);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleView.setText(items.get(position).getTitle());
            }
        });
    }

    public BannerViewPager setData(final List<BannerItemBean> data, final ImageLoaderInterface loader) {
        items = data;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView page = new ImageView(getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loader.displayImage(getContext(), data.get(position).getImg(), page);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) listener.OnClickLister(view, position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (!data.isEmpty()) titleView.setText(data.get(0).getTitle());
        return this;
    }

    public BannerViewPager setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public BannerViewPager setAutoPlay(boolean autoPlay) {
        removeCallbacks(nextPage);
        if (autoPlay) postDelayed(nextPage, AUTO_PLAY_DELAY);
        return this;
    }

    public BannerViewPager setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BannerViewPager setHaveTitle(boolean haveTitle) {
        titleView.setVisibility(haveTitle ? VISIBLE : GONE);
        return this;
    }
}
