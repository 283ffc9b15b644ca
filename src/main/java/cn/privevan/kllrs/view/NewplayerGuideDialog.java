/*
 * A full-screen first-run guide that offers an intro video or a direct quick match. The
 * constructor opens the "newPlayer" preferences and an ApiManager. Each of the three buttons
 * records an event, stores newPlayerFlag as "looked" and closes the dialog. The player and skip
 * buttons then open VideoPlayerActivity. tvNext instead asks joinRoomDirectlty for a rate and
 * hands it to matchGame, which polls checkNewRoom behind a MatchLoadingDialog until a room arrives
 * and GameRoomActivity starts.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.RoomBean;
import cn.privevan.kllrs.bean.RoomRateBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.ui.GameRoomActivity;
import cn.privevan.kllrs.ui.VideoPlayerActivity;
import cn.privevan.kllrs.ui.fragment.BaseFragment;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.loadingview.MatchLoadingDialog;

public class NewplayerGuideDialog extends Dialog {
    @Bind(R.id.player)
    ImageView player;
    @Bind(R.id.tv_next)
    TextView tvNext;
    @Bind(R.id.skip)
    ImageView skip;
    BaseFragment fragment;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private final ApiManager apiManager;
    private MatchLoadingDialog matchLoadingDialog;

    public NewplayerGuideDialog(BaseFragment fragment) {
        super(fragment.getContext(), R.style.Dialog_Fullscreen);
        this.fragment = fragment;
        // The fragment must already be attached to an activity here, because its activity supplies
        // the preferences.
        sharedPreferences = fragment.getActivity().getSharedPreferences("newPlayer", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        apiManager = HttpUtil.getNewInstance(TIMConstant.BASE_URL).getApiManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newplayguide);
        ButterKnife.bind(this);
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.新手视频_观看);
                // commit writes the flag synchronously, before the video activity is started.
                editor.putString("newPlayerFlag", "looked").commit();
                dismiss();
                Intent intent = new Intent(fragment.getActivity(), VideoPlayerActivity.class);
                intent.putExtra("uri", "http://media.example/mix/video/first.mp4");
                fragment.getActivity().startActivity(intent);
            }
        });
        // Behaves like the player button, except that dismiss runs before the flag is stored.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.新手视频_观看);
                dismiss();
                editor.putString("newPlayerFlag", "looked").commit();
                Intent intent = new Intent(fragment.getActivity(), VideoPlayerActivity.class);
                intent.putExtra("uri", "http://media.example/mix/video/first.mp4");
                fragment.getActivity().startActivity(intent);
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.新手视频_跳过);
                editor.putString("newPlayerFlag", "looked").commit();
                dismiss();
                MobclickAgent.onEvent(fragment.getActivity(),
                        BuriedPointUtil.欢乐区6人局);

                // The returned rate becomes the retry delay in matchGame. The loading dialog is
                // shown only after that rate arrives.
                new ResponseProcess<RoomRateBean>(fragment.getActivity()) {
                    @Override
                    public void onResult(RoomRateBean o) {
                        matchLoadingDialog.show();
                        matchGame(o.getRate());
                    }
                }.processResult(apiManager.joinRoomDirectlty(3));


            }
        });
        // Created at the end of onCreate, so it exists before any tvNext response can use it.
        matchLoadingDialog = new MatchLoadingDialog(getContext(), "正在匹配中",fragment.getActivity().getWindow().getDecorView());
    }

    /**
     * Public so a caller can set it. dismiss calls it after every close, including all three
     * button paths.
     */
    public DisMissListener disMissListener ;
    @Override
    public void dismiss() {
        super.dismiss();
        if (disMissListener != null){
            disMissListener.disMissListener();
        }
    }

    public interface DisMissListener {
        void disMissListener();
    }
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // Skipping super for the back key means Dialog's default back handling never starts, so
        // back does not close the guide. Other keys keep the default behaviour.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Polls checkNewRoom until a room is found. rate is passed to postDelayed, which counts in
     * milliseconds, so a rate of 2000 retries after 2000 ms.
     */
    public void matchGame(final long rate) {
        // On success, the room's battle id, TIM group id, room id and type are passed to
        // GameRoomActivity as extras.
        new ResponseProcess<RoomBean>() {
            @Override
            public void onResult(RoomBean o) {
                matchLoadingDialog.dismiss();
                Intent intent = new Intent(fragment.getActivity(), GameRoomActivity.class);
                intent.putExtra("battle_id", o.getBattle_id());
                intent.putExtra("tim_room_id", o.getTenim_group_id());
                intent.putExtra("room_id", o.getId());
                intent.putExtra("room_type", o.getType());
                fragment.getActivity().startActivity(intent);
            }

            @Override
            public void onResultError(Throwable e, int errorCode) {
                super.onResultError(e, errorCode);
                // Each 2007 schedules another call with the same rate, so polling goes on as long
                // as the server keeps answering 2007. Every other code ends the wait by dismissing
                // the loading dialog.
                if (errorCode == 2007) {
                    //等待匹配继续
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            matchGame(rate);
                        }
                    }, rate);
                } else if (errorCode == 2008) {
                    //匹配失败
                    matchLoadingDialog.dismiss();
                    ShowToast.shortTime("房间匹配失败，请重试", MyToast.ToastType.ERROR);

                }else {
                    matchLoadingDialog.dismiss();
                }
            }
        }.processResult(apiManager.checkNewRoom());
    }
}
