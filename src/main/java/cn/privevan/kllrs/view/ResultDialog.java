/*
 * Shows one game event: a title picked by type in onCreate, a row of player cards, an optional
 * mark image and a line of text. Every setXxxData method goes through showPlayers, directly or by
 * way of setSingle, and showPlayers rebuilds llPlayers from scratch, so calling a setter again
 * replaces the cards rather than adding to them. type only chooses the title; what is displayed
 * depends solely on which setter is called.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.PlayerBean;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

/**
 * 房间里的结果弹框，type：1预言家查验，2死亡信息，3狼人自爆，4猎人开枪，5警长（当选或移交）。
 * 先show再设置数据，控件在onCreate里才绑定。
 */
public class ResultDialog extends Dialog {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_result_mark)
    ImageView ivResultMark;
    @Bind(R.id.ll_players)
    LinearLayout llPlayers;
    @Bind(R.id.tv_content)
    TextView tvContent;

    private Context context;
    /**
     * Only chooses the title; a value outside 1 to 5 leaves the layout's default title text.
     */
    private int type;

    public ResultDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_result);
        ButterKnife.bind(this);
        switch (type) {
            case 1:
                tvTitle.setText("查验结果");
                break;
            case 2:
                tvTitle.setText("昨晚死亡");
                break;
            case 3:
                tvTitle.setText("狼人自爆");
                break;
            case 4:
                tvTitle.setText("猎人开枪");
                break;
            case 5:
                tvTitle.setText("警长");
                break;
        }
    }

    /**
     * 预言家查验：狼人显示狼人，其余都是好人
     */
    public void setChayanData(PlayerBean player, int seatNum) {
        // Only the exact string "langren" counts as wolf. Any other value, including null, reads
        // as good, because equals is called on the literal.
        boolean isWolf = "langren".equals(player.getType());
        setSingle(player, seatNum, isWolf ? R.mipmap.icon_sure_wolf : R.mipmap.icon_sure_good,
                seatNum + "号的身份是" + (isWolf ? "狼人" : "好人"));
    }

    /**
     * 死亡信息：players与seats一一对应
     */
    public void setDeadData(List<PlayerBean> players, List<Integer> seats) {
        // players and seats are read by the same index, so seats must be at least as long as
        // players; the text line is built from seats alone.
        showPlayers(players, seats);
        ivResultMark.setVisibility(View.GONE);
        StringBuilder content = new StringBuilder();
        // Example: seats [3, 7] gives "3号、7号死亡"; an empty list gives just "死亡".
        for (int i = 0; i < seats.size(); i++) {
            if (i > 0) {
                content.append("、");
            }
            content.append(seats.get(i)).append("号");
        }
        content.append("死亡");
        tvContent.setText(content.toString());
    }

    public void setZibaoData(PlayerBean player, int seatNum) {
        setSingle(player, seatNum, R.mipmap.mark_wolf_big, seatNum + "号狼人自爆出局");
    }

    public void setHunterData(PlayerBean player, int seatNum) {
        setSingle(player, seatNum, R.mipmap.mark_gun_big, seatNum + "号被猎人开枪带走");
    }

    public void setJingzhangData(PlayerBean player, int seatNum) {
        setSingle(player, seatNum, R.mipmap.mark_jingzhang_big, seatNum + "号成为警长");
    }

    /**
     * Wraps one player and one seat in single-element lists so the single-player results share the
     * card-building path with setDeadData, then shows the mark that setDeadData hides.
     */
    private void setSingle(PlayerBean player, int seatNum, int markRes, String content) {
        showPlayers(Collections.singletonList(player), Collections.singletonList(seatNum));
        ivResultMark.setVisibility(View.VISIBLE);
        ivResultMark.setImageResource(markRes);
        tvContent.setText(content);
    }

    private void showPlayers(List<PlayerBean> players, List<Integer> seats) {
        // Clears earlier cards so a repeated call does not stack them.
        llPlayers.removeAllViews();
        for (int i = 0; i < players.size(); i++) {
            // The parent is passed for layout params but not attached here; addView below attaches
            // the item.
            View item = LayoutInflater.from(context).inflate(R.layout.item_result_player, llPlayers, false);
            RoundImgView ivAvatar = (RoundImgView) item.findViewById(R.id.iv_avatar);
            TextView tvSeat = (TextView) item.findViewById(R.id.tv_seat);
            TextView tvNickname = (TextView) item.findViewById(R.id.tv_nickname);
            PlayerBean.InfoBean info = players.get(i).getInfo();
            // 没有info时只显示默认头像和座位号
            if (info != null) {
                // Glide shows the default avatar while loading and centre-crops the image to fill
                // the round view.
                Glide.with(context).load(info.getHeader()).placeholder(R.mipmap.avatar).centerCrop().into(ivAvatar);
                tvNickname.setText(info.getNickname());
            } else {
                ivAvatar.setImageResource(R.mipmap.avatar);
            }
            // Set in both branches; seat 4 gives "4号".
            tvSeat.setText(seats.get(i) + "号");
            llPlayers.addView(item);
        }
    }
}
