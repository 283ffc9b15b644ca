/*
 * Lists game servers in a RecyclerView and labels each one smooth or full by comparing its player
 * count with the average over the whole list. When there is a last-used account for a server, the
 * row shows it. A tap hands the row's ServerBean to the OnSelectServerListener, which must be set
 * through setOnSelectServerListener before rows are clicked. The list belongs to the caller and is
 * re-read on every bind.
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
import cn.privevan.kllrs.bean.ServerBean;
import cn.privevan.kllrs.utils.GameResultUtil;

import java.util.List;

/**
 * 服务器列表适配器
 */
public class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ServerBean> serverList;
    private OnSelectServerListener listener;
    GameResultUtil gameResultUtil=new GameResultUtil();
    public ServerListAdapter(Context context, List<ServerBean> serverList){
        this.context=context;
        this.serverList=serverList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.item_server_list,parent,false);
        ServerViewHolder holder=new ServerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ServerBean serverItem=serverList.get(position);
            ServerViewHolder serverViewHolder= (ServerViewHolder) holder;

        //设置值
        serverViewHolder.tvServerName.setText(serverItem.getName());
        //获取服务器状态
        int totalPlayNum=0;
        // The total is recomputed over the full list for each row bound; the list cannot be empty
        // here, because binding only happens for a position inside it.
        for(ServerBean server:serverList){
            totalPlayNum+=server.getCount();
        }
        // A server with no more than the average count is smooth, above it full. With counts 10
        // and 20 the average is 15: the first row shows smooth, the second full.
        if(serverItem.getCount()<=totalPlayNum/serverList.size()){
            serverViewHolder.ivServerState.setImageResource(R.mipmap.wenzi_liuchang);
        }else{
            serverViewHolder.ivServerState.setImageResource(R.mipmap.wenzi_baoman);
        }
        //获取最后一次登陆账号信息
        if (serverItem.isHas_user()){
            serverViewHolder.tvLastPerson.setVisibility(View.VISIBLE);
            // The label joins ID:, the nickname, the level name from GameResultUtil, and the level
            // number followed by 级; rows without a user hide the view, so a recycled holder does
            // not show an earlier server's account.
            serverViewHolder.tvLastPerson.setText("ID:"+serverItem.getNickname()+" "+ gameResultUtil.getUserLevelnameByLevel(serverItem.getLevel())+serverItem.getLevel()+"级");
        }else {
            serverViewHolder.tvLastPerson.setVisibility(View.GONE);
        }

        serverViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择服务器
                 listener.onSelectServer(serverItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return serverList.size();
    }

    public class ServerViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_server_name)
        TextView tvServerName;
        @Bind(R.id.tv_last_person)
        TextView tvLastPerson;
        @Bind(R.id.iv_server_state)
        ImageView ivServerState;
        public ServerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


    public void setOnSelectServerListener(OnSelectServerListener listener) {
        this.listener = listener;
    }
    public interface OnSelectServerListener {
        void onSelectServer(ServerBean server);
    }
}
