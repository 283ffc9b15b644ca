/*
 * Lists daily tasks with their gold reward, description, progress and claim state, one
 * DailyTaskBean per row in list order. onBindViewHolder derives the claim button's state from
 * is_complete and is_prize. A tap on a finished, unclaimed task passes the task id to the
 * OnTaskFinishListener registered through setOnFinishListener. The adapter itself marks nothing as
 * claimed.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.DailyTaskBean;

import java.util.List;

public class DailyTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DailyTaskBean> list;

    private OnTaskFinishListener listener;

    public DailyTaskAdapter(Context context, List<DailyTaskBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_daily_task, parent, false);
        return new DailyTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DailyTaskViewHolder taskViewHolder = (DailyTaskViewHolder) holder;
        final DailyTaskBean item = list.get(position);
        // Concatenating with an empty string passes a CharSequence. setText with a bare int would
        // treat the gold amount as a string resource id.
        taskViewHolder.tvGoldNum.setText("" + item.getGold());
        taskViewHolder.tvTaskContent.setText(item.getExplain());
        // A params of 0 hides the progress label. Any other value shows progress/params, so
        // progress 2 and params 5 give 2/5.
        if(item.getParams() == 0){
            taskViewHolder.tvTaskProgress.setVisibility(View.GONE);
        }else {
            taskViewHolder.tvTaskProgress.setVisibility(View.VISIBLE);
            taskViewHolder.tvTaskProgress.setText(item.getProgress()+"/"+item.getParams());
        }

        // Three states: finished and claimed shows only the claimed label; finished and unclaimed
        // shows an enabled 领取 button; unfinished shows a disabled grey 未完成 button. Each branch
        // sets both views' visibility because a recycled holder carries the previous row's state.
        if (item.isIs_complete()) {
            if (item.isIs_prize()) {
                taskViewHolder.tvReceive.setVisibility(View.GONE);
                taskViewHolder.tvHasReceive.setVisibility(View.VISIBLE);
            }else {
                taskViewHolder.tvReceive.setVisibility(View.VISIBLE);
                taskViewHolder.tvHasReceive.setVisibility(View.GONE);
                taskViewHolder.tvReceive.setEnabled(true);
                taskViewHolder.tvReceive.setTextColor(Color.parseColor("#4b2728"));
                taskViewHolder.tvReceive.setText("领取");
                taskViewHolder.tvReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener must be set before any tap. The id comes from the task
                        // captured when this row was bound.
                        listener.onFinish(item.getId());
                    }
                });
            }
        } else {
            taskViewHolder.tvReceive.setVisibility(View.VISIBLE);
            taskViewHolder.tvHasReceive.setVisibility(View.GONE);
            // Disabling keeps a click listener left by an earlier bind of this holder from firing.
            taskViewHolder.tvReceive.setEnabled(false);
            taskViewHolder.tvReceive.setTextColor(Color.parseColor("#899ca3"));
            taskViewHolder.tvReceive.setText("未完成");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DailyTaskViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_gold_num)
        TextView tvGoldNum;

        @Bind(R.id.tv_task_content)
        TextView tvTaskContent;

        @Bind(R.id.tv_task_progress)
        TextView tvTaskProgress;

        @Bind(R.id.tv_receive)
        TextView tvReceive;

        @Bind(R.id.tv_has_receive)
        TextView tvHasReceive;

        public DailyTaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the id of a finished, unclaimed task whose claim button was tapped.
     */
    public interface OnTaskFinishListener{
        public void onFinish(int taskId);
    }

    public void setOnFinishListener(OnTaskFinishListener listener){
        this.listener = listener;
    }

}
