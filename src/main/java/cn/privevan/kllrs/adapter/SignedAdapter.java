/*
 * Shows one row per SignBean, giving its day number and gold amount, and reports a tap on the
 * claim button through OnSignListener. Each row's state comes from the bean's is_today flag and
 * its status. Today with status 0 gets an enabled claim button. Status 1 shows the claimed marker.
 * Anything else shows the button disabled. The click handler calls the listener directly, so
 * setOnSignListener needs to be called before a claimable row can be tapped.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.ActivesBean;

import java.util.List;

/**
 * @Description: 签到
 */

public class SignedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list is kept by reference. getItemCount reads its size on every call, so changes the
     * caller makes show up once the adapter is notified.
     */
    private List<ActivesBean.SignBean> signBeanList;

    public SignedAdapter(Context context, List<ActivesBean.SignBean> signBeanList) {
        this.context = context;
        this.signBeanList = signBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_signed,parent,false);
        return new SignedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ActivesBean.SignBean item = signBeanList.get(position);
        SignedViewHolder signedViewHolder = (SignedViewHolder) holder;
        // Even positions (0, 2, 4…) get the tinted background and odd ones get white. Both
        // branches set a colour, so a recycled row never keeps the colour of its old position.
        if (position%2==0){
            signedViewHolder.rlMain.setBackgroundColor(Color.parseColor("#f0f9fa"));
        }else {
            signedViewHolder.rlMain.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // The bean's id is shown as the day number, so a bean with id 3 reads 第3天.
        signedViewHolder.tvTitle.setText("第"+item.getId()+"天");
        signedViewHolder.tvGoldNum.setText(item.getGold()+"");

        // Claimable means today and status 0. A today row with status 1 fails this test and falls
        // through to the claimed branch below.
        if (item.isIs_today()&&item.getStatus()==0){
            signedViewHolder.tvTitle.setTextColor(Color.parseColor("#655270"));
            signedViewHolder.tvReceive.setVisibility(View.VISIBLE);
            signedViewHolder.tvReceive.setEnabled(true);
            signedViewHolder.tvHasReceive.setVisibility(View.GONE);
            // A new listener is made on each bind and captures this row's bean, so the id sent is
            // the one the row currently shows.
            signedViewHolder.tvReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSignListener.onSign(item.getId());
                }
            });

        }else if (item.getStatus()==1){
            signedViewHolder.tvTitle.setTextColor(Color.parseColor("#a1b3b9"));
            signedViewHolder.tvReceive.setVisibility(View.GONE);
            signedViewHolder.tvHasReceive.setVisibility(View.VISIBLE);

        }else {
            signedViewHolder.tvTitle.setTextColor(Color.parseColor("#655270"));
            signedViewHolder.tvReceive.setVisibility(View.VISIBLE);
            signedViewHolder.tvReceive.setEnabled(false);
            signedViewHolder.tvHasReceive.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return signBeanList.size();
    }

    /**
     * Row holder for item_signed; ButterKnife fills its fields through the generated binder.
     */
    public class SignedViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_gold_num)
        TextView tvGoldNum;
        @Bind(R.id.tv_receive)
        TextView tvReceive;
        @Bind(R.id.tv_has_receive)
        TextView tvHasReceive;
        @Bind(R.id.rl_main)
        RelativeLayout rlMain;
        public SignedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * This field gets its value only through setOnSignListener, and it receives the id of the day
     * being claimed.
     */
    private OnSignListener onSignListener;

    public void setOnSignListener(OnSignListener onSignListener) {
        this.onSignListener = onSignListener;
    }

    public interface OnSignListener{
        void onSign(int id);
    }
}
