/*
 * Builds the score breakdown of a finished game at runtime. For each entry in the room data's
 * bt_integrators, it adds one text row with the item name, count and points. Those points are
 * summed into the total line, and the per-id name and score come from GameResultUtil.
 */
package cn.privevan.kllrs.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.utils.GameResultUtil;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 结算页第二页：本局的得分项（bt_integrators 的 id 和次数），每项一行，最后是合计。
 * 参数 "roomData" 是房间数据的 JSON
 */
public class GameResult2Fragment extends BaseFragment {
    @Bind(R.id.ll_score_items)
    LinearLayout llScoreItems;
    @Bind(R.id.tv_score_sum)
    TextView tvScoreSum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_result2, container, false);
        ButterKnife.bind(this, view);
        RoomInfoBean roomData = new Gson().fromJson(getArguments().getString("roomData"), RoomInfoBean.class);
        GameResultUtil gameResultUtil = new GameResultUtil();
        int sum = 0;
        // With no list, no rows are added and the total still shows, as "合计 +0".
        if (roomData.getBt_integrators() != null) {
            for (Map<String, Integer> item : roomData.getBt_integrators()) {
                int id = item.get("id");
                int count = item.get("count");
                // For example, an id worth 5 points with count 3 gives 15, shown as "<name> x3
                // +15".
                int score = count * gameResultUtil.getScoreById(id);
                sum += score;
                TextView tvItem = new TextView(getContext());
                // These padding values are in pixels, not dp.
                tvItem.setPadding(0, 8, 0, 8);
                tvItem.setTextColor(ContextCompat.getColor(getContext(), R.color.text_dark));
                tvItem.setText(gameResultUtil.getScoreStrById(id) + " x" + count + "    +" + score);
                llScoreItems.addView(tvItem);
            }
        }
        // The total is exactly the sum of the rows added above.
        tvScoreSum.setText("合计 +" + sum);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
