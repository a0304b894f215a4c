package com.fenrelia.lib.commonbaseclasses.util;

import android.content.Context;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.mvp.beanResult.ProgramGuideList;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts what is watched: each playback event (CH_PLAY, CH_BUFFERING, CH_STOP, CH_REPLAY) is sent
 * as an analytics event with the programme it concerns.
 */
public class ChannelStatistics {

    public static void report(String event, ProgramGuideList program) {
        Context context = BaseApplication.getAppContext();
        if (context == null || program == null) {
            return;
        }
        Map<String, String> values = new HashMap<String, String>();
        values.put("channel_code", String.valueOf(program.getChannelCode()));
        values.put("content_id", String.valueOf(program.getContentId()));
        values.put("program_name", String.valueOf(program.getProgramName()));
        MobclickAgent.onEvent(context, event, values);
    }
}
