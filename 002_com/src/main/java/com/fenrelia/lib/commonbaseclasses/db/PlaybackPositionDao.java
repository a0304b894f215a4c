/*
 * Stores and looks up playback position records in the database named playback, which each DAO
 * instance opens in its constructor. Query and write errors are printed and swallowed, so callers
 * see null or no effect instead of an exception.
 */
package com.fenrelia.lib.commonbaseclasses.db;

import com.fenrelia.lib.commonbaseclasses.model.PlaybackPositionModel;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 点播播放进度Dao
 */
public class PlaybackPositionDao {

    private DbManager db;

    /**
     * A failure to open the database surfaces here as an IllegalStateException from
     * DatabaseFactory.
     */
    public PlaybackPositionDao(){
        db = DatabaseFactory.openDatabase("playback");
    }

    public PlaybackPositionModel findByCode( String code){
        PlaybackPositionModel model = null;
        try {
            // The in filter with a one-element array matches code exactly, and the result is the
            // first match, or null when there is none or the query fails.
            model = db.selector(PlaybackPositionModel.class)
                    .where("code","in", new String[]{code})//编号在code数组中
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return model;
    }

    public void save(PlaybackPositionModel model) {
        try {
            db.saveOrUpdate(model);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delete(PlaybackPositionModel model) {
        try {
            db.delete(model);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
