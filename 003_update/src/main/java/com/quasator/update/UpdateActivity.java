/*
 * Shows a small, centered, dimmed window and installs the APK whose file path arrives in the
 * intent's "apkpath" extra, without asking the user. onCreate sizes the window, stores the path in
 * apkurl, then calls installOnBackground, which passes the file to PackageManager.installPackage.
 * The result comes back asynchronously to the observer. On success it starts the launcher package,
 * and in every case it finishes the activity. The back key is consumed, so only the observer
 * closes the window.
 */
package com.quasator.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

/**
 * 以小窗口形式在后台静默安装传入的 apk，安装成功后启动启动器。
 */
public class UpdateActivity extends Activity {

  public static final String TAG = "UpdateActivity";

  /**
   * Set in onCreate before installOnBackground reads it. If the extra is absent it stays null, and
   * new File(null) throws a NullPointerException.
   */
  String   apkurl = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.onAttachedToWindow();
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    WindowManager m = getWindowManager();
    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
    WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
    // For a 1920x1080 display this gives a window 162 px high and 768 px wide.
    p.height = (int) (d.getHeight() * 0.15);   //高度设置为屏幕的0.15
    p.width = (int) (d.getWidth() * 0.4);    //宽度设置为屏幕的0.4
    p.alpha = 0.9f;      //设置本身透明度
    p.dimAmount = 0.3f;      //设置黑暗度
    getWindow().setAttributes(p);     //设置生效
    getWindow().setGravity(Gravity.CENTER);
    setContentView(R.layout.layout_update);
    apkurl = (String) this.getIntent().getExtra("apkpath");
    Log.i(TAG, "" + apkurl);
    installOnBackground();
  }

  /*
   * 安装在后台，需要android.permission.INSTALL_PACKAGES
   */
  public void installOnBackground() {
    Log.i(TAG, "installOnBackground()");
    // 获取当前apk的路径
    File apkFile = new File(apkurl);
    Uri apkUri = Uri.fromFile(apkFile);
    PackageManager pm = this.getPackageManager();
    int installFlags = 0;
    // Lets the install overwrite a package with the same name that is already installed.
    installFlags |= PackageManager.INSTALL_REPLACE_EXISTING;

    // 安装监听类
    IPackageInstallObserver.Stub observer = new MyPackageInstallObserver();
    // 设定安装应用程序的包名
    String installerPackageName = "org.gartebex.htvlauncher";
    // 开始安装
    pm.installPackage(apkUri, observer, installFlags, installerPackageName);
  }

  /**
   * 当apk完成安装的时候，会回调此监听器
   */
  private class MyPackageInstallObserver extends IPackageInstallObserver.Stub {
    public void packageInstalled(String packageName, int returnCode) throws RemoteException {
      Log.e(TAG, "默认安装-----packageInstalled()");
      Log.i(TAG, "默认安装-----packageName = " + packageName);
      Log.i(TAG, "默认安装-----returnCode = " + returnCode);
      // Any other return code only closes the window, with no retry.
      if (returnCode == PackageManager.INSTALL_SUCCEEDED) {
        // 安装成功,启动程序
        Intent intent = getPackageManager()
            .getLaunchIntentForPackage("org.gartebex.htvlauncher");
        startActivity(intent);
        finish();
      } else {
        // 安装失败,关闭窗口
        finish();
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true marks the key as handled. Other keys keep their default behaviour.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // 安装过程中屏蔽返回键
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
}
