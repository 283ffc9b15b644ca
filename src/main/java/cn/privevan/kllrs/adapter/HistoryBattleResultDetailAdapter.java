/*
 * Shows one finished game's players in a RecyclerView, one row per list entry. The row's position
 * doubles as the seat index, so the caller's list must be in seat order. Each row picks a
 * seat-number image by the player's status. It shows the avatar and nickname when the seat has
 * player info, and a role icon chosen from the type string. Every view is set in every branch, so
 * recycled rows never keep a previous player's data.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.view.RoundImgView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 一局战绩的详情：按座位顺序每行一个玩家，显示座位号（死亡为灰色）、头像、昵称和身份。
 */
public class HistoryBattleResultDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both arrays are indexed by row position and hold twelve entries, so the list may hold at
     * most twelve players.
     */
    private static final int[] SEAT_ALIVE = {R.mipmap.num_alive1, R.mipmap.num_alive2, R.mipmap.num_alive3,
            R.mipmap.num_alive4, R.mipmap.num_alive5, R.mipmap.num_alive6, R.mipmap.num_alive7, R.mipmap.num_alive8,
            R.mipmap.num_alive9, R.mipmap.num_alive10, R.mipmap.num_alive11, R.mipmap.num_alive12};
    private static final int[] SEAT_DEAD = {R.mipmap.num_dead1, R.mipmap.num_dead2, R.mipmap.num_dead3,
            R.mipmap.num_dead4, R.mipmap.num_dead5, R.mipmap.num_dead6, R.mipmap.num_dead7, R.mipmap.num_dead8,
            R.mipmap.num_dead9, R.mipmap.num_dead10, R.mipmap.num_dead11, R.mipmap.num_dead12};

    private Context context;
    private List<PlayerBean> playerList;

    public HistoryBattleResultDetailAdapter(Context context, List<PlayerBean> playerList) {
        this.context = context;
        this.playerList = playerList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_historybattle_result_detail, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
        PlayerBean playerBean = playerList.get(position);
        //座位号，position 0 是 1 号
        if ("dead".equals(playerBean.getStatus())) {
            // Only the exact status "dead" selects the dead image; any other status, including
            // null, shows the alive one. Row 0 is seat 1.
            detailViewHolder.ivSeat.setImageResource(SEAT_DEAD[position]);
        } else {
            detailViewHolder.ivSeat.setImageResource(SEAT_ALIVE[position]);
        }
        //空座位没有 info
        if (playerBean.getInfo() != null) {
            // centerCrop fills the round avatar view, and the placeholder shows until the header
            // image is loaded.
            Glide.with(context).load(playerBean.getInfo().getHeader()).centerCrop().placeholder(R.mipmap.avatar_example2).into(detailViewHolder.ivAvatar);
            detailViewHolder.tvNick.setText(playerBean.getInfo().getNickname());
        } else {
            // For an empty seat, the empty avatar and blank nickname overwrite whatever a recycled
            // row showed.
            detailViewHolder.ivAvatar.setImageResource(R.mipmap.avatar_empty);
            detailViewHolder.tvNick.setText("");
        }
        //身份
        String role = playerBean.getType() == null ? "" : playerBean.getType();
        // A null type is first mapped to the empty string, because switching on a null String
        // throws a NullPointerException.
        switch (role) {
            case "pingmin":
                detailViewHolder.ivRole.setImageResource(R.mipmap.circle_cunming);
                break;
            case "langren":
                detailViewHolder.ivRole.setImageResource(R.mipmap.circle_langren);
                break;
            case "nvwu":
                detailViewHolder.ivRole.setImageResource(R.mipmap.circle_nvwu);
                break;
            case "yuyanjia":
                detailViewHolder.ivRole.setImageResource(R.mipmap.circle_yuyanjia);
                break;
            case "shouwei":
                detailViewHolder.ivRole.setImageResource(R.mipmap.circle_shouwei);
                break;
            case "lieren":
                detailViewHolder.ivRole.setImageResource(R.mipmap.circle_lieren);
                break;
            default:
                // An unknown or empty role clears the icon, so a recycled row keeps no old role
                // picture.
                detailViewHolder.ivRole.setImageDrawable(null);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return playerList.size();
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_seat)
        ImageView ivSeat;
        @Bind(R.id.iv_avatar)
        RoundImgView ivAvatar;
        @Bind(R.id.tv_nick)
        TextView tvNick;
        @Bind(R.id.iv_role)
        ImageView ivRole;

        public DetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
