/*
 * Shows the result summary of a finished game. onCreateView parses the "roomData" argument into a
 * RoomInfoBean, picks the winning-side text from its winner field and lists every player through
 * the battle-detail adapter.
 */
package cn.privevan.kllrs.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.HistoryBattleResultDetailAdapter;
import cn.privevan.kllrs.bean.RoomInfoBean;

import com.google.gson.Gson;

/**
 * 结算页第一页：获胜阵营和每个座位的玩家、身份、是否出局。参数 "roomData" 是房间数据的 JSON
 */
public class GameResult1Fragment extends BaseFragment {
    @Bind(R.id.tv_winner)
    TextView tvWinner;
    @Bind(R.id.rv_players)
    RecyclerView rvPlayers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_result1, container, false);
        ButterKnife.bind(this, view);
        RoomInfoBean roomData = new Gson().fromJson(getArguments().getString("roomData"), RoomInfoBean.class);
        // Only the exact value "langren" picks the first message; any other value, including null,
        // shows the second.
        tvWinner.setText("langren".equals(roomData.getData().getWinner()) ? "狼人阵营胜利" : "好人阵营胜利");
        rvPlayers.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPlayers.setAdapter(new HistoryBattleResultDetailAdapter(getContext(), roomData.getPlayers()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so they are not held after the view is gone.
        ButterKnife.unbind(this);
    }
}
