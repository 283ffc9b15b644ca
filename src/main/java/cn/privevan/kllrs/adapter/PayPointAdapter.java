/*
 * Shows a list of recharge options in a RecyclerView, one item_charge_point row per PayPointBean,
 * and hands the tapped option to an OnItemClickListener. The list passed to the constructor is
 * read directly on every call, so the caller owns it and getItemCount follows its size. A click
 * first records an analytics event tagged with the price and then calls onPay, so
 * setOnItemClickListener has to be called before rows can be tapped.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.PayPointBean;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值节点适配器
 */
public class PayPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<PayPointBean> payPointList;
    private OnItemClickListener listener;
    public PayPointAdapter(Context context,List<PayPointBean> payPointList){
        this.context=context;
        this.payPointList=payPointList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view= LayoutInflater.from(context).inflate(R.layout.item_charge_point,parent,false);
            PayPointViewHolder holder=new PayPointViewHolder(view);
            return holder;
        }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The bean's numbers become text by string concatenation: a diamond count of 60, gold
            // of 5 and money of 6 show as "60", "5金币" and "6元".
            final PayPointBean item=payPointList.get(position);
            PayPointViewHolder viewHolder= (PayPointViewHolder) holder;

        //设置值
        viewHolder.tvNumDeamon.setText(""+ item.getDiamond());
        viewHolder.tvExtra.setText(""+item.getGold()+"金币");
        viewHolder.tvMoney.setText(""+item.getMoney()+"元");
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event map holds a single key, money, whose value is the price as a string;
                // the item captured in this bind is both the one reported and the one passed to
                // onPay.
                Map<String, String> map = new HashMap<String, String>();
                map.put("money", ""+item.getMoney());
                MobclickAgent.onEvent(context, BuriedPointUtil.充值,map);
                listener.onPay(item);

            }
        });
    }

    @Override
    public int getItemCount() {
        return payPointList.size();
    }

    public class PayPointViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_money)
        TextView tvMoney;
        @Bind(R.id.tv_extra)
        TextView tvExtra;
        @Bind(R.id.tv_num_deamon)
        TextView tvNumDeamon;
        public PayPointViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    /**
     * Replaces any earlier listener, so only one object receives onPay.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void onPay(PayPointBean item);
    }
}
