/*
 * Shifts a program guide keyed by yyyy-MM-dd day strings from UTC into the device's time zone,
 * then sorts each day's list by start date. convertToLocalTimeZone reads the hour and minute of
 * each program's start and end and gets the matching UTC instants on the key day from
 * parseTimeRange. It rewrites the start as a local "HH:mm-HH:mm" range and moves programs whose
 * local day differs into the neighbouring day's list. The map is changed in place and returned
 * through sortByStartDate.
 */
package com.fenrelia.lib.commonbaseclasses.util;

import android.text.TextUtils;

import com.pridatro.portalmvp.mvp.beanResult.ProgramGuideList;
import com.pridatro.portalmvp.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class PlaybackUtils {
    /**
     * 本地时间支持
     */
    public static HashMap<String, ArrayList<ProgramGuideList>> convertToLocalTimeZone(HashMap<String, ArrayList<ProgramGuideList>> dataMap){
        String time = null;
        try {
            Iterator iter = dataMap.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                ArrayList<ProgramGuideList> val = (ArrayList<ProgramGuideList>) entry.getValue();
                Iterator<ProgramGuideList> iterator = val.iterator();
                while (iterator.hasNext()) {
                    ProgramGuideList program = iterator.next();
                    // Skipping converted programs, including ones moved here earlier in this pass,
                    // stops a program being shifted twice.
                    if (program.isHasChangeZone()) {
                        continue;
                    }
                    String originStart = program.getStartTime();
                    String originEnd = program.getEndTime();
                    if (!TextUtils.isEmpty(originStart) && !TextUtils.isEmpty(originEnd)) {
                        // Characters 8 to 11 are read as hour and minute, so 1830 there yields
                        // "18:30"; shorter strings throw and end the pass in the catch.
                        String startTime = originStart.substring(8, 10) + ":" + originStart.substring(10, 12);
                        String endTime = originEnd.substring(8, 10) + ":" + originEnd.substring(10, 12);

                        time = startTime + "-" + endTime;
                        LogUtil.log("PlaybackDataUtils", "转换前time=" + time);
                        // In a zero-offset zone only the start field is rewritten to the range
                        // text, and the program stays on its day.
                        if (DateUtils.getCurrentTimezone().equalsIgnoreCase("GMT+00:00") || DateUtils.getCurrentTimezone().equalsIgnoreCase("UTC+00:00")) {
                            Logger.logDebug("PlaybackDataUtils", "当前时区：" + DateUtils.getCurrentTimezone());
                            program.setStartTime(time);// startTime 转换要用 UTC+0
                            program.setHasChangeZone(true);
                        } else {
                            Map<String, Date> dateMap = parseTimeRange(time, key);
                            if (dateMap == null) {
                                Logger.logDebug("PlaybackDataUtils", "resultMap=null");
                            }
                            Date startDate = dateMap.get("start_time");
                            Date endDate = dateMap.get("end_time");

                            SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
                            // Formatted in the device zone: at GMT+08:00, 18:30-19:30 UTC on day D
                            // becomes "02:30-03:30" with local date D+1.
                            time = sf.format(startDate) + "-" + sf.format(endDate);
                            program.setStartTime(time);// startTime 转换要用 UTC+0
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                            String keyDate = df.format(startDate);
                            Date date = df.parse(key);
                            Date actualDate = df.parse(keyDate);
                            // Earlier local day, e.g. 02:00 on D at GMT-05:00 becoming 21:00 on
                            // D-1: the program is appended to D-1 and always leaves D, even when
                            // D-1 is absent.
                            if (actualDate.before(date)) { // 减去一天
                                if (dataMap.containsKey(keyDate)) {
                                    dataMap.get(keyDate).add(program);
                                }
                                iterator.remove();
                            }
                            if (actualDate.after(date)) { // 多一天
                                if (dataMap.containsKey(keyDate)) {
                                    // Later local day: the program goes after the run of programs
                                    // already moved to the head of D+1, so after two such moves a
                                    // third lands at index 2.
                                    int remove_position = 0;
                                    Iterator<ProgramGuideList> programGuideListIterator = dataMap.get(keyDate).iterator();
                                    while (programGuideListIterator.hasNext()) {
                                        ProgramGuideList program_p = programGuideListIterator.next();
                                        if (program_p.isHasRemovePosition()) {
                                            remove_position++;
                                        } else {
                                            break;
                                        }
                                    }
                                    program.setHasRemovePosition(true);
                                    dataMap.get(keyDate).add(remove_position, program);
                                }
                                iterator.remove();
                            }
                            program.setHasChangeZone(true);
                        }
                    }
                }
            }
        }catch (Exception e){
            // Programs after the failure stay unconverted, but the map is still sorted and
            // returned.
            e.printStackTrace();
            return sortByStartDate(dataMap);
        }
        return sortByStartDate(dataMap);
    }

    /**
     * 转化成utc时间
     */
    private static Map<String, Date> parseTimeRange(String timeRange, String filterDate) {
        // Each "HH:mm" part is joined to filterDate and parsed as UTC; an unparseable part leaves
        // null in the map.
        if (!TextUtils.isEmpty(timeRange) && !TextUtils.isEmpty(filterDate)) {
            StringTokenizer tokenizer = new StringTokenizer(timeRange, "-");
            String start_time = tokenizer.nextToken();//时间格式：HH:mm
            String end_time = tokenizer.nextToken();
            Date date_start = DateUtils.parseUtcDate(filterDate + " " + start_time);
            Date date_end = DateUtils.parseUtcDate(filterDate + " " + end_time);
            Map<String, Date> resultMap = new HashMap<String, Date>();
            resultMap.put("start_time", date_start);
            resultMap.put("end_time", date_end);
            return resultMap;
        }
        return null;
    }

    public static HashMap<String, ArrayList<ProgramGuideList>> sortByStartDate(HashMap<String, ArrayList<ProgramGuideList>> playbackDataAdapter) {
        Logger.logDebug("PlaybackDataUtils", "sortStreaming");
        // A null map returns null; otherwise each non-empty list is sorted in place and the same
        // map comes back.
        if (null == playbackDataAdapter)
            return null;

        if (playbackDataAdapter != null && playbackDataAdapter.entrySet().size() > 0) {
            Iterator iter = playbackDataAdapter.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                final String key = (String) entry.getKey();
                final ArrayList<ProgramGuideList> val = (ArrayList<ProgramGuideList>) entry.getValue();
                if (val != null && val.size() > 0) {
                    Collections.sort(val, new Comparator() {

                        public int compareByStartDate(ProgramGuideList _a, ProgramGuideList _b) {
                            Date a = _a.getStartDate(key);
                            Date b = _b.getStartDate(key);
                            // A program with no start date for this key compares equal to
                            // everything.
                            if ((a == null) || (b == null))
                                return 0;
                            return a.compareTo(b);
                        }

                        @Override
                        public int compare(Object lhs, Object rhs) {

                            return compareByStartDate((ProgramGuideList) lhs, (ProgramGuideList) rhs);
                        }
                    });
                }
            }
        }

        return playbackDataAdapter;

    }
}
