/*
 * Shows space photos, loading each one's small url with Glide, and reports taps through
 * OnItemClickListener. When isMe is set and there are fewer than 10 photos, an extra add tile sits
 * at position 0 and every photo moves down by one. getItemCount and onBindViewHolder both test the
 * same condition, so the two have to change together. A photo tap reports the index into
 * photoList, not the adapter position.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.PhotoBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @Description: 空间照片
 */

public class SpacePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PhotoBean> photoList;

    /**
     * Set only in the constructor; it decides whether the add tile can appear.
     */
    private boolean isMe = false;


    public SpacePhotoAdapter(Context context, List<PhotoBean> photoList,boolean isMe) {
        this.context = context;
        this.photoList = photoList;
        this.isMe = isMe;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_space_photo,parent,false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

        // For example, isMe with 4 photos gives 5 items: position 0 is the add tile and position 3
        // shows photoList.get(2). With 10 or more photos the tile is gone and each position equals
        // its list index.
        if (isMe&&photoList.size()<10){
            if (position == 0){
                // The overlay view is hidden on the add tile and shown on every photo. Both paths
                // set it, so a recycled holder is always reset.
                photoViewHolder.view.setVisibility(View.GONE);
                photoViewHolder.ivPhoto.setImageResource(R.mipmap.icon_space_add);
                photoViewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add tile reports no index, only that the user asked to add a photo.
                        onItemClickListener.onUpdate();
                    }
                });

            } else {
                photoViewHolder.view.setVisibility(View.VISIBLE);
                PhotoBean item = photoList.get(position-1);
                Glide.with(context).load(item.getSmall_url()).centerCrop().placeholder(R.color.bg_gray).into(photoViewHolder.ivPhoto);
                photoViewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subtracting one turns the adapter position back into the photo's index
                        // in photoList.
                        onItemClickListener.onLargeImage(position-1);
                    }
                });

            }
        }else {
            // This branch covers other users' spaces and the owner's when 10 or more photos exist.
            // Here the position is used directly as the list index.
            photoViewHolder.view.setVisibility(View.VISIBLE);

            PhotoBean item = photoList.get(position);
            Glide.with(context).load(item.getSmall_url()).centerCrop().placeholder(R.color.bg_gray).into(photoViewHolder.ivPhoto);
            photoViewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onLargeImage(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {

        // Same test as in onBindViewHolder; the +1 is the add tile.
        if (isMe&&photoList.size()<10){
            return photoList.size()+1;
        }else {
            return photoList.size();
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_photo)
        ImageView ivPhoto;
        @Bind(R.id.view)
        View view;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onUpdate();
        void onLargeImage(int position);
    }
}
