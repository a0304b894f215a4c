/*
 * Contract for reporting snValue together with app name and version strings, answered through a
 * Callback.
 */
package com.pridatro.portalmvp.mvp.model.contract;

import com.pridatro.portalmvp.mvp.callback.Callback;

public interface StringReportModel {

    void reportStrings(String snValue, String appName, String appVersion, String appLibVersion, String appAuthVersion, Callback callback);
}
