// Stand-in for RxGalleryFinal (image picker library): this small replacement opens the system picker on the device's media store images (ACTION_PICK, several when multiple()), looks up each chosen image's file path and hands at most maxSize of them to the subscriber as an ImageMultipleResultEvent; see README.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import java.util.ArrayList;
import java.util.List;

public class RxGalleryFinal {
    private static final String TAG = "cn.finalteam.rxgalleryfinal.pick";

    private final Activity activity;
    private boolean multiple;
    private int maxSize = 1;
    private RxBusResultSubscriber<ImageMultipleResultEvent> subscriber;

    private RxGalleryFinal(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinal with(Activity activity) {
        return new RxGalleryFinal(activity);
    }

    /** Images are the only media this picker offers. */
    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    /** At most this many of the chosen images are handed back. */
    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /** The system picker draws its own thumbnails, so no loader is needed. */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultSubscriber<ImageMultipleResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    /** Starts the picker from a headless fragment, which receives its result. */
    public void openGallery() {
        PickFragment fragment = new PickFragment();
        fragment.multiple = multiple;
        fragment.maxSize = maxSize;
        fragment.subscriber = subscriber;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class PickFragment extends Fragment {
        private static final int REQUEST_PICK = 1;

        boolean multiple;
        int maxSize;
        RxBusResultSubscriber<ImageMultipleResultEvent> subscriber;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
                startActivityForResult(intent, REQUEST_PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PICK) {
                return;
            }
            // subscriber is null when the fragment was recreated after the process was gone:
            // nobody waits for the result then.
            if (resultCode == Activity.RESULT_OK && data != null && subscriber != null) {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = Build.VERSION.SDK_INT >= 16 ? data.getClipData() : null;
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                List<MediaBean> result = new ArrayList<>();
                for (Uri uri : uris) {
                    if (result.size() >= maxSize) {
                        break;
                    }
                    String path = pathOf(getActivity().getContentResolver(), uri);
                    if (path != null) {
                        MediaBean bean = new MediaBean();
                        bean.setOriginalPath(path);
                        result.add(bean);
                    }
                }
                if (!result.isEmpty()) {
                    subscriber.onNext(new ImageMultipleResultEvent(result));
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        /** The image's file path, from the media store; null when it has none. */
        private static String pathOf(ContentResolver resolver, Uri uri) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }
    }
}
