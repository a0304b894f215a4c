package com.fenrelia.htvplaybackframework.ui.streamings;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.pridatro.portalmvp.config.SessionState;
import com.pridatro.portalmvp.mvp.bean.GetAllbackProgramBean;
import com.pridatro.portalmvp.mvp.beanResult.ChannelList;
import com.pridatro.portalmvp.mvp.beanResult.GetAllbackProgramResult;
import com.pridatro.portalmvp.mvp.presenter.GetAllbackProgramPresenter;
import com.pridatro.portalmvp.mvp.view.AllbackProgramView;
import com.pridatro.portalmvp.util.Logger;
import com.pridatro.portalmvp.util.SpUtils;
import com.fenrelia.htvplaybackframework.ui.activity.MainActivity;
import com.fenrelia.lib.commonbaseclasses.dispatch.ChannelEventHub;
import com.fenrelia.lib.commonbaseclasses.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * The programme part of the main screen: hosts the seven-day guide and loads the catch-up
 * programme list of the column chosen at start-up, which it hands to the guide through
 * ChannelEventHub.
 */
public class ProgramFragment extends BaseFragment implements AllbackProgramView {
    private int containerId;
    private GetAllbackProgramPresenter presenter;

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(activity);
        containerId = View.generateViewId();
        container.setId(containerId);
        rootView = container;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        addFragment(containerId, new StreamingsContainerFragment());
        requestPrograms();
    }

    private void requestPrograms() {
        ChannelEventHub.getInstance().notifyRefresh();
        presenter = new GetAllbackProgramPresenter(this);
        String categoryId = String.valueOf(SpUtils.getInt(activity, "category_id", 1));
        presenter.requestProgram(new GetAllbackProgramBean(SessionState.getUserToken(), SessionState.getUserName(),
                SessionState.getPortalCode(), categoryId));
    }

    @Override
    public void onAllbackProgram(GetAllbackProgramResult result) {
        hideLoading();
        ChannelEventHub.getInstance().notifyChannelList(new ArrayList<ChannelList>(result.getData().getChannelList()));
    }

    @Override
    public void onError(String msg) {
        Logger.debug(pageName, "programme list error: " + msg);
        hideLoading();
    }

    private void hideLoading() {
        if (activity instanceof MainActivity && ((MainActivity) activity).loadingView != null) {
            ((MainActivity) activity).loadingView.setVisibility(View.GONE);
        }
    }
}
