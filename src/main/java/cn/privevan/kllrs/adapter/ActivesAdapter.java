/*
 * Shows the list of in-app events, with each row's label, red dot and tap target chosen by the
 * bean's id. Id 1 is the first-recharge reward, 2 the seven-day sign-in, 3 daily tasks, 4 the
 * three-day cumulative recharge, 5 redeem codes; any other id opens its URL in a WebViewActivity.
 * A red dot pulses when something can be claimed, using one ScaleAnimation shared by all rows.
 * Most taps first log an analytics event, then start the target screen, often passing the bean as
 * Gson JSON. Id 4 casts the context to ActiviesActivity and starts for a result with request code
 * 1, so the adapter must live in that activity.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.ActivesBean;
import cn.privevan.kllrs.bean.DailyTaskBean;
import cn.privevan.kllrs.ui.ActiviesActivity;
import cn.privevan.kllrs.ui.DailyTaskActivity;
import cn.privevan.kllrs.ui.FirstPrizeActivity;
import cn.privevan.kllrs.ui.MailBoxActivity;
import cn.privevan.kllrs.ui.RedeemCodeActivity;
import cn.privevan.kllrs.ui.SignedActivity;
import cn.privevan.kllrs.ui.WebViewActivity;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.MobclickAgent;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

/**
 * Description  活动界面adapter
 */
