/*
 * A full-screen pager over the image URLs in "urls", opening at "position". The delete button
 * appears only when "ids" is present and "userId" equals the logged-in user's ID. Delete asks for
 * confirmation, then sends the current page's photo id to deleteAlbum. On success it removes that
 * index from both urls and ids so the two lists stay aligned, and the pager rebuilds every page.
 * The screen closes once no photo is left.
 */
package cn.privevan.kllrs.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.view.NormalDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 看大图：extras "urls"、"position"，左右滑动，点图片关闭。
 * 自己相册的照片（带 "ids"，"userId" 是自己）可以删除；头像（userId 为空）和别人的照片只能看
 */
public class ImageLargeActivity extends BaseActivity {
    @Bind(R.id.vp_image)
    ViewPager vpImage;
    @Bind(R.id.tv_index)
    TextView tvIndex;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;

    private List<String> urls;
    // 与 urls 同序的照片 id，没有时为 null
    private List<Integer> ids;
    private PagerAdapter adapter;
    private ApiManager apiManager;
    private NormalDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_large);
        ButterKnife.bind(this);
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        urls = getIntent().getStringArrayListExtra("urls");
        ids = getIntent().getIntegerArrayListExtra("ids");
        String userId = getIntent().getStringExtra("userId");
        // userInfo is checked for null before the IDs are compared. A missing "userId" makes
        // equals return false, so the button stays hidden.
        boolean canDelete = ids != null && userInfo != null && userInfo.getUser_id().equals(userId);
        ivDelete.setVisibility(canDelete ? View.VISIBLE : View.GONE);

        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The count follows urls, which shrinks on delete; notifyDataSetChanged is what
                // makes the pager read the new size.
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageLargeActivity.this);
                // fitCenter scales the whole image to fit the page without cropping it.
                Glide.with(ImageLargeActivity.this).load(urls.get(position)).fitCenter().into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The same view is added to the container and returned as the page key, and
                // isViewFromObject compares against that key.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // 删除后所有页重建，避免留着已删的图
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        vpImage.setAdapter(adapter);
        vpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndex();
            }
        });
        vpImage.setCurrentItem(getIntent().getIntExtra("position", 0));
        // The counter is set directly so it is filled even when setting the start page fires no
        // page change.
        setIndex();

        deleteDialog = new NormalDialog(this, R.style.Dialog, "删除照片", "确定删除这张照片吗？");
        deleteDialog.setOnDialogClickListener(new NormalDialog.OnDialogClickListener() {
            @Override
            public void onNegative() {
                deleteDialog.dismiss();
            }

            @Override
            public void onPositive() {
                deleteDialog.dismiss();
                // The current page is read when the user confirms, so the photo deleted is the one
                // on screen at that moment.
                deletePhoto(vpImage.getCurrentItem());
            }
        });
    }

    private void setIndex() {
        // For example, the third of five photos shows "3/5".
        tvIndex.setText((vpImage.getCurrentItem() + 1) + "/" + urls.size());
    }

    // 删除成功后从列表里去掉；删完了就关闭，个人空间回来时会重新取相册
    public void deletePhoto(final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", ids.get(position));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        new ResponseProcess<String>(this, true) {
            @Override
            public void onResult(String s) {
                // Both lists drop the same index, so ids.get(i) still matches urls.get(i).
                urls.remove(position);
                ids.remove(position);
                // The screen closes before any notify or counter update, so the counter never
                // shows "1/0".
                if (urls.size() == 0) {
                    finish();
                    return;
                }
                adapter.notifyDataSetChanged();
                setIndex();
            }
        }.processResult(apiManager.deleteAlbum(requestBody));
    }

    @OnClick(R.id.iv_delete)
    public void onClick(View view) {
        deleteDialog.show();
    }
}
