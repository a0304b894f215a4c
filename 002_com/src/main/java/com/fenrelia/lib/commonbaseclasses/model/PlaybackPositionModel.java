package com.fenrelia.lib.commonbaseclasses.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Saved playback position of one programme, keyed by its content id (code), in milliseconds.
 */
@Table(name = "playback_position")
public class PlaybackPositionModel {

    @Column(name = "code", isId = true, autoGen = false)
    private String code;

    @Column(name = "position")
    private String position;

    public PlaybackPositionModel() {
    }

    public PlaybackPositionModel(String code, String position) {
        this.code = code;
        this.position = position;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
