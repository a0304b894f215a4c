/*
 * Retrofit contract for the update check: a GET on /MarketServer/update on a main or second host.
 */
package com.market.autoupdate;

import com.market.bean.UpdateBean;
import com.market.utils.UpgradeAddressManager;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateService {

    String ACTION_CHECK_UPDATE = "checkUpdate";

    /**
     * Plain HTTP base URLs built from UpgradeAddressManager domains once, when the interface is
     * first initialized.
     */
    String URL_MAIN = "http://" + UpgradeAddressManager.getMainDomain();

    String URL_SECOND = "http://" + UpgradeAddressManager.getSecondDomain();

    @GET("/MarketServer/update")
    Observable<UpdateBean> checkUpdate(@Query("action") String action, @Query("packagenamesAndVersioncodes") String packagenames, @Query("language") String language, @Query("sn") String sn);

}
