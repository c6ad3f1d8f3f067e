/*
 * Feeds an expandable RecyclerView from a list of GroupItem objects, where a group's type picks
 * either a list row with expandable child measurements (0) or a history row with a weight curve
 * (1). The expandable-item base class calls the count and id methods to lay out rows, asks
 * getGroupItemViewType for each group's type, then creates and binds holders of that type.
 * onCreateGroupViewHolder saves the parent's Context and the zanwu string in fields that both bind
 * methods reuse, so a group holder must be created before any row is bound. Child row clicks
 * report a ChildItem of group 0, and history row clicks call onRecordListener.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.GroupItem;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.ui.customview.HistoryCurveView;
import com.raltazo.iweight.ui.widget.ExpandableItemIndicator;
import com.raltazo.iweight.utils.DataUtils;

import java.util.List;

public class HomeFooterAdapter extends AbstractExpandableItemAdapter {
    private static final String TAG = "TAG";
    private List<GroupItem> groupItems;
    /**
     * When true, the list group shows no time or expand indicator and cannot be expanded.
     */
    private boolean isVisitor;
    private OnGroupClickListener listener;
    /**
     * Set from the parent in onCreateGroupViewHolder and read by both bind methods; it stays null
     * until a group holder has been created.
     */
    private Context context;
    /**
     * Cached text of R.string.zanwu; a child value equal to it is shown without a unit.
     */
    private String zanwu;

    /**
     * Receives row clicks: onRecordListener from a history group row, and onListChildItemClick
     * with the child tapped under group 0.
     */
    public interface OnGroupClickListener {
        void onRecordListener();
        void onListChildItemClick(ChildItem ChildItem);
    }

    private interface Expandable extends ExpandableItemConstants {}

    public HomeFooterAdapter(List<GroupItem> groupItems, boolean isVisitor, OnGroupClickListener listener) {
        this.groupItems = groupItems;
        // Stable ids require getGroupId and getChildId to return a unique, unchanging id per row,
        // which the GroupItem and ChildItem ids must provide.
        setHasStableIds(true);
        this.isVisitor = isVisitor;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        List<ChildItem> ChildItems = groupItems.get(groupPosition).childrenItem;
        if (ChildItems == null) {
            return 0;
        } else {
            return ChildItems.size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupItems.get(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupItems.get(groupPosition).childrenItem.get(childPosition).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The string is loaded once, on the first group holder, and kept for later binds.
        if (zanwu == null && context != null) {
            zanwu = context.getString(R.string.zanwu);
        }

        // viewType is GroupItem.type from getGroupItemViewType; any value other than 0 or 1 falls
        // through to the exception.
        switch (viewType) {
            case 0: // list group
                return new FooterListHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_home_footer_group_list,
                        parent, false));
            case 1: // history group
                return new FooterHistoryHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_home_footer_group_history,
                                parent, false));
        }

        throw new IllegalStateException("Unknown group type");
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_footer_child, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder,
                                      int groupPosition, int viewType) {
        switch (viewType) {
            case 0: // list group
                FooterListHolder listHolder = (FooterListHolder) holder;

                // Visitors get a plain row. Hiding the indicator and time here pairs with
                // onCheckCanExpandOrCollapseGroup refusing to expand for them.
                if (isVisitor) {
                    listHolder.ivExpandable.setVisibility(View.GONE);
                    listHolder.tvParamsTime.setVisibility(View.GONE);
                } else {
                    // Expects a non-null child list. An empty one hides the indicator and returns
                    // at once, leaving the time view as it was.
                    if (groupItems.get(groupPosition).childrenItem.size() <= 0) {
                        listHolder.ivExpandable.setVisibility(View.GONE);
                        return;
                    } else {
                        listHolder.ivExpandable.setVisibility(View.VISIBLE);
                    }

                    //设置用户测量数据时间
                    DataUtils.setTvWeightTime(context, groupItems.get(groupPosition).date, groupItems.get(groupPosition).time, listHolder.tvParamsTime);

                    // The flags come from the expandable-item base class. The indicator is only
                    // touched when they are marked updated, and it animates only when this bind
                    // follows an expand or collapse.
                    final int expandState = listHolder.getExpandStateFlags();
                    if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
                        final boolean isExpanded = (expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0;
                        final boolean animateIndicator = (expandState & ExpandableItemConstants.STATE_FLAG_HAS_EXPANDED_STATE_CHANGED) != 0;
                        listHolder.ivExpandable.setExpandedState(isExpanded, animateIndicator);
                    }
                }
                break;

            case 1: // history group
                FooterHistoryHolder historyHolder = (FooterHistoryHolder) holder;

                // The history group needs a non-null curveDataList, and its last entry is treated
                // as the most recent reading.
                List<HistoryCurveData> curveDataList = groupItems.get(groupPosition).curveDataList;
                byte unit = groupItems.get(groupPosition).unit;
                // With no data the curve is hidden, and the value shows weight 0 formatted in the
                // group's unit.
                if (curveDataList.size() == 0) {
                    historyHolder.hcvWeight.setVisibility(View.GONE);
                    historyHolder.tvFooterTime.setText(R.string.no_wei);
                    historyHolder.tvFooterValue.setText(DataUtils.getWeightStr(0.0f, unit, null, context));
                } else {
                    HistoryCurveData recentlyData = curveDataList.get(curveDataList.size() - 1);

                    // One point draws no curve, so the chart stays hidden until there are at least
                    // two entries; the first and last entries' dates label its two ends.
                    if (curveDataList.size() == 1) {
                        historyHolder.hcvWeight.setVisibility(View.GONE);
                    } else {
                        historyHolder.hcvWeight.setVisibility(View.VISIBLE);

                        String leftTimeRate = curveDataList.get(0).getDate();
                        String rightTimeRate = recentlyData.getDate();
                        //设置historyCurve（图标）
                        historyHolder.hcvWeight.setValueList(DataUtils.curveDataToFloatList(curveDataList), leftTimeRate, rightTimeRate);
                    }
                    // The label keeps the date from its sixth character on and drops the time's
                    // last three characters. If either string is empty, the time view is left
                    // unchanged.
                    if (!TextUtils.isEmpty(recentlyData.getDate()) && !TextUtils.isEmpty(recentlyData.getTime())) {
                        //设置最近数据时间
                        historyHolder.tvFooterTime.setText(recentlyData.getDate().substring(5) + " " + recentlyData.getTime().substring(0, recentlyData.getTime().length() - 3));
                    }
                    // The recent weight is scaled by 10 before DataUtils.getWeightStr formats it
                    // in the group's unit.
                    historyHolder.tvFooterValue.setText(DataUtils.getWeightStr(recentlyData.getWeight() * 10.0f, unit, null, context));
                }
                break;

            default:
                throw new IllegalStateException("Unknown group type");
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder,
                                                   int groupPosition, int x, int y, boolean expand) {
        // Only the group at position 0 can toggle, and only if it has children and the user is not
        // a visitor. For example, a visitor tapping group 0 with five children gets false.
        return groupPosition == 0 && groupItems.get(groupPosition).childrenItem.size() > 0 &&!isVisitor;
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition,
                                      int childPosition, int viewType) {
        ChildHolder childHolder = (ChildHolder) holder;
        // The child comes from its own group's list, unlike the click handler, which always reads
        // group 0.
        ChildItem childItem = groupItems.get(groupPosition).childrenItem.get(childPosition);
        childHolder.ivParamsType.setImageResource(childItem.getIcon());
        if (childItem.getId() != 15) {
            childHolder.tvParamsState.setText(DataUtils.getDataState(context, childItem));
            // A value equal to zanwu is shown bare, and any other value gets its unit appended;
            // for example, value 52.3 and unit kg give 52.3kg.
            String valueText = TextUtils.equals(childItem.getValue(), zanwu) ? childItem.getValue()
                    : childItem.getValue()+childItem.getUnit();
            childHolder.tvParamsValue.setText(valueText);
        } else {
            // item 15 shows its state text in the value column
            childHolder.tvParamsValue.setText(DataUtils.getDataState(context, childItem));
            childHolder.tvParamsState.setText("");
        }
        childHolder.tvParamsType.setText(childItem.getTitle());
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // The group's type field becomes the viewType passed to the create and bind methods, so it
        // must be 0 or 1.
        return groupItems.get(groupPosition).type;
    }

    class ChildHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.iv_params_type)
        ImageView ivParamsType;
        @BindView(R.id.tv_params_type)
        TextView tvParamsType;
        @BindView(R.id.tv_params_value)
        TextView tvParamsValue;
        @BindView(R.id.tv_params_state)
        TextView tvParamsState;

        ChildHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The flat adapter position minus one is used as an index into group 0's children.
            // This lines up only while group 0 is the first row and its children follow it
            // directly; for example, adapter position 3 gives child 2. Out-of-range results are
            // ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 这里是ChildItem点击监听
                    int position = getAdapterPosition() - 1;
                    Log.i(TAG, "onClick: position " + position);
                    List<ChildItem> ChildItems = groupItems.get(0).childrenItem;
                    if (position >= 0 && position < ChildItems.size()) {
                        listener.onListChildItemClick(ChildItems.get(position));
                    }
                }
            });
        }
    }

    class FooterListHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.iv_params_type)
        ImageView ivParamsType;
        @BindView(R.id.tv_params_type)
        TextView tvParamsType;
        @BindView(R.id.tv_params_time)
        TextView tvParamsTime;
        @BindView(R.id.iv_expandable)
        ExpandableItemIndicator ivExpandable;

        FooterListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FooterHistoryHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.iv_footer_icon)
        ImageView ivFooterIcon;
        @BindView(R.id.tv_footer_title)
        TextView tvFooterTitle;
        @BindView(R.id.tv_footer_time)
        TextView tvFooterTime;
        @BindView(R.id.hcv_weight)
        HistoryCurveView hcvWeight;
        @BindView(R.id.tv_footer_value)
        TextView tvFooterValue;

        FooterHistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRecordListener();
                    }
                }
            });
        }
    }

}
