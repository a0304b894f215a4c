package com.pridatro.portalmvp.mvp.beanResult;

/**
 * Payload of StartPlayBTVResult: the replay play URLs and their quality, as in PlayUrlList.
 */
public class StartPlayBTVResultData extends PlayUrlList {
}
