/*
 * Shows a list of ChannelList items, one row each, with a padded sequence number, the channel
 * name, and a text color marking the selected row. For each row, fillData calls bindChannel. That
 * method runs bindChannelName, which picks the name and builds a 1-based index and hands both to
 * setSequenceText, then runs updateTextColor. The selection is kept in selectedPosition and is
 * only read while a row is bound, so a new value shows on rows bound after it is set.
 */
package com.fenrelia.htvplaybackframework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.pridatro.portalmvp.mvp.beanResult.ChannelList;
import com.fenrelia.htvplaybackframework.R;
import com.fenrelia.lib.commonbaseclasses.util.LanguageUtils;

public class ChannelListAdapter extends BGAAdapterViewAdapter<ChannelList> {

    private Context context;
    private ListView listView;
    private int selectedPosition;
    private int initialPosition = -1;

    public ChannelListAdapter(Context context, ListView listView) {
        super(context, R.layout.item_programs_list);
        this.context = context;
        this.listView = listView;
    }

    /**
     * Numbers below 10 get the space_two resource in front so they line up with two-digit numbers;
     * for example 3 becomes space_two + "3" and 12 stays "12". The name follows after the
     * space_five resource, or is left off if it is empty.
     */
    private void setSequenceText(int position, String text, TextView textView) {
        if (textView == null) return;
        String number = null;
        if (position < 10) {
            number = context.getResources().getString(R.string.space_two) + position;
        } else {
            number = position + "";
        }

        if (!TextUtils.isEmpty(text)) {
            String spaceStr = context.getResources().getString(R.string.space_five);
            number += spaceStr + text;
        }
        if (!TextUtils.isEmpty(number) && textView != null) {
            textView.setText(number);
        }
    }


    /**
     * 绑定频道名称
     */
    private void bindChannelName(TextView tv, int position, ChannelList channelList) {
        // The alias is used only when it is non-empty and the locale is not Chinese; every other
        // case shows getName().
        String channelName = "";
        if (!TextUtils.isEmpty(channelList.getAlias())) {
            if (!LanguageUtils.isChineseLocale()) {
                channelName = channelList.getAlias();
            } else {
                channelName = channelList.getName();
            }
        } else {
            if (!LanguageUtils.isChineseLocale()) {
                channelName = channelList.getName();
            } else {
                channelName = channelList.getName();
            }
        }
        // Rows are numbered from 1, so adapter position 0 is shown as 1.
        int channelIndex = position + 1;
        setSequenceText(channelIndex, channelName, tv);
    }

    private void updateTextColor(BGAViewHolderHelper helper, boolean isItemCurChannel) {
        int color = isItemCurChannel ? context.getResources().getColor(R.color.color_chanel_streaming_list_selector_border) : context.getResources().getColor(android.R.color.white);
        helper.getTextView(R.id.item_programs_list_sequen_name_tv).setTextColor(color);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    protected void bindChannel(BGAViewHolderHelper helper, int position, ChannelList channelList) {
        bindChannelName(helper.getTextView(R.id.item_programs_list_sequen_name_tv), position, channelList);
        // selectedPosition starts at 0, so the first row is highlighted until setSelectedPosition
        // is called.
        boolean isItemCurChannel = position == selectedPosition;
        updateTextColor(helper, isItemCurChannel);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ChannelList model) {
        bindChannel(helper, position, model);
    }

}