public class ActivesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ActivesBean> list;
    /**
     * One instance serves every row, so all pulsing dots share the same settings and timing.
     */
    private final ScaleAnimation animation;


    public ActivesAdapter(Context context, List<ActivesBean> list) {
        this.context = context;
        this.list = list;
        // Scales from full size to 80% in both axes, pivoting on the view's centre (0.5 of its own
        // width and height).
        animation = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_actives, parent, false);
        return new ActivesAdapter.ActivesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivesViewHolder vh = (ActivesViewHolder) holder;
        // Final so the click listeners below can read the bean of the row they were bound with.
        final ActivesBean entity = list.get(position);
        Glide.with(context).load(entity.getIcon()).into(vh.ivIcon);
        vh.tvTitle.setText(entity.getName());
        vh.tvHint.setText(entity.getContent());
        switch (entity.getId()) {
            case 1: //首充壕礼
                // Paid and claimed gets the layout's own label and no dot, as a new row has.
                vh.redImg.setVisibility(View.GONE);
                vh.tvBtn.setText("前往");
                // A trace for first_pay 1 and is_prize 0: the first check is skipped, the second
                // sets "领取" and starts the dot.
                if (entity.getFirst_pay() == 0) {//未充值
                    vh.tvBtn.setText("未达成");
                    vh.redImg.setVisibility(View.GONE);
                }
                if (entity.getFirst_pay() == 1 && entity.getIs_prize() == 0) {//充值未领取
                    vh.tvBtn.setText("领取");
                    vh.redImg.setVisibility(View.VISIBLE);
                    showAnimation(vh.redImg);
                }
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,BuriedPointUtil.活动首充壕礼);
                        Intent intent = new Intent(context, FirstPrizeActivity.class);
                        intent.putExtra("activeId", entity.getId());
                        context.startActivity(intent);
                    }
                });
                break;
            case 2: //七日签到
                vh.redImg.setVisibility(View.GONE);
                // The dot shows only if today's sign-in entry still has status 0; the loop stops
                // at the first such entry.
                for (int i = 0; i < entity.getSign().size(); i++) {
                    if (entity.getSign().get(i).isIs_today() && entity.getSign().get(i).getStatus() == 0) {
                        vh.redImg.setVisibility(View.VISIBLE);
                        showAnimation(vh.redImg);
                        break;
                    }
                }
                vh.tvBtn.setText("签到");

                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,BuriedPointUtil.活动七日签到);
                        Intent intent = new Intent(context, SignedActivity.class);
                        // The whole event bean goes to SignedActivity as JSON under "sign", not
                        // only its sign list.
                        intent.putExtra("sign", new Gson().toJson(entity));
                        context.startActivity(intent);
                    }
                });

                break;
            case 3:// 每日任务
                // Each case first hides the dot because rows are recycled and may still show the
                // dot from another event.
                vh.redImg.setVisibility(View.GONE);
                List<DailyTaskBean> dailyTaskList = entity.getDaily_task();
                for (DailyTaskBean item : dailyTaskList) {
                    // One task that is complete but not yet claimed is enough to show the dot.
                    if (item.isIs_complete() && !item.isIs_prize()) {
                        vh.redImg.setVisibility(View.VISIBLE);
                        showAnimation(vh.redImg);
                        break;
                    }
                }
                vh.tvBtn.setText("完成");
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, DailyTaskActivity.class);
                        // Only the daily task list is sent, as JSON under "dailyTask".
                        intent.putExtra("dailyTask", new Gson().toJson(entity.getDaily_task()));
                        context.startActivity(intent);
                    }
                });
                break;

            case 4://三日累充
                vh.redImg.setVisibility(View.GONE);
                vh.tvBtn.setText("参加");
                // Starts true and turns false at the first unfinished entry, so an empty data list
                // also counts as complete.
                boolean is_complete = true;
                for (int i = 0; i < list.get(2).getData().size(); i++) {
                    if (!list.get(2).getData().get(i).isIs_complete()) {
                        is_complete = false;
                        break;
                    }
                }
                if (is_complete) { //三个都完成
                    vh.tvBtn.setText("完成");
                    if (!list.get(2).is_prized()) {
                        vh.redImg.setVisibility(View.VISIBLE);
                        showAnimation(vh.redImg);
                    }
                }
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,BuriedPointUtil.三日活动);
                        Intent intent = new Intent(context, MailBoxActivity.class);
                        intent.putExtra("data", new Gson().toJson(entity));
                        ((ActiviesActivity) context).startActivityForResult(intent, 1);
                    }
                });

                break;

            case 5:// 兑换码
                vh.redImg.setVisibility(View.GONE);
                vh.tvBtn.setText("兑换");
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,BuriedPointUtil.兑换码);
                        Intent intent = new Intent(context, RedeemCodeActivity.class);
                        context.startActivity(intent);
                    }
                });

                break;
            default://其他url
                vh.redImg.setVisibility(View.GONE);
                vh.tvBtn.setText("参加");
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null or empty URL makes the tap do nothing, so rows without a link
                        // stay inert.
                        if (entity.getUrl() == null || entity.getUrl().equals("")) {
                            return;
                        }
                        // An icon file name containing "dazhuanpan.png" adds the extra type 4;
                        // every other URL opens without a type.
                        if (entity.getIcon().contains("dazhuanpan.png")) {// 大转盘
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", entity.getUrl());
                            intent.putExtra("type", 4);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", entity.getUrl());
                            context.startActivity(intent);
                        }

                    }
                });
                break;
        }
        // Only the last row hides its divider; every other row shows it again, since a recycled
        // view may have been last once.
        if (position == getItemCount() - 1) {//隐藏最后item分割线
            vh.ivLine.setVisibility(View.GONE);
        } else {
            vh.ivLine.setVisibility(View.VISIBLE);
        }

    }

    //红点缩放动画;
    private void showAnimation(ImageView redImg) {
        // These settings are applied again on each call to the same shared instance. REVERSE with
        // INFINITE repeats makes the dot shrink and grow every 500 ms until the view clears its
        // animation.
        animation.setDuration(500);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        redImg.startAnimation(animation);
    }


    public class ActivesViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_hint)
        TextView tvHint;
        @Bind(R.id.redImg)
        ImageView redImg;
        @Bind(R.id.tv_btn)
        TextView tvBtn;
        @Bind(R.id.iv_line)
        ImageView ivLine;

        /**
         * ButterKnife binds all view fields when the holder is created, before any bind.
         */
        public ActivesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
