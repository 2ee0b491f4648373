/*
 * A FrameLayout that builds a ViewPager of product pages from a list of NewGoodsBean, with an
 * optional row of dots and an optional timer that advances the pages. initBanner resets the state
 * and replaces the pager and the dot row. The add... methods store or apply settings, and
 * finishConfig attaches the adapter, creates the dots, marks the first one and starts the timer.
 * addPageMargin works on the pager directly, so it must follow initBanner. addPoint and
 * addStartTimer only take effect if called before finishConfig, while the click listener can be
 * set at any time because pages read the field when clicked.
 */
package com.cymevik.taomi.view.galleryViewPage.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.taomi.bean.NewGoodsBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of new goods (image, name, price), configured in a chain: initBanner, then the add...
 * options, then finishConfig. With isGallery the pages beside the current one show at the edges.
 */
public class BannerViewPager extends FrameLayout {

    public interface OnClickBannerListener {
        void onBannerClick(int position);
    }

    /**
     * This is a private copy, so later changes to the caller's list do not reach the adapter.
     */
    private final List<NewGoodsBean> goods = new ArrayList<>();
    private ViewPager viewPager;
    private LinearLayout points;
    private int pointSize;
    private int delaySeconds;
    private OnClickBannerListener listener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With one page or none, the timer never reposts. Otherwise the modulo wraps from the
            // last page back to page 0.
            if (goods.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % goods.size());
                postDelayed(this, delaySeconds * 1000L);
            }
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager initBanner(List<NewGoodsBean> list, boolean isGallery) {
        // Cancels any timer from an earlier configuration, so two chains never advance the same
        // pager.
        removeCallbacks(next);
        goods.clear();
        goods.addAll(list);
        pointSize = 0;
        delaySeconds = 0;
        // Re-initialising discards the old pager and dot row, together with their adapter and page
        // listener.
        if (viewPager != null) {
            removeView(viewPager);
            removeView(points);
        }
        viewPager = new ViewPager(getContext());
        // In gallery mode padding is not clipped, so the neighbouring pages draw into the padding
        // that addPageMargin sets.
        viewPager.setClipToPadding(!isGallery);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(getContext());
        addView(points, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return this;
    }

    /** Dots of this size in dp show the current page. */
    public BannerViewPager addPoint(int size) {
        pointSize = size;
        return this;
    }

    /** pageMargin between pages, and the width in dp of the neighbours' edges. */
    public BannerViewPager addPageMargin(int pageMargin, int edge) {
        // Example: edge 40 on a density-2 screen pads 80 pixels on each side, and that is where
        // the neighbouring pages show.
        viewPager.setPageMargin(dp(pageMargin));
        viewPager.setPadding(dp(edge), 0, dp(edge), 0);
        return this;
    }

    /** Turns to the next page every so many seconds. */
    public BannerViewPager addStartTimer(int seconds) {
        delaySeconds = seconds;
        return this;
    }

    public BannerViewPager finishConfig() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return goods.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = page(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A pointSize of 0 skips the loop and leaves the dot row empty, so showPoint then has
        // nothing to colour.
        for (int i = 0; pointSize > 0 && i < goods.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(pointSize), dp(pointSize));
            params.setMargins(dp(3), 0, dp(3), dp(6));
            points.addView(new View(getContext()), params);
        }
        showPoint(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPoint(position);
            }
        });
        // delaySeconds 0, the value initBanner resets it to, means no automatic paging.
        if (delaySeconds > 0) {
            postDelayed(next, delaySeconds * 1000L);
        }
        return this;
    }

    public BannerViewPager addBannerListener(OnClickBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * position is final so that the click handler reports the page it was built for.
     */
    private View page(final int position) {
        NewGoodsBean bean = goods.get(position);
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        GlideUtils.glideLoad(getContext(), bean.getOriginal_img(), image);
        TextView name = new TextView(getContext());
        name.setSingleLine();
        // Only the language value "cn" selects goods_name; any other value, including null,
        // selects goods_name_wy.
        name.setText("cn".equals(LanUtils.getLan()) ? bean.getGoods_name() : bean.getGoods_name_wy());
        page.addView(name);
        TextView price = new TextView(getContext());
        price.setText("¥" + bean.getShop_price() + "  ");
        page.addView(price);
        TextView marketPrice = new TextView(getContext());
        marketPrice.setText("¥" + bean.getMarket_price());
        marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        page.addView(marketPrice);
        page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick(position);
                }
            }
        });
        return page;
    }

    private void showPoint(int position) {
        for (int i = 0; i < points.getChildCount(); i++) {
            // Each call builds a new oval drawable for every dot, red for the selected page and
            // grey for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFE53935 : 0xFFCCCCCC);
            points.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // This uses the same rounding as ScreenUtils.dip2px: for example, 3dp at density 2.75 is
        // 8.25, and adding 0.5 then truncating gives 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
