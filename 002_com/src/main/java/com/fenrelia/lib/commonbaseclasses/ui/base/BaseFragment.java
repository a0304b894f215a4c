/*
 * Base fragment that builds its view once through subclass hooks, keeps that view across view
 * re-creation, tracks visibility hints for lazy loading and reports page start and end to
 * MobclickAgent. onAttach caches the host activity and the page name. The first onCreateView runs
 * initArguments, initViews, lazyLoad and initData in that order. Later calls only detach and
 * return the cached rootView.
 */
package com.fenrelia.lib.commonbaseclasses.ui.base;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridatro.portalmvp.app.PortalBaseActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected boolean userVisible = false;
    protected boolean viewCreated = false;
    protected String title = "";
    protected PortalBaseActivity activity;
    public String pageName;
    protected String tag = getClass().getSimpleName();

    protected abstract void initViews();

    /**
     * Replaces whatever is in the child container contentId with addFragment. It is skipped if the
     * child manager is destroyed or the host is finishing. Any exception, including one from
     * activity still being null before onAttach, is printed and swallowed.
     */
    public void addFragment(int contentId, Fragment addFragment) {
        try {
            if (!getChildFragmentManager().isDestroyed() && !activity.isFinishing()) {
                getChildFragmentManager().beginTransaction().replace(contentId, addFragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void initArguments(Bundle savedInstanceState);

    protected void inflateLayout(int layoutId) {
        // Inflating with a null parent means the root's layout_ attributes are not turned into
        // LayoutParams. onCreateView returns rootView, so initViews has to set it, for example
        // through this method.
        rootView = LayoutInflater.from(activity).inflate(layoutId, null);
    }

    protected abstract void initData(Bundle savedInstanceState);

    /*findViewById的简便写法*/
    protected <VT extends View> VT findView(int id) {
        return (VT) rootView.findViewById(id);
    }

    //页面显示时调用
    protected void onVisible() {
        lazyLoad();
    }

    //页面隐藏时调用
    protected void onInvisible() {

    }

    //懒加载的方法,视图创建完成调用并且setUserVisibleHint为true.
    protected void lazyLoad() {
        // setUserVisibleHint can arrive before onCreateView, so a call through onVisible may find
        // viewCreated false. The base body only performs this check, so overrides have to test
        // both flags themselves.
        if (!userVisible || !viewCreated) {
            return;
        }
    }

    /*fragment创建时最先被调用*/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pageName = getClass().getSimpleName();
        activity = (PortalBaseActivity) getActivity();
    }

    /*fragment创建第二调用可以做一些初始化数据操作,
    * 该种情况是在 setUserVisibleHint  和onCreateView 方法之间*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    /*创建加载fragment视图是在这个方法中*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            initArguments(savedInstanceState);
            initViews();
            //创建完view才将viewCreated 为true
            viewCreated = true;
            lazyLoad();
            initData(savedInstanceState);
        } else {
            // The cached view may still sit in its previous container, and a view that already has
            // a parent cannot be attached again, so it is removed first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /*fragment嵌套使用时:setUserVisibleHint true应该是在fragment 页面显示时
     *false的情况应该是在页面隐藏时*/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /* 页面显示时调用的方法和页面隐藏时调用的方法和view有没有创建无关*/
        if (isVisibleToUser) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}
