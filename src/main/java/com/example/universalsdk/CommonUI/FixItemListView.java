/*
 * A ListView that caps its height at a set number of rows. When the adapter has more items than
 * the limit, the height is the first row's measured height times the limit; otherwise the list
 * wraps its content. The height is worked out again only in setAdapter and setFixItemCount, not
 * when the adapter's data changes.
 */
package com.example.universalsdk.CommonUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class FixItemListView extends ListView {

    /**
     * 0, the default, means no cap: resetListViewHeight returns without changing anything.
     */
    private int mMaxItemCount;

    public FixItemListView(Context context) {
        super(context);
    }

    public FixItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        resetListViewHeight();
    }

    public void setFixItemCount(int itemCount) {
        mMaxItemCount = itemCount;
        resetListViewHeight();
    }

    private void resetListViewHeight() {
        ListAdapter listAdapter = getAdapter();
        if (listAdapter == null || mMaxItemCount == 0 || listAdapter.getCount() == 0) {
            return;
        }
        // Only the first row is built and measured, with no size limits, and its height stands for
        // every row.
        View listItem = listAdapter.getView(0, null, this);
        listItem.measure(0, 0);  //计算子项高度, 如果子项宽度确定的话,最好按照子项实际宽度经行MeasureSpec处理
        int totalHeight = listItem.getMeasuredHeight();
        ViewGroup.LayoutParams lp;
        if (listAdapter.getCount() <= mMaxItemCount) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // For example, rows of 120 px, a limit of 3 and 5 items give a height of 360 px; 3 or
            // fewer items wrap their content instead.
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight * mMaxItemCount);
        }
        // Replaces whatever layout params the view had with new LinearLayout params, with
        // MATCH_PARENT width and the height chosen above.
        setLayoutParams(lp);
    }
}
