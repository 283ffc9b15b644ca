/*
 * Lists a player's past matches below a summary header in one RecyclerView. Position 0 is always
 * the header, filled from the win count, total count and win rate in the hosting activity's
 * userInfo. Each later position shows list entry position − 1 with a role avatar, a win or loss
 * label, a mode name and a timestamp. getItemViewType picks the view type by position,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it according to the
 * holder's class. Tapping a match row opens the replay screen for that match.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.HistoryBattleBean;
import cn.privevan.kllrs.ui.BaseActivity;
import cn.privevan.kllrs.ui.ReplayInformationActivity;
import cn.privevan.kllrs.view.RoundImgView;

import java.util.List;

public class HistoryBattleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds only the matches; the header is not in this list, so the list size is one less than
     * getItemCount.
     */
    List<HistoryBattleBean> listReuslt;
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Provides userInfo for the header, which must be set before the header row is bound.
     */
    BaseActivity aty;

    public HistoryBattleAdapter(List<HistoryBattleBean> listReuslt, Context context, BaseActivity aty) {
        this.listReuslt = listReuslt;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.aty = aty;
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;


    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
            if (viewType == TYPE_ITEM) {
                //如果是Item，引入Item布局
               holder=new VHItem(layoutInflater.inflate(R.layout.item_historybattle, parent, false));

            } else if (viewType == TYPE_HEADER) {
                //如果是type是TYPE_HEADER，则引入头部局

                    holder= new VHHeader(layoutInflater.inflate(R.layout.item_historybattle_header, parent, false));

            } else {
                // getItemViewType only returns TYPE_HEADER or TYPE_ITEM, so this branch is reached
                // only if view types are added without updating this method.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }

       return holder;

    }

    @Override
    /**
     *本方法是用来绑定控件，对里边的数据进行处理，当滑动屏幕的时，会不断地调用此方法,onBindViewHolder(ViewHolder holder,int position),
     *这个方法有2个参数,第一个ViewHolder参数和其他AdapterView的ApapterView一样,第二个position参数就是我们
     *要处理的数据项,既然这样,在这个方法里我们根据position提取对应的数据然后显示出来就OK了。
     * */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder class matches the position type, because getItemViewType and
        // onCreateViewHolder pair each type with one holder class.
        if (holder instanceof VHItem) {
            // getItem subtracts one, so adapter position 1 reads list entry 0. A role string
            // outside the six listed below sets no avatar image.
            final HistoryBattleBean dataItem = getItem(position);
            //cast holder to VHItem and set data

            if (dataItem.getRole().equals("pingmin")) {
                ((VHItem) holder).imgHead.setImageResource(R.mipmap.circle_cunming);
            } else if (dataItem.getRole().equals("langren")) {
                ((VHItem) holder).imgHead.setImageResource(R.mipmap.circle_langren);
            } else if (dataItem.getRole().equals("nvwu")) {
                ((VHItem) holder).imgHead.setImageResource(R.mipmap.circle_nvwu);
            } else if (dataItem.getRole().equals("yuyanjia")) {
                ((VHItem) holder).imgHead.setImageResource(R.mipmap.circle_yuyanjia);
            }  else if (dataItem.getRole().equals("shouwei")) {
                ((VHItem) holder).imgHead.setImageResource(R.mipmap.circle_shouwei);
            }else if (dataItem.getRole().equals("lieren")) {
                ((VHItem) holder).imgHead.setImageResource(R.mipmap.circle_lieren);
            }




            // A true result shows the victory text in the success color; false shows the defeat
            // text in the fail color.
            if (dataItem.isResult()) {
                ((VHItem) holder).tvResult.setText("胜利");
                ((VHItem) holder).tvResult.setTextColor(context.getResources().getColor(R.color.success_result));
            } else {
                ((VHItem) holder).tvResult.setText("失败");
                ((VHItem) holder).tvResult.setTextColor(context.getResources().getColor(R.color.fail_result));
            }
            // Mode codes 3, 0, 1 and 4 map to the four mode names below; any other code, such as
            // 2, sets no text. The timestamp after this has every "T" replaced by a space, so a
            // date-T-time string reads as date and time.
            if (dataItem.getType() == 3) {
                ((VHItem) holder).tvType.setText("6人明牌模式");

            }else if (dataItem.getType() == 0) {
                ((VHItem) holder).tvType.setText("10人欢乐模式");

            }
            else if (dataItem.getType() == 1) {
                ((VHItem) holder).tvType.setText("12人自由麦序模式");

            }
            else if (dataItem.getType() == 4) {
                ((VHItem) holder).tvType.setText("12人标准麦序模式");

            }
            ((VHItem) holder).tvTime.setText(dataItem.getTs().replace("T", " "));
            ((VHItem) holder).rootView.setEnabled(true);
            ((VHItem) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The replay id travels under the extra key "bid", so whatever reads it must
                    // use the same key.
                    Intent intent = new Intent(context, ReplayInformationActivity.class);
                    intent.putExtra("bid", dataItem.getReplay_id());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof VHHeader) {
            //cast holder to VHHeader and set data for header.
            ((VHHeader) holder).tvShengchang.setText(aty.userInfo.getWin_count() + "");
            ((VHHeader) holder).tvZongjushu.setText(aty.userInfo.getTotal_count() + "");
            ((VHHeader) holder).tvShenglv.setText(aty.userInfo.getWin_rate() + "%");
        }


    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty match list still shows one row, the summary.
        return listReuslt.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        // The header appears only at position 0, so match rows start at position 1.
        return position == 0;
    }

    private HistoryBattleBean getItem(int position) {
        // Undoes the header offset. It is valid only for positions of 1 or more, which holds
        // because it is called only in the VHItem branch.
        return listReuslt.get(position - 1);
    }

    //头部的布局类
    class VHHeader extends RecyclerView.ViewHolder {

        /**
         * The header's total count, wins and win rate views are bound by ButterKnife in the
         * constructor below.
         */
        @Bind(R.id.tv_zongjushu)
        TextView tvZongjushu;
        @Bind(R.id.tv_shengchang)
        TextView tvShengchang;
        @Bind(R.id.tv_shenglv)
        TextView tvShenglv;

        public VHHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //条目的布局类
    class VHItem extends RecyclerView.ViewHolder {

        @Bind(R.id.img_head)
        RoundImgView imgHead;
        @Bind(R.id.tv_result)
        TextView tvResult;
        @Bind(R.id.tv_type)
        TextView tvType;
        @Bind(R.id.tv_time)
        TextView tvTime;
        /**
         * This row container is the click target that opens the replay, and it is re-enabled on
         * every bind.
         */
        @Bind(R.id.rootView)
        RelativeLayout rootView;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
