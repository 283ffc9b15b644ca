/*
 * Shows the user's achievements in a RecyclerView, one row per bean. Each row is bound from its
 * bean: title, detail, icon, progress numbers and bar, star rating, a coloured ring chosen by
 * level, and either a wear button or a worn label. Tapping wear posts the achievement id as JSON
 * through ApiManager.wearAchievement, handled by ResponseProcess. On a result, the row swaps its
 * button for the worn label and asks the BaseActivity to reload user info. The list is kept as
 * passed, so the caller must notify the adapter after changing it.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.AchievementBean;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.ui.BaseActivity;
import cn.privevan.kllrs.utils.ImageUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AchievementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and binding read it directly.
     */
    List<AchievementBean> achievementBeanList;
    Context context;
    /**
     * apiManager and baseActivity are used only by the wear click, for the request and the
     * user-info refresh that follows.
     */
    ApiManager apiManager;
    BaseActivity baseActivity;

    public AchievementAdapter(List<AchievementBean> achievementBeanList, Context context, BaseActivity baseActivity, ApiManager apiManager) {
        this.achievementBeanList = achievementBeanList;
        this.context = context;
        this.baseActivity = baseActivity;
        this.apiManager = apiManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_achievement, null);

        AchievementViewHolder achievementViewHolder = new AchievementViewHolder(view);

        return achievementViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AchievementBean achievementBean = achievementBeanList.get(position);
        ((AchievementViewHolder) holder).tvAchievementTitle.setText(achievementBean.getTitle());
        ((AchievementViewHolder) holder).tvAchievementDesc.setText(achievementBean.getDetail());
        // The placeholder shows while the icon loads and stays if loading fails.
        Glide.with(context).load(achievementBean.getIcon()).centerCrop().placeholder(R.mipmap.achievement_icon).into(((AchievementViewHolder) holder).achievementIcon);
        ((AchievementViewHolder) holder).tvCurrentProgress.setText(achievementBean.getCurrentProgress() + "");
        ((AchievementViewHolder) holder).tvMaxProgress.setText(achievementBean.getMaxProgress() + "");
        ((AchievementViewHolder) holder).ratingbar.setProgress(achievementBean.getCurrentLevel());
        // The max goes first, so the progress is not clamped to the bar's earlier max.
        ((AchievementViewHolder) holder).pbProgressBar.setMax(achievementBean.getMaxProgress());
        ((AchievementViewHolder) holder).pbProgressBar.setProgress(achievementBean.getCurrentProgress());
        // Ring and button state both come from the current level; see the two helpers below.
        setAchievementCircleLevel(((AchievementViewHolder) holder), achievementBean.getCurrentLevel());
        setWearAchievementShown(((AchievementViewHolder) holder), achievementBean.getCurrentLevel(), achievementBean.getId(), achievementBean.isWeared());
    }

    @Override
    public int getItemCount() {
        return achievementBeanList.size();
    }

    /**
     * 设置成就彩色圆环背景
     */
    private void setAchievementCircleLevel(AchievementViewHolder holder, int level) {
        // Levels 1 to 5 each map to their own ring image; for example level 3 loads the level-3
        // ring. Any other level sets nothing, so a recycled row keeps the image from its last
        // bind.
        ImageUtil image = new ImageUtil();
        switch (level) {
            case 1:
                image.setImage(context, holder.ivAchievementCircle, R.mipmap.achievement_circle_level1);
                break;
            case 2:
                image.setImage(context, holder.ivAchievementCircle, R.mipmap.achievement_circle_level2);
                break;
            case 3:
                image.setImage(context, holder.ivAchievementCircle, R.mipmap.achievement_circle_level3);
                break;
            case 4:
                image.setImage(context, holder.ivAchievementCircle, R.mipmap.achievement_circle_level4);
                break;
            case 5:
                image.setImage(context, holder.ivAchievementCircle, R.mipmap.achievement_circle_level5);
                break;
        }
    }

    /**
     * 设置是否显示穿戴成就按钮
     */
    private void setWearAchievementShown(AchievementViewHolder holder, int level, final int achievementId, boolean isWeared) {
        // A worn achievement shows the "worn" label in place of the button.
        holder.btnWearAchievement.setVisibility(isWeared ? View.GONE : View.VISIBLE);
        holder.tvHasWeared.setVisibility(isWeared ? View.VISIBLE : View.GONE);
        // Level 1 counts as not completed: the button shows "未完成" and is made unclickable,
        // whatever the worn flag says.
        if (level == 1) {
            holder.btnWearAchievement.setText("未完成");
            holder.btnWearAchievement.setClickable(false);
        } else {
            // When the achievement is already worn, the button is hidden above and left as it is.
            if (!isWeared) {
                holder.btnWearAchievement.setText("佩戴");
                holder.btnWearAchievement.setClickable(true);
                // Each bind sets a new listener, so a recycled holder never keeps the id from an
                // earlier row.
                holder.btnWearAchievement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> paramAchievement = new HashMap<>();
                        paramAchievement.put("id", achievementId);
                        // The body is a one-key JSON object; for achievementId 12 Gson produces
                        // {"id":12}.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(paramAchievement));
                        // Only onResult is overridden, so the row changes only when
                        // ResponseProcess reports a result.
                        new ResponseProcess<String>() {
                            @Override
                            public void onResult(String response) {
                                // The views are changed in place without a rebind, so the label
                                // appears at once.
                                holder.btnWearAchievement.setVisibility(View.GONE);
                                holder.tvHasWeared.setVisibility(View.VISIBLE);
                                // The empty listener means nothing else happens after the refresh
                                // finishes.
                                baseActivity.refreshUserInfo(new BaseActivity.OnUpdateUserListener() {
                                    @Override
                                    public void onUpdate() {
                                    }
                                });

                            }
                        }.processResult(apiManager.wearAchievement(body));
                    }
                });
            }
        }
    }

    /**
     * Fields are filled by ButterKnife in the constructor, so they are ready before the first
     * bind.
     */
    class AchievementViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rl_item_achievement_rootview)
        RelativeLayout rlItemAchievementRootview;
        @Bind(R.id.achievement_icon)
        ImageView achievementIcon;
        @Bind(R.id.tv_achievement_title)
        TextView tvAchievementTitle;
        @Bind(R.id.tv_achievement_desc)
        TextView tvAchievementDesc;
        @Bind(R.id.ratingbar)
        RatingBar ratingbar;
        @Bind(R.id.pb_progressBar)
        ProgressBar pbProgressBar;
        @Bind(R.id.iv_achievement_circle)
        ImageView ivAchievementCircle;
        @Bind(R.id.tv_current_progress)
        TextView tvCurrentProgress;
        @Bind(R.id.tv_max_progress)
        TextView tvMaxProgress;
        @Bind(R.id.btn_achievement)
        Button btnWearAchievement;
        @Bind(R.id.tv_has_weared)
        TextView tvHasWeared;

        public AchievementViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
