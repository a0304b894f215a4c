/*
 * List that remembers a requested selection and applies it on the next focus gain. Through
 * IntCallback, it passes the adapter the selected position when focus is lost and -1 when focus is
 * gained.
 */
package com.fenrelia.lib.commonbaseclasses.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.fenrelia.lib.commonbaseclasses.callback.IntCallback;

public class MemoryListView extends PagingListView {

    /*保存adapter里面要回调的方法*/
    private IntCallback adapter;
    /*选中的position*/
    private int selectPosition = -1;

    public MemoryListView(Context context) {
        super(context);
    }

    public MemoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemoryListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // This is read before super runs, so it holds the selection as it stood before the focus
        // change.
        int position = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        View selectView = getSelectedView();
        int offsetY = 0;
        if (selectView != null) {
            offsetY = (int) selectView.getY();
        }
        //获得焦点
        if (gainFocus) {
            // A stored 0 or -1 counts as nothing pending, so the current row is kept at its
            // on-screen offset instead. Both calls go through PagingListView's setSelectionFromTop
            // and its offset check.
            if (selectPosition > 0) {
                setSelectionFromTop(selectPosition, 300);
                /*获得焦点时回调 选中由adpter中的模型类回调*/
                adapter.onIndexChanged(-1);
                selectPosition = -1;
            } else {
                setSelectionFromTop(position, offsetY);
                adapter.onIndexChanged(-1);
            }
        } else {
            adapter.onIndexChanged(position);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter must implement IntCallback or this cast throws, and a focus change before
        // setAdapter finds adapter null.
        this.adapter = (IntCallback) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setSelection(int position) {
        // Only stores the position without moving the list; setSelectionTriggerItemSelect selects
        // immediately.
        selectPosition = position;
    }

    public void setSelectionTriggerItemSelect(int position) {
        super.setSelection(position);
    }
}
