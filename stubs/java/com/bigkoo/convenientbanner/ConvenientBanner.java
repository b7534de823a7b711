// Stand-in for ConvenientBanner 2.1.x com.bigkoo.convenientbanner.ConvenientBanner, which no
// registry here serves. Written from the app's callers.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging banner on a ViewPager: one page per item of the list given to setPages (the same list
 * object, so notifyDataSetChanged picks up the caller's changes), dots at the bottom, optional
 * endless looping and timed turning.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** When looping, the pager holds this many rounds of the items and starts in the middle. */
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final BannerAdapter adapter = new BannerAdapter();
    private List<?> datas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private int[] indicatorIds;
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;
    private OnItemClickListener onItemClickListener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < count ? next : startPosition());
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = dp(10);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
    }

    /**
     * datas is a List<?>, not a List<T>: the app reaches the banner through synthetic views, which
     * type it ConvenientBanner<*>, and a List<T> parameter would then take no list.
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<?> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas == null ? new ArrayList<>() : datas;
        viewPager.setAdapter(adapter);
        notifyDataSetChanged();
        return this;
    }

    /** ids[0] is the dot of the other pages, ids[1] the dot of the current page. */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        buildIndicators();
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        notifyDataSetChanged();
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /** Turns to the next page every autoTurningTime milliseconds. */
    public ConvenientBanner startTurning(long autoTurningTime) {
        turningTime = autoTurningTime;
        turning = true;
        removeCallbacks(turnTask);
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void notifyDataSetChanged() {
        if (holderCreator == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(startPosition(), false);
        buildIndicators();
    }

    private boolean loops() {
        return canLoop && datas.size() > 1;
    }

    private int startPosition() {
        return loops() ? datas.size() * (LOOP_ROUNDS / 2) : 0;
    }

    private void buildIndicators() {
        indicatorLayout.removeAllViews();
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(4), 0, dp(4), 0);
            indicatorLayout.addView(dot);
        }
        updateIndicators();
    }

    private void updateIndicators() {
        if (indicatorIds == null || datas.isEmpty()) {
            return;
        }
        int current = viewPager.getCurrentItem() % datas.size();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turnTask);
        if (turning) {
            postDelayed(turnTask, turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return loops() ? datas.size() * LOOP_ROUNDS : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % datas.size();
            // Every page gets a freshly inflated view and a new holder, and POSITION_NONE makes
            // each notifyDataSetChanged rebuild all pages; the library's banner, whose holders are
            // RecyclerView view holders, recycles them instead.
            View itemView = LayoutInflater.from(getContext()).inflate(holderCreator.getLayoutId(), container, false);
            Holder<Object> holder = holderCreator.createHolder(itemView);
            holder.updateUI(datas.get(index));
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
