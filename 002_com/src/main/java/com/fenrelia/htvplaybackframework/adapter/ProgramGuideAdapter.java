/*
 * Shows a list of ProgramGuideList entries, each row reading start time, then the space_five
 * resource, then the program name. fillData calls bindProgram, which sets the text and then calls
 * updateItemStyle. updateItemStyle colors the row and sets a background that alternates by index.
 * The highlight comes from the live selection and focus state of the ListView passed in, read each
 * time a row is bound.
 */
package com.fenrelia.htvplaybackframework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.mvp.beanResult.ProgramGuideList;
import com.fenrelia.htvplaybackframework.R;

public class ProgramGuideAdapter extends BGAAdapterViewAdapter<ProgramGuideList> {

    private Context context;
    private ListView streamingListview;
    private String channelName;

    public ProgramGuideAdapter(Context context, String channelName, ListView streamingListview) {
        super(context, R.layout.item_streamings_list);
        this.context = context;
        this.channelName = channelName;
        this.streamingListview = streamingListview;
    }

    private int initialIndex = 0;

    /**
     * A row is highlighted only when it is the list's selected item and the list has focus at the
     * same time; a selected row in an unfocused list stays white.
     */
    private void updateItemStyle(BGAViewHolderHelper helper, int index) {
        boolean itemIsSelected = streamingListview.getSelectedItemPosition() == index;
        boolean listViewIsHasFocus = streamingListview.hasFocus();
        boolean isItemCurChannel = itemIsSelected && listViewIsHasFocus;
        int color = isItemCurChannel ? context.getResources().getColor(R.color.color_chanel_streaming_list_selector_border) : context.getResources().getColor(android.R.color.white);
        TextView textView = helper.getView(R.id.item_streamings_list_content);
        textView.setTextColor(color);
        // Even indices use the even background and odd indices the odd one, so index 0 is even, 1
        // odd, 2 even.
        helper.getConvertView().setBackgroundResource(index % 2 == 0 ? R.mipmap.bg_item_streamings_list_even : R.mipmap.bg_item_streamings_list_odd);
    }

    protected void bindProgram(BGAViewHolderHelper helper, int position, ProgramGuideList programModule) {
        String displayProgramName = "";
        // A null model leaves displayProgramName empty, so the row shows blank text rather than
        // failing.
        if (programModule != null && !TextUtils.isEmpty(programModule.getStartTime() + BaseApplication.getInstance().getResources().getString(R.string.space_five) + programModule.getProgramName())) {
            displayProgramName = programModule.getStartTime() + BaseApplication.getInstance().getResources().getString(R.string.space_five) + programModule.getProgramName();

        }
        helper.setText(R.id.item_streamings_list_content, displayProgramName);
        updateItemStyle(helper, position);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ProgramGuideList model) {
        bindProgram(helper, position, model);
    }

}
