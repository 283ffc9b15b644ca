/*
 * Shows pending friend requests as list rows built from a list of user profiles, and lets the user
 * accept or reject each one. onBindViewHolder fills a row with avatar, nickname, a gender badge
 * with a computed age, and location, then attaches agree and ignore handlers. Each handler shows
 * the shared loading dialog, sends a friend response through the friendship manager, and in its
 * callbacks dismisses the dialog and swaps the row's buttons for a hint text. Accepting also sends
 * a fixed text message to the new friend in a one-to-one conversation before the row changes.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.RoundImgView;
import cn.privevan.kllrs.view.loadingview.LoadingDialog;

import com.bumptech.glide.Glide;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendAddResponse;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InviteMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows and for Glide loads, so it must stay valid while the list is shown.
     */
    private Context context;
    /**
     * One dialog is shared by every row, so a click on any row shows the same instance and any
     * callback dismisses it.
     */
    private LoadingDialog loadingDialog;
    private List<TIMUserProfile> userProfileList;
    /**
     * Formats only the year, so the formatted string parses straight into a number for the age
     * subtraction.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

    public InviteMsgAdapter(Context context,List<TIMUserProfile> userProfileList) {
        this.context = context;
        loadingDialog = new LoadingDialog(context);
        // The caller's list is kept by reference, not copied, so changes to it show up here only
        // after the adapter is notified.
        this.userProfileList = userProfileList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite_msg,parent,false);
        return new InviteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds because onCreateViewHolder only ever creates InviteViewHolder,
        // whatever the view type.
        final InviteViewHolder inviteViewHolder = (InviteViewHolder) holder;
        final TIMUserProfile userProfile = userProfileList.get(position);
        // The placeholder covers the recycled row's old avatar until the new image arrives, and it
        // stays when the URL fails to load.
        Glide.with(context).load(userProfile.getFaceUrl())
                .centerCrop()
                .placeholder(R.mipmap.avatar_example2)
                .into(inviteViewHolder.ivAvatar);
        inviteViewHolder.tvNick.setText(userProfile.getNickName());
        // Any gender other than Female, including an unset one, gets the male badge.
        if (userProfile.getGender() == TIMFriendGenderType.Female) {
            inviteViewHolder.rlFemale.setVisibility(View.VISIBLE);
            inviteViewHolder.rlMale.setVisibility(View.GONE);
            // Integer division by 10000 drops the last four digits of the birthday, leaving the
            // leading digits to subtract from the current year. A birthday of 0 yields the current
            // year itself as the age.
            long nowtime = Long.parseLong(sdf.format(new Date()));
            inviteViewHolder.tvFemaleAge.setText((nowtime-(userProfile.getBirthday()/10000)) + "");
        } else {
            inviteViewHolder.rlFemale.setVisibility(View.GONE);
            inviteViewHolder.rlMale.setVisibility(View.VISIBLE);
            long nowtime = Long.parseLong(sdf.format(new Date()));
            inviteViewHolder.tvMaleAge.setText((nowtime-(userProfile.getBirthday()/10000)) + "");
        }
        // A profile with no location clears the one a recycled row still shows.
        if (userProfile.getLocation() != null) {
            inviteViewHolder.tvLocate.setText(userProfile.getLocation());
        } else {
            inviteViewHolder.tvLocate.setText("");
        }
        // A recycled row may have answered another request: the buttons come back.
        inviteViewHolder.llOperate.setVisibility(View.VISIBLE);
        inviteViewHolder.tvHint.setVisibility(View.GONE);
        // Setting a listener on each bind replaces the previous one, so a recycled row acts for
        // its current profile only.
        inviteViewHolder.ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                TIMFriendAddResponse response = new TIMFriendAddResponse();
                response.setIdentifier(userProfile.getIdentifier());
                // The remark stored with the new friend is the requester's nickname at bind time.
                response.setRemark(userProfile.getNickName());
                response.setType(TIMFriendResponseType.AgreeAndAdd);
                TIMFriendshipManager.getInstance().addFriendResponse(response,
                        new TIMValueCallBack<TIMFriendResult>() {
                            @Override
                            public void onError(int i, String s) {
                                loadingDialog.dismiss();
                                ShowToast.shortTime("添加好友失败",MyToast.ToastType.ERROR);
                            }

                            @Override
                            public void onSuccess(TIMFriendResult timFriendResult) {
                                loadingDialog.dismiss();
                                // Any other status only dismisses the dialog, so the agree and
                                // ignore buttons stay for another try.
                                if (timFriendResult.getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                                    // The conversation is addressed by the requester's identifier,
                                    // so the message reaches the person who was just accepted.
                                    TIMConversation conversation = TIMManager.getInstance()
                                            .getConversation(TIMConversationType.C2C,
                                                    userProfile.getIdentifier());
                                    TIMMessage msg = new TIMMessage();
                                    TIMTextElem elem = new TIMTextElem();
                                    elem.setText("我已同意您的好友请求");
                                    msg.addElement(elem);
                                    // The row changes only in this callback, so the buttons stay
                                    // visible while the message is being sent.
                                    conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                                        @Override
                                        public void onError(int i, String s) {
                                            // The friend is added even though the greeting failed.
                                            inviteViewHolder.llOperate.setVisibility(View.GONE);
                                            inviteViewHolder.tvHint.setVisibility(View.VISIBLE);
                                            inviteViewHolder.tvHint.setText("已添加");
                                        }

                                        @Override
                                        public void onSuccess(TIMMessage timMessage) {
                                            // The row is hidden once the greeting message is
                                            // sent, or has failed to send (above).
                                            inviteViewHolder.llOperate.setVisibility(View.GONE);
                                            inviteViewHolder.tvHint.setVisibility(View.VISIBLE);
                                            inviteViewHolder.tvHint.setText("已添加");
                                        }
                                    });

                                }
                            }
                        });
            }
        });
        inviteViewHolder.ivIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                TIMFriendAddResponse response2 = new TIMFriendAddResponse();
                response2.setIdentifier(userProfile.getIdentifier());
                response2.setType(TIMFriendResponseType.Reject);
                // Unlike accepting, no remark is set and no message is sent.
                TIMFriendshipManager.getInstance().addFriendResponse(response2,
                        new TIMValueCallBack<TIMFriendResult>() {
                            @Override
                            public void onError(int i, String s) {
                                // A failed rejection shows no toast and leaves the buttons in
                                // place.
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(TIMFriendResult timFriendResult) {
                                loadingDialog.dismiss();
                                // The row change is not stored in the profile list, so rebinding
                                // this position shows the buttons again.
                                inviteViewHolder.llOperate.setVisibility(View.GONE);
                                inviteViewHolder.tvHint.setVisibility(View.VISIBLE);
                                inviteViewHolder.tvHint.setText("已拒绝");
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Must match the list's size so that onBindViewHolder's get(position) stays in range.
        return userProfileList.size();
    }

    /**
     * Holds the views of one row. Its fields are filled by id from item_invite_msg, so every id
     * below must exist in that layout.
     */
    public class InviteViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_avatar)
        RoundImgView ivAvatar;
        @Bind(R.id.tv_nick)
        TextView tvNick;
        @Bind(R.id.rl_male)
        RelativeLayout rlMale;
        @Bind(R.id.tv_male_age)
        TextView tvMaleAge;
        @Bind(R.id.rl_female)
        RelativeLayout rlFemale;
        @Bind(R.id.tv_female_age)
        TextView tvFemaleAge;
        @Bind(R.id.tv_locate)
        TextView tvLocate;
        @Bind(R.id.iv_agree)
        ImageView ivAgree;
        @Bind(R.id.iv_ignore)
        ImageView ivIgnore;
        @Bind(R.id.ll_operate)
        LinearLayout llOperate;
        @Bind(R.id.tv_hint)
        TextView tvHint;

        public InviteViewHolder(View itemView) {
            super(itemView);
            // Binding here, once per created row, avoids looking up the views again on each bind.
            ButterKnife.bind(this,itemView);
        }
    }
}
