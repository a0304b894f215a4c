/*
 * Serializable guide entry holding channel and content ids, a program name, start and end times as
 * raw strings, and two flags. Besides plain accessors, getStartDate builds a Date from the stored
 * start text and the caller's timeZone argument. It returns null rather than throwing whenever
 * input is missing, too short or unparsable.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProgramGuideList implements Serializable {
    private String channelCode;
    private String contentId;
    private String programName;
    private String startTime;
    private String endTime;
    /**
     * Both flags default to false, and toString does not print them.
     */
    private boolean hasChangeZone;
    private boolean hasRemovePosition;
    public String getChannelCode() {
        return channelCode;
    }

    public String getContentId() {
        return contentId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getProgramName() {
        return programName;
    }

    /**
     * Returns null unless startTime and timeZone are both non-empty and startTime is longer than
     * 12 characters. A startTime of exactly 12 characters therefore yields null.
     */
    public Date getStartDate(String timeZone) {
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(timeZone)) {
            if (startTime.length() > 12) {
                // first 12 characters of startTime
                String date = startTime.substring(0, 12);
                // part before the first '-'
                String dateNoTime = date.split("-")[0];
                // The formatter is created inside each call, so no instance is shared between
                // threads; SimpleDateFormat is not thread-safe.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    // The parser gets timeZone, one space, then the kept part of startTime, and
                    // that text must fit the yyyy-MM-dd HH:mm pattern. If the 12 characters
                    // contain no '-', split returns them whole.
                    return dateFormat.parse(timeZone + " " + dateNoTime);
                } catch (Exception e) {
                    // Any exception, including ParseException, is caught and reported as null, so
                    // callers must handle a null Date.
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isHasChangeZone() {
        return hasChangeZone;
    }

    public boolean isHasRemovePosition() {
        return hasRemovePosition;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHasChangeZone(boolean hasChangeZone) {
        this.hasChangeZone = hasChangeZone;
    }

    public void setHasRemovePosition(boolean hasRemovePosition) {
        this.hasRemovePosition = hasRemovePosition;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "ProgramGuideList{" +
                "channelCode='" + channelCode + '\'' +
                ", contentId='" + contentId + '\'' +
                ", programName='" + programName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
