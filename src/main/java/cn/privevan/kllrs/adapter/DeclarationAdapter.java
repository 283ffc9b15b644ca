/*
 * Shows a list of strings as single-choice rows, each with a label and a check icon. Tapping a row
 * stores its position as the selection, rebinds every row so only that one is highlighted, and
 * then calls the registered listener. Callers read the chosen text through getSelectedItemText.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

import java.util.List;

public class DeclarationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The value -1 means nothing is chosen yet. While it stays -1, onBindViewHolder leaves colors
     * and icons as the layout defines them, and getSelectedItemText returns an empty string.
     */
    private int selectedItem = -1;
    private List<String> declarationList;
    private OnItemSelectedListener listener;

    public DeclarationAdapter(Context context, List<String> declarationList){
        this.context = context;
        this.declarationList = declarationList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.item_declaration, parent, false);
        return new DeclarationViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DeclarationViewHolder viewHolder = (DeclarationViewHolder) holder;

        viewHolder.tvItemText.setText(declarationList.get(position));
        //选中的item设置颜色
        if(selectedItem != -1){
            if(position == selectedItem){
                viewHolder.tvItemText.setTextColor(Color.parseColor("#ff9ba1"));
                viewHolder.cbCheck.setImageResource(R.mipmap.icon_check_selected);
            }else{
                viewHolder.tvItemText.setTextColor(Color.parseColor("#869da5"));
                viewHolder.cbCheck.setImageResource(R.mipmap.icon_check_unselected);
            }
        }

        //条目点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The selection is stored before the listener runs, so a listener that calls
                // getSelectedItemText sees the row just tapped. A listener must be registered
                // before any tap, because it is called without a null check.
                setSelectedItem(position);
                listener.onSelected();
            }
        });
    }

    @Override
    public int getItemCount() {
        return declarationList.size();
    }

    /**
     * 设置选中的item
     */
    public void setSelectedItem(int position){
        selectedItem = position;
        // The position of the previous selection is not kept, so a full refresh is the way both
        // the old and the new selected rows get rebound.
        this.notifyDataSetChanged();
    }

    /**
     * 获取选中的item的标签文本
     */
    public String getSelectedItemText(){
        // Apart from the -1 check, the stored position is used directly, so it must still be
        // inside the current list.
        return selectedItem != -1 ? declarationList.get(selectedItem) : "";
    }

    public class DeclarationViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.tv_item_text) TextView tvItemText;
        @Bind(R.id.cb_check) ImageView cbCheck;

        public DeclarationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 选择item后的回调接口
     */
    public interface OnItemSelectedListener{
        void onSelected();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        this.listener = listener;
    }

}
