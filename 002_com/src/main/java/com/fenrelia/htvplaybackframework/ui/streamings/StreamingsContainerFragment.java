/*
 * Shows a week of past programs for one channel as seven date pages, today first and then the six
 * days before it, each page a StreamingsListFragment held in a ViewPager with tabs. Through
 * ChannelEventHub it gets a refresh signal, which hides the pager behind a loading view, and then
 * a channel list. It splits that list's back programs by day in an Observable and hands the
 * resulting map to every page. Page changes refresh the new page and tell the hub whether the
 * oldest day is showing. A result from the play screen selects the matching day and the row that
 * was played.
 */
package com.fenrelia.htvplaybackframework.ui.streamings;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.pridatro.portalmvp.common.SchedulerTransformers;
import com.pridatro.portalmvp.mvp.beanResult.ChannelList;
import com.pridatro.portalmvp.mvp.beanResult.ProgramGuideList;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.fenrelia.htvplaybackframework.R;
import com.fenrelia.htvplaybackframework.ui.widget.LoadingStreamingsLayout;
import com.fenrelia.lib.commonbaseclasses.dispatch.ChannelEventHub;
import com.fenrelia.lib.commonbaseclasses.ui.base.BaseFragment;
import com.fenrelia.lib.commonbaseclasses.ui.widget.ViewPagerScroller;
import com.fenrelia.lib.commonbaseclasses.util.PlaybackUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class StreamingsContainerFragment extends BaseFragment implements ChannelEventHub.RefreshListener, ChannelEventHub.ChannelListListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentPagerItemAdapter pagerAdapter;
    private FragmentPagerItems pagerItems;
    public static int selectedPosition = -1;
    private LoadingStreamingsLayout loadingLayout;
    /**
     * ViewPager的监听事件
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            /*当前在第几页*/
            tabLayout.getTabAt(position).select();
            // getPage may return null for a page the adapter has not built, so the null and
            // isAdded checks guard refreshData.
            StreamingsListFragment page = (StreamingsListFragment) pagerAdapter.getPage(position);
            if (page != null && page.isAdded()) {
                page.refreshData();
            }
            // True only on the last index, count - 1; with seven pages that is index 6, six days
            // before today.
            ChannelEventHub.getInstance().notifyFlag(viewPager.getCurrentItem() == pagerAdapter.getCount() - 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * 添加tab
     */
    private void addTab(String tabName) {
        // A null or empty name adds no tab, so the tab count depends on how many names were given.
        if (!TextUtils.isEmpty(tabName)) {
            tabLayout.addTab(tabLayout.newTab().setText(tabName));
        }
    }

    @Override
    protected void initViews() {
        // Uses viewPager, so initArguments must already have looked it up, or this line throws.
        ChannelEventHub.getInstance().setChannelListListener(this);
        ChannelEventHub.getInstance().setRefreshListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 显示某个日期的数据。
     */
    public void selectPage(int currentPageIndex) {
        // Callbacks can arrive after the fragment is detached, when the pager must not be touched.
        if (!isAdded()) {
            return;
        }
        // Indices outside 0..count-1 are ignored instead of being passed to the pager.
        if (viewPager != null && currentPageIndex >= 0 && currentPageIndex < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(currentPageIndex);
        }
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_streamings_container);
        tabLayout = (TabLayout) findView(R.id.fragment_streamings_container_tab_tl);
        viewPager = (ViewPager) findView(R.id.fragment_streamings_container_vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        loadingLayout = (LoadingStreamingsLayout) findView(R.id.fragment_streamings_container_loading_view);

        // Attaches a custom ViewPagerScroller to the pager after the views are found.
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(getActivity());
        viewPagerScroller.initViewPagerScroll(viewPager);
        /*点较播放的时候  不用tab的焦点 而是1 7 焦点切换到数据*/
        tabLayout.clearFocus();
        tabLayout.setFocusable(false);

    }

    @Override
    public void onChannelList(final ArrayList<ChannelList> channelList) {
        // Runs on the computation scheduler; only the first channel is read, so an empty
        // channelList throws inside the Observable and ends in the error handler.
        Observable.create(new Observable.OnSubscribe<HashMap<String, ArrayList<ProgramGuideList>>>() {
            @Override
            public void call(final Subscriber<? super HashMap<String, ArrayList<ProgramGuideList>>> subscriber) {

                // Eight buckets, index n holding programs whose start day is n days before today;
                // only 0..6 match a page, so bucket 7 is stored in the map but no page reads it.
                ArrayList<ProgramGuideList> currentDatas = new ArrayList<>();
                ArrayList<ProgramGuideList> currentDatas1 = new ArrayList<>();
                ArrayList<ProgramGuideList> currentDatas2 = new ArrayList<>();
                ArrayList<ProgramGuideList> currentDatas3 = new ArrayList<>();
                ArrayList<ProgramGuideList> currentDatas4 = new ArrayList<>();
                ArrayList<ProgramGuideList> currentDatas5 = new ArrayList<>();
                ArrayList<ProgramGuideList> currentDatas6 = new ArrayList<>();
                ArrayList<ProgramGuideList> currentDatas7 = new ArrayList<>();

                HashMap<String, ArrayList<ProgramGuideList>> programs = new HashMap<>();
                // Every program is read from the first channel's back program list; programs of
                // any other channel are ignored.
                for (int i = 0; i < channelList.get(0).getBackProgramList().size(); i++) {
                    String starttime = channelList.get(0).getBackProgramList().get(i).getStartTime();
                    // The first eight characters of the start time are taken as year, month and
                    // day, so "YYYYMMDD..." becomes "YYYY-MM-DD", the same form getDate builds; a
                    // start time shorter than eight characters throws and ends in the error
                    // handler.
                    String nowStartTemp = starttime.substring(0, 4) + "-" + starttime.substring(4, 6) + "-" + starttime.substring(6, 8);
                    // getDate is recomputed for each comparison; a day that matches none of the
                    // eight dates is dropped.
                    if (nowStartTemp.equals(getDate(0))) {
                        currentDatas.add(channelList.get(0).getBackProgramList().get(i));
                    } else if (nowStartTemp.equals(getDate(1))) {
                        currentDatas1.add(channelList.get(0).getBackProgramList().get(i));
                    } else if (nowStartTemp.equals(getDate(2))) {
                        currentDatas2.add(channelList.get(0).getBackProgramList().get(i));
                    } else if (nowStartTemp.equals(getDate(3))) {
                        currentDatas3.add(channelList.get(0).getBackProgramList().get(i));
                    } else if (nowStartTemp.equals(getDate(4))) {
                        currentDatas4.add(channelList.get(0).getBackProgramList().get(i));
                    } else if (nowStartTemp.equals(getDate(5))) {
                        currentDatas5.add(channelList.get(0).getBackProgramList().get(i));
                    } else if (nowStartTemp.equals(getDate(6))) {
                        currentDatas6.add(channelList.get(0).getBackProgramList().get(i));
                    } else if (nowStartTemp.equals(getDate(7))) {
                        currentDatas7.add(channelList.get(0).getBackProgramList().get(i));
                    }
                }
                // All eight keys are stored even when their list is empty, so a page finds an
                // empty list rather than no entry for its day.
                programs.put(getDate(0), currentDatas);
                programs.put(getDate(1), currentDatas1);
                programs.put(getDate(2), currentDatas2);
                programs.put(getDate(3), currentDatas3);
                programs.put(getDate(4), currentDatas4);
                programs.put(getDate(5), currentDatas5);
                programs.put(getDate(6), currentDatas6);
                programs.put(getDate(7), currentDatas7);

                HashMap<String, ArrayList<ProgramGuideList>> programs1 = new HashMap<>();
                // The map from PlaybackUtils.convertToLocalTimeZone is copied into a fresh
                // HashMap, and that copy is what subscribers get.
                programs1.putAll(PlaybackUtils.convertToLocalTimeZone(programs));
                subscriber.onNext(programs1);
                subscriber.onCompleted();

            }
        }).compose(SchedulerTransformers.<HashMap<String, ArrayList<ProgramGuideList>>>computationTransformer()).
                subscribe(new Action1<HashMap<String, ArrayList<ProgramGuideList>>>() {
                    @Override
                    public void call(HashMap<String, ArrayList<ProgramGuideList>> programs) {
                        StreamingsListFragment page;
                        // Covers the seven pages built by initPages; each page takes the whole map
                        // and picks out its own date.
                        for (int i = 0; i < 7; i++) {
                            page = (StreamingsListFragment) pagerAdapter.getPage(i);

                            if (page != null && programs != null) {
                                page.setPrograms(programs);
                            }
                        }
                        // Returns to today's page and then swaps the loading view back for the
                        // pager, undoing onRefresh.
                        selectPage(0);
                        viewPager.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the loading view is still removed, so the screen does not
                        // stay stuck, but the pages keep their old data.
                        viewPager.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });

    }

    private void initPages() {
        final String today = getResources().getString(R.string.today);
        pagerItems = new FragmentPagerItems(getActivity());
        String tabName;
        // Index 0 gets the today label and 1..6 get an MM-dd label; index 7 has no name and is
        // skipped, so exactly seven pages and tabs are made. Each page's "extra_date" is the
        // yyyy-MM-dd date i days ago, which it later uses as its key into the program map.
        for (int i = 0; i < 8; i++) {
            tabName = null;
            if (i == 0) {
                tabName = today;
            } else if (i < 7) {
                tabName = getShortDate(i);
            }
            Bundle bundle = new Bundle();
            bundle.putString("extra_date", getDate(i));
            if (i != 7) {
                pagerItems.add(FragmentPagerItem.of(tabName, StreamingsListFragment.class, bundle));
                addTab(tabName);
            }
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        pagerAdapter = new FragmentPagerItemAdapter(childFragmentManager, pagerItems);

        // With seven tabs the limit is 6, so every page stays alive and getPage can reach all of
        // them when programs arrive.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount() - 1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 根据position生成对应日期
     */
    private String getDate(int position) {
        // Subtracts position days from the current date, so 0 is today and 1 is yesterday, and
        // month or year boundaries roll over through Calendar.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -position);
        return sdf.format(calendar.getTime());
    }


    /**
     * 根据position生成对应日期
     */
    private String getShortDate(int position) {
        // Same day offset as getDate but without the year, used only for the short tab labels.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -position);
        return sdf.format(calendar.getTime());
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        initPages();
    }


    /**
     * 位于最后一页时跳回第一页
     */
    public boolean wrapToFirstPage() {
        // Returns true only when it moved the pager from the last page to the first; a missing
        // view or adapter, no pages, or any other page gives false, so the key event is not
        // consumed.
        if (viewPager != null && pagerAdapter != null) {
            if (pagerAdapter.getCount() == 0) {
                return false;
            } else if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                viewPager.setCurrentItem(0);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onRefresh() {
        // Hides the pager until onChannelList delivers data or fails.
        viewPager.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only result code 58 is acted on; the intent carries the played row and the date of the
        // page it came from.
        if (resultCode == 58) {
            int intExtra = intent.getIntExtra("extra_played_position", 0);
            String stringExtra = intent.getStringExtra("extra_date");
            StreamingsListFragment page;
            // Finds the page whose date equals the returned date, ignoring case, then shows that
            // page and selects the row; the search stops at the first match.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                page = (StreamingsListFragment) pagerAdapter.getPage(i);
                if (page != null) {
                    String date = page.getDate();
                    if (!TextUtils.isEmpty(date) && date.equalsIgnoreCase(stringExtra)) {
                        selectPage(i);
                        page.selectItem(intExtra);
                        break;
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
