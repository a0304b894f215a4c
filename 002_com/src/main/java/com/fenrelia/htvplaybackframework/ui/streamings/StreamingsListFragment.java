/*
 * Shows one day's programs in a ListView, the day coming from the "extra_date" argument set by
 * StreamingsContainerFragment. setPrograms hands over the whole day-keyed map and bindData picks
 * out this page's date. A click records the scroll offset and starts PlayActivity through the
 * parent fragment, so the result reaches the container, which calls selectItem to restore the row.
 * The d-pad keys wrap the selection within the list and, on right, wrap the parent pager to its
 * first page; focus changes and menu visibility pass through ChannelEventHub.
 */
package com.fenrelia.htvplaybackframework.ui.streamings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridatro.portalmvp.mvp.beanResult.ProgramGuideList;
import com.fenrelia.htvplaybackframework.R;
import com.fenrelia.htvplaybackframework.adapter.ProgramGuideAdapter;
import com.fenrelia.htvplaybackframework.ui.activity.PlayActivity;
import com.fenrelia.lib.commonbaseclasses.dispatch.ChannelEventHub;
import com.fenrelia.lib.commonbaseclasses.ui.base.BaseFragment;
import com.fenrelia.lib.commonbaseclasses.util.DateUtils;
import com.fenrelia.lib.commonbaseclasses.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class StreamingsListFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener, ChannelEventHub.VisibilityListener {

    private ListView listView;
    private String date;
    private ProgramGuideAdapter adapter;
    private int selectedIndex;
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    private int savedPosition;
    private int scrollTop = 0;
    private String channelCode;
    private String programName;
    private HashMap<String, ArrayList<ProgramGuideList>> programMap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The date must be in the arguments before any binding, since it selects this page's list
        // from the program map; missing arguments throw here.
        date = this.getArguments().getString("extra_date");
    }

    @Override
    public void onDestroy() {
        // Balances the addVisibilityListener call in initViews so the hub stops calling a
        // destroyed fragment.
        ChannelEventHub.getInstance().removeVisibilityListener(this);
        super.onDestroy();
    }

    private void startPlayActivity(String contentId, int position, String channelCode, String programname) {
        Intent intent = new Intent(getActivity(), PlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_playurl", contentId);
        bundle.putInt("extra_current_position", position);
        bundle.putString("extra_date", date);

        // The whole program map for all days is passed as a Serializable extra, along with this
        // page's date and the clicked index.
        bundle.putSerializable("extra_streaming", programMap);

        bundle.putString("extra_code", channelCode);
        bundle.putString("extra_title", programname);
        intent.putExtras(bundle);
        Logger.logDebug(tag, "跳转activity");
        // Started from the parent fragment with request 55, so the result goes to
        // StreamingsContainerFragment.onActivityResult.
        getParentFragment().startActivityForResult(intent, 55);
    }

    @Override
    protected void initViews() {
        ChannelEventHub.getInstance().addVisibilityListener(this);
        setupAdapter();
    }

    private void saveScrollPosition(int position) {
        /*记录最后 和 第一个可见的position*/
        lastVisiblePosition = listView.getLastVisiblePosition();
        firstVisiblePosition = listView.getFirstVisiblePosition();
        savedPosition = position;
        // Child views are indexed from the first visible row, so clicking position 12 while row 10
        // is first visible reads child 2; if that row is not laid out, the offset falls back to 0.
        View child = listView.getChildAt(savedPosition - firstVisiblePosition);
        if (child == null) {
            scrollTop = 0;
        } else {
            scrollTop = child.getTop();
        }
    }


    public void selectItem(final int position) {
        restoreSelection(position);
    }

    private void restoreSelection(final int position) {
        // Does nothing while the list is empty, since there is no row to select.
        if (listView != null && adapter != null && adapter.getCount() > 0) {
            listView.requestFocusFromTouch();
            listView.requestFocus();

            // Selection is posted 100 ms later rather than applied at once, and restores the row
            // at the top offset saved by saveScrollPosition.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(position, scrollTop);
                }
            }, 100);

        }
    }

    /**
     * 刷新列表数据
     */
    public void refreshData() {
        // An empty adapter is not redrawn.
        if (adapter != null && adapter.getCount() != 0) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initArguments(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_streamings);
        listView = (ListView) findView(R.id.fragment_streamings_data_lv);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        bindData();

    }

    public void setPrograms(HashMap<String, ArrayList<ProgramGuideList>> programs) {
        this.programMap = programs;

        bindData();
    }

    public void bindData() {
        // A new adapter is made on every call, so earlier data is dropped; if the map or this
        // page's date is missing, or its list is empty, the list stays empty.
        adapter = new ProgramGuideAdapter(getActivity(), date, listView);
        listView.setAdapter(adapter);
        if (programMap != null && !TextUtils.isEmpty(date)) {
            ArrayList<ProgramGuideList> currentData = programMap.get(date);
            if (currentData != null && currentData.size() > 0) {
                //首先进当前对应的时间的集合
                adapter.setData(currentData);
            }
        }
    }

    private void setupAdapter() {
        // Only this path registers the listeners; they stay on the ListView when bindData later
        // swaps the adapter.
        adapter = new ProgramGuideAdapter(getActivity(), date, listView);
        listView.setAdapter(adapter);
        listView.setOnFocusChangeListener(this);
        listView.setOnKeyListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Redraws all rows on each selection change, so rows can show the new selection
                // state.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the program list's own focus changes are handled and reported.
        if (v.getId() != R.id.fragment_streamings_data_lv) {
            return;
        }
        if (!hasFocus) {
            adapter.notifyDataSetChanged();
        }

        ChannelEventHub.getInstance().notifyStateChange(hasFocus);
    }

    /**
     * 选中最后一项时跳回第一项
     */
    private void selectFirstIfAtLast() {
        if (listView != null && adapter != null && adapter.getCount() > 0) {
            // Moves only when the last row is selected; any other row leaves the selection alone.
            if (listView.getSelectedItemPosition() == adapter.getCount() - 1) {
                listView.setSelection(0);
            }
        }
    }

    /**
     * 选中第一项时跳到最后一项
     */
    private void selectLastIfAtFirst() {
        if (listView != null && adapter != null && adapter.getCount() > 0) {
            // Moves only when the first row is selected, sending it to the last row.
            if (listView.getSelectedItemPosition() == 0) {
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        saveScrollPosition(position);
        selectedIndex = position;
        HashMap<String, ArrayList<ProgramGuideList>> tmpMap = new HashMap<>();
        for (String tmpDate : programMap.keySet()) {
            // tmpMap gathers the days on or after this page's date, comparing parsed dates or
            // equal strings.
            if (DateUtils.parseDate(tmpDate).after(DateUtils.parseDate(date)) || tmpDate.equalsIgnoreCase(date)) {
                tmpMap.put(tmpDate, programMap.get(tmpDate));
            }
        }
        // The clicked index is read from this page's list in programMap, the same list bindData
        // gave the adapter, so setPrograms must have supplied a map that holds this date.
        String contentId = programMap.get(date).get(position).getContentId();
        channelCode = programMap.get(date).get(position).getChannelCode();
        programName = programMap.get(date).get(position).getProgramName();
        startPlayActivity(contentId, position, channelCode, programName);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (view.getId() != R.id.fragment_streamings_data_lv) {
            return false;
        }
        // Only key-down events are handled; key-up always falls through and returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    StreamingsContainerFragment parentFragment = (StreamingsContainerFragment) getParentFragment();
                    if (parentFragment != null && parentFragment.isAdded()) {
                        // Right on any row defers to the parent; the key is consumed only if the
                        // pager actually wrapped from last to first.
                        return parentFragment.wrapToFirstPage();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    int downFrom = listView.getSelectedItemPosition();
                    selectFirstIfAtLast();
                    // Comparing the selection before and after tells whether a wrap took place; if
                    // not, the key goes on to the list's normal move.
                    if (listView.getSelectedItemPosition() != downFrom) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    int upFrom = listView.getSelectedItemPosition();
                    selectLastIfAtFirst();
                    if (listView.getSelectedItemPosition() != upFrom) {
                        return true;
                    }
                    break;
            }
        }
        // Up and down wrapping consume the key; other moves are left to the list.
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean hiddenByMenu) {
        // Focus returns to the list only when the menu no longer hides it and the list has been
        // found.
        if (!hiddenByMenu && listView != null) {
            listView.requestFocus();
        }
    }

    public String getDate() {
        // Read by the container to find the page that matches a date returned from playback.
        return date;
    }
}
