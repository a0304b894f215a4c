/*
 * Holds one streaming entry as a row for the xUtils database layer and as a Serializable value
 * object. mediacode is the primary key, and the other fields are plain columns read and written
 * through getters and setters.
 */
package com.fenrelia.lib.commonbaseclasses.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Column names come from the annotations, not from the field names, so renaming a field leaves the
 * stored column unchanged.
 */
@Table(name = "StreamingModel")
public class StreamingModel implements Serializable {
    /**
     * isId makes mediacode the table's key, so each stored row needs its own mediacode value.
     */
    @Column(name ="mediacode", isId = true)
    protected String mediacode;

    @Column(name ="program_code")
    protected String program_code;

    @Column(name ="streaming_name")
    protected String streaming_name;

    @Column(name ="short_title")
    protected String short_title;

    @Column(name ="sequence")
    protected int sequence;

    /**
     * Unlike the other columns, this one is public, so callers can write it directly as well as
     * through setPlayedPosition. A new instance starts at 0.
     */
    @Column(name ="playedPosition")
    public int playedPosition;

    public String getMediacode() {
        return mediacode;
    }

    public int getPlayedPosition() {
        return playedPosition;
    }

    public String getProgram_code() {
        return program_code;
    }

    public int getSequence() {
        return sequence;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getStreaming_name() {
        return streaming_name;
    }

    public void setMediacode(String mediacode) {
        this.mediacode = mediacode;
    }

    public void setPlayedPosition(int playedPosition) {
        this.playedPosition = playedPosition;
    }

    public void setProgram_code(String program_code) {
        this.program_code = program_code;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public void setStreaming_name(String streaming_name) {
        this.streaming_name = streaming_name;
    }

    @Override
    public String toString() {
        // Prints every field, including nulls as "null", for logging.
        return "StreamingModel{" +
                "mediacode='" + mediacode + '\'' +
                ", program_code='" + program_code + '\'' +
                ", streaming_name='" + streaming_name + '\'' +
                ", short_title='" + short_title + '\'' +
                ", sequence=" + sequence +
                ", playedPosition=" + playedPosition +
                '}';
    }
}
