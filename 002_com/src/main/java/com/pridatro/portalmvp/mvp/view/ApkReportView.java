/*
 * Receives an ApkReportResult on success, or the Throwable of a failed report.
 */
package com.pridatro.portalmvp.mvp.view;

import com.pridatro.portalmvp.mvp.beanResult.ApkReportResult;

public interface ApkReportView {

    void onReportResult(ApkReportResult result);


    void onFailure(Throwable t);
}
