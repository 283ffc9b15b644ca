/*
 * Builds a floating panel that is added straight to the WindowManager at the top of the screen. It
 * shows a sender's avatar and nick for one of two requests: a game invitation or a friend request.
 * The constructor inflates the view, fills it from the TopToastBean and wires the buttons by type,
 * and the caller then calls show() to attach it. Every way out, whether a button result or a 3
 * second timer started in the constructor, goes through dismiss(). dismiss() only removes the view
 * while it is attached, so repeated calls do no harm.
 */
package cn.privevan.kllrs.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.RoomBean;
import cn.privevan.kllrs.bean.TopToastBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.ui.GameRoomActivity;
import cn.privevan.kllrs.utils.DensityUtil;
import cn.privevan.kllrs.utils.ShowToast;

import com.bumptech.glide.Glide;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendAddResponse;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.List;

public class TopToast {

    private Context context;

    /**
     * 约战
     */
    public static final int TYPE_INVITE = 1;
    /**
     * 添加好友
     */
    public static final int TYPE_FRIEND = 2;
    /**
     * Bound to the Looper of the thread running the constructor, so a TopToast must be built on a
     * thread with a Looper, normally the main thread.
     */
    private Handler handler = new Handler();

    private WindowManager mWm;
    private View mView;
    private WindowManager.LayoutParams mParams;
    private ApiManager apiManager;
    private RoundImgView ivAvatar;
    private TextView tvNick;
    private TextView tvHint;
    private TextView tvHint2;
    private TextView tvAccept;
    private TextView tvIgnore;


