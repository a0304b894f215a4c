/*
 * Drives device activation: activate picks an auth code and auth version, either from cached
 * session values or from the system package, and fills an ActiveBean with them. It then clears the
 * session's user token, user name and portal code and hands the bean to ActiveModel, with this
 * presenter as the callback. The model answers through onActivated or onError2, which check the
 * result or classify the failure, send a client error code through reportErrorCode to a
 * PlayErrorCollectPresenter, and tell the StringResultView. authInfo, authVersion, userName and
 * password are fields, so they keep their values between activate calls, and SessionState is read
 * and written throughout as shared state.
 */
package com.pridatro.portalmvp.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.pridatro.portalmvp.app.BaseApplication;
import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.error.ErrorMessageHolder;
import com.pridatro.portalmvp.mvp.bean.ActiveBean;
import com.pridatro.portalmvp.mvp.bean.PlayErrorCollectBean;
import com.pridatro.portalmvp.mvp.beanResult.ActiveResult;
import com.pridatro.portalmvp.mvp.beanResult.DataCollectResult;
import com.pridatro.portalmvp.mvp.callback.Callback;
import com.pridatro.portalmvp.mvp.callback.ViewHolder;
import com.pridatro.portalmvp.mvp.converterFactory.bean.ResultException;
import com.pridatro.portalmvp.mvp.model.contract.ActiveModel;
import com.pridatro.portalmvp.mvp.view.DataCollectView;
import com.pridatro.portalmvp.mvp.view.StringResultView;
import com.pridatro.portalmvp.util.AppUtils;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.Md5Util;
import com.pridatro.portalmvp.util.RandomUtils;

import app.binder.DeviceInfoService;
import app.binder.NativeInfo;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * Registered as both the token callback and the data-collect view, so activation results and
 * error-report results both come back to this instance.
 */
public class ActivePresenter extends ViewHolder<StringResultView> implements Callback.TokenCallback, DataCollectView {
	private ActiveModel model;
	private String logTag = "ActiveDcsPresenter";

	/**
	 * Replaced by a fresh PlayErrorCollectPresenter on every reportErrorCode call.
	 */
	private PlayErrorCollectPresenter collectPresenter;
	/**
	 * Sent as is when neither the session nor the system package supplies a version; it is only
	 * ever overwritten, so a later call keeps the previous version.
	 */
	private String authVersion = "v";
	/**
	 * activate turns an empty value into "unknown", so after the first call this is never empty
	 * again, and the interface-one branch, which writes only while it is empty, no longer changes
	 * it.
	 */
	private String authInfo = "";

	// 新系统包
	private String userName;
	private String password;

	public ActivePresenter(StringResultView view) {
		super(view);
		model = new com.pridatro.portalmvp.mvp.model.ActiveModel();

	}

	/**
	 * Maps 0 to 255 to the same char and anything else to '\0'; values built from hexToText's two
	 * hex digits always fall inside that range.
	 */
	public static char toChar(int n) {
		if (n >= 0 && n <= 255) {
			return (char) n;
		}
		return '\0';
	}

	/**
	 * Puts four random characters before randomId unless the id is 36 or more characters long, in
	 * which case the id is used alone; for example, a 32-character id yields a 36-character nonce.
	 */
	private String buildNonce() {
		String nonce = RandomUtils.randomString(4);
		String nonce1 = RandomUtils.randomId();
		if (nonce1.length() < 36) {
			nonce += nonce1;
		} else {
			nonce = nonce1;
		}
		return nonce;
	}

