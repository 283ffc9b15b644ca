/*
 * Collects a nickname and an optional avatar in a dialog that cannot be cancelled. The gallery and
 * camera buttons start activities on the host activity, so their results arrive there, not here.
 * The host must pass the uploaded address to setHeader before the confirm button is pressed, or
 * only the nickname is sent. On confirm, saveNickname sends the data to the server and patches the
 * locally stored user JSON; then the dialog closes and the callback receives the name.
 */
package cn.privevan.kllrs.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.utils.UserInfoUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 第一次登录时设置昵称和头像。头像从相册选或拍照，结果回到activity的onActivityResult，
 * 由它压缩到getImageUri()的文件并上传；确定后保存昵称并回调。
 */
public class SetNicknameDialog extends Dialog {

    // 与MainActivity的请求码一致
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;

    @Bind(R.id.iv_avatar)
    RoundImgView ivAvatar;
    @Bind(R.id.tv_gallery)
    TextView tvGallery;
    @Bind(R.id.tv_camera)
    TextView tvCamera;
    @Bind(R.id.et_nickname)
    EditText etNickname;
    @Bind(R.id.btn_sure)
    TextView btnSure;

    private Context context;
    private Activity activity;
    /**
     * Called with the trimmed nickname after the dialog has been dismissed.
     */
    private SuccessCallback successCallback;
    /**
     * 拍照的输出文件，也是压缩后待上传的头像文件
     */
    private Uri imageUri;
    /**
     * 这次上传的头像地址，没有上传时为null
     */
    private String header;

    /**
     * Fixes the avatar file as avatar.jpg in the external cache, or in the internal cache when
     * external storage is unavailable. The same path is used every time, so each capture
     * overwrites the previous one.
     */
    public SetNicknameDialog(Context context, Activity activity, SuccessCallback successCallback) {
        super(context, R.style.Dialog);
        this.context = context;
        this.activity = activity;
        this.successCallback = successCallback;
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        imageUri = Uri.fromFile(new File(dir, "avatar.jpg"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_nickname);
        ButterKnife.bind(this);
        // 必须设置完才能关闭
        setCancelable(false);
    }

    @OnClick({R.id.tv_gallery, R.id.tv_camera, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gallery:
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // A gallery pick comes back as a content Uri in the activity's result data, not in
                // imageUri.
                activity.startActivityForResult(pickIntent, IMAGE_REQUEST_CODE);
                break;
            case R.id.tv_camera:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full-size photo to imageUri instead of returning a
                // thumbnail in the result.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // 输出文件随ClipData授权给相机写入
                cameraIntent.setClipData(ClipData.newRawUri("", imageUri));
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                break;
            case R.id.btn_sure:
                // Whitespace-only input trims to empty and is refused with a toast, leaving the
                // dialog open.
                String name = etNickname.getText().toString().trim();
                if ("".equals(name)) {
                    ShowToast.shortTime("昵称不能为空", MyToast.ToastType.ERROR);
                    return;
                }
                // Order is store, close, then tell the caller the name.
                saveNickname(name);
                dismiss();
                successCallback.successCallback(name);
                break;
        }
    }

    /**
     * 昵称（和上传了的头像）交给服务器，同时写进本地的用户信息，并记为资料已完善
     */
    private void saveNickname(String name) {
        JsonObject params = new JsonObject();
        params.addProperty("nickname", name);
        if (header != null) {
            params.addProperty("header", header);
        }
        // Body is the params object as JSON, e.g. {"nickname":"A","header":"..."}; the reply is
        // handled inside ResponseProcess.
        new ResponseProcess<String>(context, true).processResult(HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager()
                .updateSettings(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toString())));
        String json = SharedPreferenceUtil.getSharedStringData(context, UserInfoUtil.KEY_USER_INFO);
        // With no stored user info there is nothing to patch, so only the server request is made.
        if ("".equals(json)) {
            return;
        }
        // Overwrites nickname, adds header when present and sets profile_completed, keeping every
        // other stored field.
        JsonObject user = new JsonParser().parse(json).getAsJsonObject();
        user.addProperty("nickname", name);
        if (header != null) {
            user.addProperty("header", header);
        }
        user.addProperty("profile_completed", true);
        SharedPreferenceUtil.setSharedStringData(context, UserInfoUtil.KEY_USER_INFO, user.toString());
    }

    /**
     * Address of the uploaded avatar; when set before confirm, saveNickname puts it in both the
     * request and the stored JSON.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * 按目标宽高取整数倍采样读图，读不出时返回null
     */
    public Bitmap compressBySize(String pathName, int targetWidth, int targetHeight) {
        // The first decode reads only the dimensions; the second decodes the pixels with the
        // chosen sample size.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);
        // Example: 3000x2000 into 600x600 gives wRatio 5 and hRatio ceil(3.33) = 4, so
        // inSampleSize is 5, which BitmapFactory may round down to a power of two.
        int wRatio = (int) Math.ceil(opts.outWidth / (float) targetWidth);
        int hRatio = (int) Math.ceil(opts.outHeight / (float) targetHeight);
        // The outer max with 1 keeps a valid sample size when the image is already smaller than
        // the target.
        opts.inSampleSize = Math.max(1, Math.max(wRatio, hRatio));
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, opts);
    }

    /**
     * 以jpg写入path，已有的文件被覆盖
     */
    public void saveFile(Bitmap bm, String path) throws IOException {
        // An unopenable path throws here as an IOException; once the stream is open, finally
        // closes it even if compress throws.
        FileOutputStream out = new FileOutputStream(new File(path));
        try {
            // JPEG at quality 80 out of 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    public interface SuccessCallback {
        void successCallback(String name);
    }
}