    public TopToast(final Context context, int duration, final TopToastBean data) {
        this.context = context;
        this.mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // FLAG_WATCH_OUTSIDE_TOUCH reports touches elsewhere as ACTION_OUTSIDE, while
        // FLAG_NOT_TOUCH_MODAL lets those touches still reach the windows underneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // TYPE_PHONE places the panel above other app windows, which needs the system overlay
        // permission.
        mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.gravity = Gravity.TOP;
        // Shifts the panel 2 dp, converted to pixels, below the top edge.
        mParams.y = DensityUtil.dip2px(context, 2);
        this.mView = LayoutInflater.from(context).inflate(R.layout.layout_top_toast, null);

        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();

        ivAvatar = (RoundImgView) mView.findViewById(R.id.iv_avatar);
        tvNick = (TextView) mView.findViewById(R.id.tv_nick);
        tvHint = (TextView) mView.findViewById(R.id.tv_hint);
        tvHint2 = (TextView) mView.findViewById(R.id.tv_hint2);
        tvAccept = (TextView) mView.findViewById(R.id.tv_accept);
        tvIgnore = (TextView) mView.findViewById(R.id.tv_ignore);

        Glide.with(context).load(data.getAvatar()).centerCrop().into(ivAvatar);
        tvNick.setText(data.getNick());

        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_OUTSIDE) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if ((mView != null) && (mView.getParent() != null)) {
                                // After the first outside touch the flags become only
                                // FLAG_NOT_FOCUSABLE. The panel then stops taking key focus and,
                                // with FLAG_WATCH_OUTSIDE_TOUCH gone, stops receiving further
                                // outside events. The parent check skips this if the panel was
                                // already removed.
                                mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                                mWm.updateViewLayout(mView, mParams);
                            }
                        }
                    });
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });
        //约战邀请：显示房间区域，点击接受加入房间
        if (data.getType() == TYPE_INVITE) {
            // The room type picks the area label; any value other than 0, 1, 3 and 4, including 2,
            // leaves tvHint2 with whatever text the layout gives it.
            switch (data.getRoomType()) {
                case 0:
                    tvHint2.setText("10人欢乐区");
                    break;
                case 1:
                    tvHint2.setText("12人自由麦序区");
                    break;
                case 3:
                    tvHint2.setText("6人明牌区");
                    break;
                case 4:
                    tvHint2.setText("12人标准麦序区");
                    break;
            }
            // Invitations have no ignore button, so the panel closes only on a successful join or
            // on the timer.
            tvIgnore.setVisibility(View.GONE);
            tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //已在游戏房间内则提示先离开，否则加入邀请的房间
                    if (getTopActivity(context)
                            .equals("ComponentInfo{com.iqiyi.lrs/cn.privevan.kllrs.ui.GameRoomActivity}")) {
                        MyToast.makeText(context, "请离开当前房间后再加入其他游戏", Toast.LENGTH_SHORT).show();
                    } else {
                        // onResult receives the room joined by id. Its battle id, IM group id,
                        // room id and type are passed to GameRoomActivity, and the panel is
                        // removed after the activity starts.
                        new ResponseProcess<RoomBean>() {

                            @Override
                            public void onResult(RoomBean response) {
                                Intent intent = new Intent(context, GameRoomActivity.class);
                                intent.putExtra("battle_id", response.getBattle_id());
                                intent.putExtra("tim_room_id", response.getTenim_group_id());
                                intent.putExtra("room_id", response.getId());
                                intent.putExtra("room_type", response.getType());
                                context.startActivity(intent);
                                TopToast.this.dismiss();
                            }
                        }.processResult(apiManager.joinRoomById(data.getRoomId()));
                    }
                }
            });
        } else if (data.getType() == TYPE_FRIEND) {
            tvHint.setVisibility(View.GONE);
            tvHint2.setText("申请加您为好友");
            tvAccept.setText("同意");
            tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TIMFriendAddResponse response = new TIMFriendAddResponse();
                    response.setIdentifier(data.getFriendIdentity());
                    // The requester is stored with their nick as the remark.
                    response.setRemark(data.getNick());
                    response.setType(TIMFriendResponseType.AgreeAndAdd); //同意并加为好友
                    TIMFriendshipManager.getInstance().addFriendResponse(response, new TIMValueCallBack<TIMFriendResult>() {
                        @Override
                        public void onError(int i, String s) {
                            // The panel stays open after a failed accept, so the user can tap
                            // again until the timer fires.
                            ShowToast.shortTime("添加好友失败", MyToast.ToastType.ERROR);
                        }

                        @Override
                        public void onSuccess(TIMFriendResult result) {
                            // Any status other than success does nothing here, so the panel stays
                            // until the timer removes it.
                            if (result.getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                                //给之前申请好友的人发一条消息
                                TIMConversation conversation = TIMManager.getInstance()
                                        .getConversation(
                                                TIMConversationType.C2C,    //会话类型：单聊
                                                data.getFriendIdentity());
                                TIMMessage msg = new TIMMessage();
                                TIMTextElem elem = new TIMTextElem();
                                elem.setText("我已同意您的好友请求");
                                //将elem添加到消息
                                msg.addElement(elem);
                                // The panel is removed whether or not the notice message is sent,
                                // but the success toast appears only when it is.
                                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                                    @Override
                                    public void onError(int i, String s) {
                                        dismiss();
                                    }

                                    @Override
                                    public void onSuccess(TIMMessage timMessage) {
                                        ShowToast.shortTime("添加好友成功", MyToast.ToastType.SUCCESS);
                                        dismiss();
                                    }
                                });
                            }
                        }
                    });

                }
            });
            tvIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TIMFriendAddResponse response2 = new TIMFriendAddResponse();
                    response2.setIdentifier(data.getFriendIdentity());
                    response2.setType(TIMFriendResponseType.Reject);     //拒绝
                    // An error on reject is shown and the panel stays until the timeout.
                    TIMFriendshipManager.getInstance().addFriendResponse(response2, new TIMValueCallBack<TIMFriendResult>() {
                        @Override
                        public void onError(int i, String s) {
                            ShowToast.shortTime("拒绝好友失败", MyToast.ToastType.ERROR);
                        }

                        @Override
                        public void onSuccess(TIMFriendResult result) {
                            dismiss();
                        }
                    });
                }
            });
        }

        // The 3000 ms countdown starts at construction, not at show(). A panel shown 1000 ms after
        // it was built therefore stays for at most about 2000 ms. If the timer fires before
        // show(), dismiss() finds no parent and does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }

    public static TopToast makeText(Context context, int duration, TopToastBean data) {
        return new TopToast(context, duration, data);
    }

    /**
     * Call once per instance, because WindowManager.addView rejects a view that is already
     * attached.
     */
    public void show() {
        if (mView != null) {
            mWm.addView(mView, mParams);
        }
    }

    public void dismiss() {
        // removeView throws for a view that is not attached. The parent check lets the timer, the
        // buttons and the caller all call this in any order, with every call after the first doing
        // nothing.
        if ((mView != null) && (mView.getParent() != null)) {
            mWm.removeView(mView);
        }
    }

    /**
     * getRunningTasks(1) returns at most the frontmost task, whose topActivity is turned into a
     * string for comparison; null is returned when the list is null.
     */
    private String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = null;
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null) {
            runningTaskInfo = list.get(0);
            return runningTaskInfo.topActivity.toString();
        }
        return null;
    }
}
