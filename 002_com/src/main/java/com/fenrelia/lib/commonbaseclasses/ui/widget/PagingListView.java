/*
 * ListView that asks a listener for the next page when D-pad down is pressed on the last row. It
 * honours setSelectionFromTop only when the offset equals the stored mOffsetFromTop.
 */
package com.fenrelia.lib.commonbaseclasses.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

public class PagingListView extends ListView {
    private static final String TAG = "PagingListView";

    private  int mOffsetFromTop = 0;

    public PagingListView(Context context) {
        this(context, null);
    }

    public PagingListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*分页监听*/
    private OnNeedLoadMoreDataListener onNeedLoadMoreDataListener;

    /*判断按下键盘的类型*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                //如果TypeList的焦点是最后一个
                if (getSelectedItemPosition() != 0 && getSelectedItemPosition() == (getAdapter().getCount() - 1)) {
                    if (onNeedLoadMoreDataListener != null) {
                        onNeedLoadMoreDataListener.onNeedLoadNextPageData();
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOffsetFromTop(int mOffsetFromTop) {
        this.mOffsetFromTop = mOffsetFromTop;
    }

    /*添加分页监听*/
    public void setOnNeedLoadMoreDataListener(OnNeedLoadMoreDataListener onNeedLoadMoreDataListener) {
        this.onNeedLoadMoreDataListener = onNeedLoadMoreDataListener;
    }

    @Override
    public void setSelection(int position) {
        if (position == 0) {
            mOffsetFromTop = position;
        }
        super.setSelection(position);
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        // With the default offset 0, setSelectionFromTop(5, 0) scrolls and setSelectionFromTop(5,
        // 120) is ignored. The clamp below matters only when a negative offset was stored through
        // setOffsetFromTop.
        if (y != mOffsetFromTop) {
            return;
        }
        int offsetY = y;
        if (offsetY < 0) {
            offsetY = 0;
        }
        super.setSelectionFromTop(position, offsetY);
    }

    /*创建接口调用下一页数据的显示*/
    public interface OnNeedLoadMoreDataListener {
        void onNeedLoadNextPageData();
    }
}