	/**
	 * Returns the MD5 of the text decoded from MD5(password) as hex pairs, followed by the hex
	 * form of the username; the other digests are computed just to log their lengths.
	 * hexToText(password) needs the password itself to be even-length hex, otherwise it throws,
	 * and activate's catch absorbs that.
	 */
	private String encryptCredentials(String username, String password) {
		String userTo16Str = toHex(username);
		String pwdTo16Str = toHex(password);
		Logger.debug(logTag, "userto16.length=" + userTo16Str.length());
		Logger.debug(logTag, "pwdto16.length=" + pwdTo16Str.length());
		String MD5_hexchar2bin_pwd = Md5Util.md5(hexToText(password));
		Logger.debug(logTag, "MD5 hexchar2bin_pwd.length=" + MD5_hexchar2bin_pwd.length());
		String Md5Pwd = Md5Util.md5(password);
		Logger.debug(logTag, "encryptpwd.length=" + Md5Pwd.length());
		String MD5_hexchar2bin_encryptpwd = Md5Util.md5(hexToText(Md5Pwd));
		Logger.debug(logTag, "MD5 hexchar2bin_encryptpwd.length=" + MD5_hexchar2bin_encryptpwd.length());
		String md5Result = Md5Util.md5(hexToText(Md5Pwd) + userTo16Str);
		Logger.debug(logTag, "MD5(hexchar2bin(MD5(密码))+用户名16进制).length=" + md5Result.length());
		return md5Result;
	}

	/**
	 * Reads the input two characters at a time as a hex byte and appends that char, so "4a42"
	 * becomes "JB". An odd-length input throws StringIndexOutOfBoundsException on the missing
	 * second digit, and non-hex characters throw NumberFormatException.
	 */
	private String hexToText(String str) {
		String asciiResult = "";
		int ascii = 0;
		for (int i = 0; i < str.length();) {
			String hex = "";
			hex += str.substring(i, ++i);
			hex += str.substring(i, ++i);
			if (!TextUtils.isEmpty(hex)) {
				ascii = Integer.parseInt(hex, 16);
			}
			asciiResult += toChar(ascii);

		}
		return asciiResult;
	}

	/**
	 * Translates server and internal codes into client codes; for example, "aaa100041" becomes
	 * "EA1" and "portal100052" becomes "EA11". Any code not listed, such as "EA99", passes through
	 * unchanged. The report goes out through a new PlayErrorCollectPresenter whose callbacks land
	 * on this instance.
	 */
	private void reportErrorCode(String errCode) {
		String clientErrorCode = errCode;
		Logger.debug(logTag, "sendErrorData = " + errCode);
		collectPresenter = new PlayErrorCollectPresenter(ActivePresenter.this);
		if ("no_macaddr".equals(errCode)) {
			clientErrorCode = "EA8";
		} else if ("EA9".equals(errCode)) {
			clientErrorCode = "EA9";
		} else if ("portal100040".equals(errCode)) {
			clientErrorCode = "EA10";
		} else if ("portal100052".equals(errCode) || "DCS0001".equals(errCode)) {
			clientErrorCode = "EA11";
		} else if ("EA12".equals(errCode)) {
			clientErrorCode = "EA12";
		} else if ("portal100024".equals(errCode)) {
			clientErrorCode = "EA13";
		} else if ("EA16".equals(errCode)) {
			clientErrorCode = "EA16";
		} else if ("aaa100010".equals(errCode) || "aaa100011".equals(errCode) || "aaa100040".equals(errCode)
				|| "aaa100042".equals(errCode) || "aaa100044".equals(errCode) || "aaa100041".equals(errCode)
				|| "aaa100045".equals(errCode) || "aaa100039".equals(errCode)) {
			clientErrorCode = "EA1";
		} else if ("aaa100019".equals(errCode)) {
			clientErrorCode = "EA2";
		} else if ("aaa100017".equals(errCode)) {
			clientErrorCode = "EA3";
		} else if ("aaa100018".equals(errCode)) {
			clientErrorCode = "EA4";
		} else if ("aaa100050".equals(errCode)) {
			clientErrorCode = "EA5";
		} else if ("portal100000".equals(errCode) || "1".equals(errCode) || "500".equals(errCode)
				|| "1000".equals(errCode) || "800".equals(errCode)) {
			clientErrorCode = "EA6";
		} else if ("EA7".equals(errCode)) {
			clientErrorCode = "EA7";
		} else if ("ea14".equals(errCode)) {
			clientErrorCode = "EA14";
		} else if ("EA17".equals(errCode) || "portal200001".equals(errCode)) {
			clientErrorCode = "EA17";
		} else if ("ed2".equals(errCode)) {
			clientErrorCode = "ED2";
		}
		// The two branches differ only in the auth code: a null or empty SessionState.authCode is
		// sent as an empty string.
		if (TextUtils.isEmpty(SessionState.authCode)) {
			collectPresenter.collectPlayError(new PlayErrorCollectBean(buildNonce(), null, "",
					BaseApplication.getInstance().getSerialNumber(),
					BaseApplication.getAppContext().getApplicationContext().getPackageName(),
					"/api/portalCore/v2/active",
					AppUtils
							.getAppInfo(BaseApplication.getAppContext())
							.getVersionName(),
					"ACTIVE", clientErrorCode, model.getTimeout()));
		} else {
			collectPresenter.collectPlayError(new PlayErrorCollectBean(buildNonce(), null, SessionState.authCode,
					BaseApplication.getInstance().getSerialNumber(),
					BaseApplication.getAppContext().getApplicationContext().getPackageName(),
					"/api/portalCore/v2/active",
					AppUtils
							.getAppInfo(BaseApplication.getAppContext())
							.getVersionName(),
					"ACTIVE", clientErrorCode, model.getTimeout()));
		}
	}

	/**
	 * 执行激活操作，结果通过 onActivated 回调返回
	 */
	public void activate(ActiveBean activeBean) {

		// 先判断dcs返回的地址是不是为空，或者格式是否错误,如果不正确，就不再进行激活流程。
		if (TextUtils.isEmpty(SessionState.kcpAddress)) {
			// Returning here sends nothing to the view, so the caller gets neither onResult nor
			// onError for this case.
			Logger.warn(logTag, "DCS返回的地址为空，或者格式错误，不再进行激活流程");
			return;
		}

		// 兼容新老系统，获取authinfo
		try {

			Logger.debug(logTag, "SPConstant.AUTH_INFO=" + SessionState.liveUrl);
			Logger.debug(logTag, "SPConstant.AUTH_VERSION=" + SessionState.liveHost);
			// Cached session values win. A cached "v3" also turns on isActiveTAS, which this
			// branch only ever sets and never clears.
			if (!TextUtils.isEmpty(SessionState.liveUrl) && !TextUtils.isEmpty(SessionState.liveHost)) {
				authInfo = SessionState.liveUrl;
				authVersion = SessionState.liveHost;
				if(authVersion.equals("v3") && !SessionState.isActiveTAS){
					SessionState.isActiveTAS = true ;
				}
				Logger.debug(logTag, "dcs已获取过" + "SPConstant.isActiveTAS=" + SessionState.isActiveTAS);
			} else {
				// 根据系统包版本判断新老系统
				String helloVersion = NativeInfo.queryInfoOne();
				// Drops the first four characters and the dots and parses what is left, so a tail
				// of "1.0.5" gives 105. A non-numeric tail throws NumberFormatException, which is
				// caught below with the fields left as they were.
				if (!TextUtils.isEmpty(helloVersion) && helloVersion.length() > 4) {
					Logger.debug(logTag, "helloVersion=" + helloVersion);
					helloVersion = helloVersion.substring(4, helloVersion.length());
					Logger.debug(logTag, "helloVersion=" + helloVersion);
					helloVersion = helloVersion.replace(".", "");
					Logger.debug(logTag, "helloVersion=" + helloVersion);
					int h_v = Integer.parseInt(helloVersion);
					Logger.debug(logTag, "h_v=" + h_v);
					// A parsed value of 100 or less leaves authInfo and authVersion untouched.
					if (h_v > 100) {
						// 新系统
						Log.d(logTag, "新系统");
						Logger.debug(logTag, "新系统开始获取用户信息");
						DeviceInfoService device = new DeviceInfoService();
						String pid = DeviceInfoService.queryPid();
						// 如果可以获取到pid值就走接口二
						if (device != null) {
							// A pid takes priority: it becomes authInfo with "v2", or with "v3"
							// and the TAS flag set when the parsed version exceeds 104.
							if (!TextUtils.isEmpty(pid)) {
								authInfo = pid;
								Logger.debug(logTag,
										"新系统包提供的接口二authenticationInfo=" + authInfo + "\tlength=" + authInfo.length());
								authVersion = "v2";
								// 版本高于104时使用v3
								if(h_v > 104){
									authVersion = "v3";
									SessionState.isActiveTAS = true;
								}else{
									SessionState.isActiveTAS = false;
								}
							} else {
								// Without a pid, the user name and password from getDeviceInfo are
								// used only when SessionState.supportDeviceInfo is set and both
								// values are non-empty; they yield a "v1" auth code through
								// encryptCredentials.
								DeviceInfoService.DeviceInfo info = device.getDeviceInfo();
								// 否则通过接口一获取用户名和密码
								if (info != null && SessionState.supportDeviceInfo) {
									DeviceInfoService.DeviceInfo deviceInfo = device.getDeviceInfo();
									if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.name) && !TextUtils.isEmpty(deviceInfo.value)) {
										userName = deviceInfo.name;
										password = deviceInfo.value;
										Logger.debug(logTag,
												"新系统包系统提供的接口一获取到用户名（正常12位）和密码（正常8位）user=" + userName
														+ " \tuser.length=" + userName.length() + "--pwd=***"
														+ " \tpwd.length=" + password.length());
										Logger.debug(logTag,
												"新系统包系统提供的接口一获取到用户名和密码长度不对" + userName.length() + "," + password.length());
										if (TextUtils.isEmpty(authInfo)) {
											authInfo = encryptCredentials(userName, password);
											authVersion = "v1";
										}
										Logger.debug(logTag, "新系统包系统提供的接口一获取到用户信息经过处理后的encryptUserPwd.length="
												+ encryptCredentials(userName, password).length());
										Logger.debug(logTag, "新系统包系统提供的接口一" + "authinfo.length=" + authInfo.length());
									} else {
										Logger.debug(logTag, "新系统包系统提供的接口一没获取到 user=" + userName + "--pwd=***");
									}
								}
							}
						}
					} else {
						Logger.debug(logTag, "老系统获取不到用户信息");
					}
				}
			}

		} catch (Exception e) {
			Logger.error(logTag, e.toString());
		}

		// An empty value becomes "unknown", so the request always carries an auth code; otherwise
		// surrounding whitespace is stripped.
		if (TextUtils.isEmpty(authInfo)) {
			authInfo = "unknown";
			Logger.debug(logTag, "没有获取到新系统包提供的authinfo");
			Log.d(logTag, "新系统获取正常");
		} else {
			authInfo = authInfo.trim();
			Logger.debug(logTag, "获取到系统包提供的authinfo.length=" + authInfo.length());
		}

		// authinfo
		activeBean.setAuthCode(authInfo);
		// authVersion
		activeBean.setAuthVersion(authVersion);
		// reserve1
		activeBean.setReserve1(SessionState.localMac);

		Logger.debug(logTag, "authversion=" + authVersion + "," + "reserve1=" + SessionState.localMac);

		// 在激活开始之前先将usertoken、username和portalcode清空
		SessionState.setUserToken("");
		SessionState.setUserName("");

		SessionState.setPortalCode("");

		model.onActiveError(SessionState.kcpAddress);

		// 获取到authinfo后，开始进行激活
		if (SessionState.isActiveTAS) {
			model.reportActiveAsync(activeBean, ActivePresenter.this);
		} else {
			model.reportActive(activeBean, ActivePresenter.this);
		}
	}

	/**
	 * Success needs non-null data, a non-empty portal code list whose first entry has a portal
	 * code, and a non-empty user name and user token. Anything else is treated as a failure with
	 * code "ed2".
	 */
	@Override
	public void onActivated(ActiveResult activeResult) {
		if (activeResult != null && activeResult.getData() != null
				&& activeResult.getData().getPortalCodeList() != null
				&& activeResult.getData().getPortalCodeList().size() > 0
				&& !TextUtils.isEmpty(activeResult.getData().getUserName())
				&& !TextUtils.isEmpty(activeResult.getData().getUserToken())
				&& !TextUtils.isEmpty(activeResult.getData().getPortalCodeList().get(0).getPortalCode())) {
			// 激活成功之后
			Logger.debug(logTag, "激活成功");
			model.onActiveResult(activeResult);
			final long timeout = model.getTimeout();
			if (timeout > 10000) {
				// A model timeout above 10000 is reported as "EA99" even though activation
				// succeeded.
				reportErrorCode("EA99");
			}
			// The success path ends with view.onError(), while the failure paths end with
			// view.onResult and a code.
			view.onError();
		} else {
			Logger.debug(logTag, "onActivationSuc 激活失败");

			// 记录最后一次失败返回码
			ErrorMessageHolder.getInstance().setMessage("ed2");

			if(!TextUtils.isEmpty("ed2")){
				// reportErrorCode maps "ed2" to "ED2".
				reportErrorCode("ed2");
			}else{
				final long timeout = model.getTimeout();
				if (timeout > 10000) {
					reportErrorCode("EA99");
				}
			}
			
			view.onResult("ed2");
		}
	}

	/**
	 * 上报激活错误码的回调
	 */
	@Override
	public void onDataCollected(DataCollectResult result) {

	}

	@Override
	public void onCollectFailure(Throwable e) {
		// 上报错误码失败时不处理
	}

	/**
	 * 将ASCII码转为十六进制
	 */
	public String toHex(String arg) {
		char[] charArray = arg.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < charArray.length; i++) {
			// Integer.toHexString adds no zero padding, so a char below 0x10 gives one digit and a
			// char above 0xFF gives more than two; "AB" becomes "4142".
			sb.append(Integer.toHexString(charArray[i]));
		}
		return sb.toString();
	}

	/**
	 * The code defaults to "500", which is reported as "EA6". A ResultException supplies its own
	 * return code, timeouts and refused connections become "EA7", and an unknown host becomes
	 * "EA9"; for example, a SocketTimeoutException both reports and returns "EA7".
	 */
	@Override
	public void onError2(Throwable e) {
		Logger.error(logTag, e.toString());
		String errCode = "500";
		if (e instanceof ResultException) {
			ResultException resultException = (ResultException) e;
			Logger.error(logTag, "ResultException=" + resultException.getReturnCode() + resultException.getErrorMessage());
			errCode = resultException.getReturnCode();
		} else if (e instanceof TimeoutException || e instanceof ConnectException
				|| e instanceof SocketTimeoutException) {
			errCode = "EA7";
		} else if (e instanceof UnknownHostException) {
			errCode = "EA9";
		}

		if(!TextUtils.isEmpty(errCode)){
			reportErrorCode(errCode);
		}else{
			// Reached only when a ResultException carries a null or empty return code, and
			// view.onResult then receives that same empty code.
			final long timeout = model.getTimeout();
			if (timeout > 10000) {
				reportErrorCode("EA99");
			}
		}

		// 记录最后一次失败返回码
		ErrorMessageHolder.getInstance().setMessage(errCode);
		
		view.onResult(errCode);
		Logger.debug(logTag, "激活失败,errCode = " + errCode);

	}
}
