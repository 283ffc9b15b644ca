package cn.privevan.kllrs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.RoomDataAdapter;
import cn.privevan.kllrs.bean.Payload;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.TestResponseProcess3;
import cn.privevan.kllrs.utils.BuriedointPUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.SoundPlayerUtil;
import cn.privevan.kllrs.view.AvatarLayout;
import cn.privevan.kllrs.view.GodSkillDialog;
import cn.privevan.kllrs.view.QiangDialog;
import cn.privevan.kllrs.view.ResultDialog;
import cn.privevan.kllrs.view.ZibaoDialog;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Game room screen. Refreshes a seat's avatar view from player data, dispatches
 * server actions with their per-action UI updates, and shows the buttons and
 * speaking controls for the current state.
 */
public class GameRoomActivity extends BaseActivity implements Observer {

    private int room_type;
    private String battleId = "";

    private ApiManager apiManager;

    private SoundPlayerUtil soundPlayerUtil;

    @Bind(R.id.ll_hold_to_speak)
    LinearLayout llHoldToSpeak;

    @Bind(R.id.iv_wenzi)
    ImageView ivWenzi;
    @Bind(R.id.iv_icon_mic)
    ImageView ivIconMic;
    @Bind(R.id.iv_btn_wenzi)
    ImageView ivBtnWenzi;
    @Bind(R.id.iv_btn_dead)
    ImageView ivBtnDead;

    @Bind(R.id.btn_ready)
    ImageView ivReady;
    @Bind(R.id.btn_cancel_ready)
    ImageView ivCancelReady;
    @Bind(R.id.btn_jinyan)
    ImageView btnJinyan;
    @Bind(R.id.btn_jieshu)
    ImageView btnJieshu;
    @Bind(R.id.btn_cancel_jinyan)
    ImageView btnCancelJinyan;
    @Bind(R.id.btn_jingxuan)
    ImageView btnJingxuan;
    @Bind(R.id.btn_abort_jingxuan)
    ImageView btnAbortJingxuan;
    @Bind(R.id.btn_zibao)
    ImageView btnZibao;

    private List<AvatarLayout> playerLayoutList = new ArrayList<>();

    private QiangDialog qiangDialog;
    private ZibaoDialog zibaoDialog;

    private RoomDataAdapter roomDataAdapter;

    private GodSkillDialog guardSkillDialog;
    private GodSkillDialog hunterSkillDialog;
    private GodSkillDialog prophetSkillDialog;
    private GodSkillDialog witchSkillDialog;
    private GodSkillDialog giveJinghuiSkillDialog;

    private ResultDialog prophetResultDialog;

    private boolean isSpeakHolding = false;

    /**
     * 更新一个座位上的头像状态
     *
     * @param player 该座位上的角色信息
     * @param playerLayout 该座位上的头像
     * @param gameState 当前游戏状态
     */
    public void updatePlayer(PlayerBean player, AvatarLayout playerLayout, String gameState, RoomInfoBean roomInfoBean) {

        PlayerBean.InfoBean info = player.getInfo();
        // Without info the privilege step is sent as -1, and the avatar keeps its previous header.
        if(info!=null){
            playerLayout.setStatus(player.getStatus(), player.getOnline_status(), player.getDead_reason(), player.getInfo().getPrivilege_step());
        }else{
            playerLayout.setStatus(player.getStatus(), player.getOnline_status(), player.getDead_reason(), -1);
        }

        if (player.getInfo() != null) {
            playerLayout.setAvatar(player.getInfo().getHeader());
        }

        playerLayout.setHost(player.isHost());
        playerLayout.setMeCircle(player.isIs_me());
        playerLayout.setType(player.getType());
        playerLayout.setIsJingxuan(player.getIs_jingxuan());

        playerLayout.setIsJingzhang(player.is_jingzhang());

        // The ready symbol is hidden in every state except weikaishi; this method never shows it
        // again.
        if (!"weikaishi".equals(gameState)) {
            playerLayout.hideReadySymbol();
        }

        // Only the guarded player's seat is marked. The avatar cover is hidden only on other
        // seats, so a guarded seat's cover is left unchanged. A null shouweid clears the mark
        // everywhere.
        if(roomInfoBean.getData().getShouweid()!=null && player.getId().equals(roomInfoBean.getData().getShouweid())){
            playerLayout.setGuardMark(true);
        } else {
            playerLayout.setGuardMark(false);
            playerLayout.hideAvatarCover();
        }
    }

    /**
     * 进行一个操作
     *
     * @param payload 携带所需参数
     */
    public void doAction(final Payload payload, final int acitonType, final int seatNum, final RoomInfoBean preRoomData) {
        // The payload is sent as a JSON body; acitonType only picks which UI cleanup runs after
        // the server answers and is never sent to the server.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(payload));
        new TestResponseProcess3<RoomInfoBean>(this, true) {
            @Override
            public void onResult(final RoomInfoBean o) {

                // The adapter gets the fresh room data before any per-action cleanup, so the views
                // it drives reflect the server state that the switch below assumes.
                roomDataAdapter.setData(o);
                roomDataAdapter.notifyDataChange();

                switch (acitonType) {
                    case 2: {
                        Map<String, String> map = new HashMap<>();
                        map.put("roleID", payload.getParams().getType());
                        MobclickAgent.onEvent(GameRoomActivity.this, BuriedointPUtil.抢上报身份ID, map);
                        qiangDialog.dismiss();
                        refreshUserInfo(new BaseActivity.OnUpdateUserListener() {
                            @Override
                            public void onUpdate() {
                            }
                        });
                        break;
                    }
                    case 3:

                        // Seat views are matched to players by index, so playerLayoutList must
                        // hold at least as many entries as o.getPlayers(), in seat order; seat n
                        // maps to index n-1.
                        for (int i = 0; i < o.getPlayers().size(); i++) {
                            playerLayoutList.get(i).setWolfKillMark(false);
                            if (
                                    !"dead".equals(o.getPlayers().get(i).getStatus())
                                            &&
                                    !"left".equals(o.getPlayers().get(i).getStatus())
                                    ) {

                                // Every living seat gets a kill listener again, which lets the
                                // wolf change the target; each tap re-enters doAction with type 3
                                // and the latest room data.
                                playerLayoutList.get(i).setOnWolfKillListener(new AvatarLayout.OnWolfKillListener() {
                                    @Override
                                    public void onKill(int seatNum) {

                                        Payload payload = new Payload();

                                        payload.setType("sharen");
                                        Payload.ParamsBean paramsBean = new Payload.ParamsBean();
                                        // seatNum here is the tapped seat, 1-based; seat 3 maps to
                                        // o.getPlayers().get(2). Using o, not the outer
                                        // preRoomData, resolves ids against the data current when
                                        // the listener was attached.
                                        paramsBean.setPlayer_id(o.getPlayers().get(seatNum - 1).getId());
                                        payload.setParams(paramsBean);

                                        doAction(payload, 3, seatNum, o);
                                    }
                                });
                            }

                            playerLayoutList.get(i).hideAvatarCover();
                        }

                        // Runs after the loop so the chosen seat ends marked, has no listener and
                        // so cannot be picked twice, and has its operate mark hidden, overriding
                        // what the loop set.
                        playerLayoutList.get(seatNum - 1).setWolfKillMark(true);
                        playerLayoutList.get(seatNum - 1).setOnWolfKillListener(null);
                        playerLayoutList.get(seatNum - 1).hideOperateMark();
                        break;
                    case 4:
                        prophetSkillDialog.dismiss();

                        for (AvatarLayout avatarLayout : playerLayoutList) {
                            avatarLayout.setOnProphetListener(null);
                            avatarLayout.hideOperateMark();
                        }

                        // The result dialog is shown before setChayanData fills it, and the
                        // checked player is read from the fresh response at index seatNum-1.
                        soundPlayerUtil.playSoundMoreThanOnece(R.raw.phase_yuyanjia_identity);
                        prophetResultDialog.show();
                        prophetResultDialog.setChayanData(o.getPlayers().get(seatNum - 1), seatNum);

                        break;

                    case 5:
                        // Cases 5 and 6 do the same cleanup: after either witch action both the
                        // kill and save listeners are cleared on every seat.
                        witchSkillDialog.dismiss();

                        for (AvatarLayout avatarLayout : playerLayoutList) {
                            avatarLayout.setOnWitchKillListener(null);
                            avatarLayout.setOnWitchSaveListener(null);
                        }

                        break;

                    case 6:
                        witchSkillDialog.dismiss();

                        for (AvatarLayout avatarLayout : playerLayoutList) {
                            avatarLayout.setOnWitchKillListener(null);
                            avatarLayout.setOnWitchSaveListener(null);
                        }

                        break;
                    case 7:
                        hunterSkillDialog.dismiss();

                        for (AvatarLayout avatarLayout : playerLayoutList) {
                            avatarLayout.setOnHunterKillListener(null);
                        }

                        break;

                    case 8:
                        for (int i = 0; i < o.getPlayers().size(); i++) {
                            playerLayoutList.get(i).setVoteMark(false);
                            //平票
                            if (o.getData().getPk_players() != null && o.getData().getPk_players().size() > 0) {
                                if (o.getData().getPk_players().contains(o.getPlayers().get(i))) {
                                    playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
                                        @Override
                                        public void onVote(int seatNum) {

                                            Payload payload = new Payload();

                                            payload.setType("toupiao");
                                            Payload.ParamsBean paramsBean = new Payload.ParamsBean();
                                            paramsBean.setPlayer_id(o.getPlayers().get(seatNum - 1).getId());
                                            payload.setParams(paramsBean);

                                            doAction(payload, 8, seatNum, o);
                                        }
                                    });

                                    playerLayoutList.get(i).hideAvatarCover();
                                }
                            } else {//未平票
                                // With no tie, every seat not dead or left is votable again, so
                                // the vote can be moved to another player.
                                if (
                                        !"dead".equals(o.getPlayers().get(i).getStatus())
                                                &&
                                                !"left".equals(o.getPlayers().get(i).getStatus())
                                        ) {

                                    playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
                                        @Override
                                        public void onVote(int seatNum) {

                                            Payload payload = new Payload();

                                            payload.setType("toupiao");
                                            Payload.ParamsBean paramsBean = new Payload.ParamsBean();
                                            paramsBean.setPlayer_id(o.getPlayers().get(seatNum - 1).getId());
                                            payload.setParams(paramsBean);

                                            doAction(payload, 8, seatNum, o);
                                        }
                                    });
                                    playerLayoutList.get(i).hideAvatarCover();
                                }
                            }
                        }

                        // The chosen seat is marked and loses its listener last, overriding the
                        // reset made in the loop above.
                        playerLayoutList.get(seatNum - 1).setVoteMark(true);
                        playerLayoutList.get(seatNum - 1).setOnVoteListener(null);
                        playerLayoutList.get(seatNum - 1).hideOperateMark();
                        break;

                    case 12:
                        guardSkillDialog.dismiss();

                        for (AvatarLayout avatarLayout : playerLayoutList) {
                            avatarLayout.setOnGuardListener(null);
                        }
                        break;

                    case 15:

                        for (int i = 0; i < o.getPlayers().size(); i++) {
                            playerLayoutList.get(i).setVoteMark(false);

                            // In a tied sheriff vote only pk players are candidates; otherwise
                            // only players with getIs_jingxuan() == 1, who are running for
                            // sheriff, can receive the vote.
                            if (o.getData().getPk_players() != null && o.getData().getPk_players().size() > 0) {//平票
                                if (o.getData().getPk_players().contains(o.getPlayers().get(i))) {
                                    playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
                                        @Override
                                        public void onVote(int seatNum) {

                                            Payload payload = new Payload();

                                            payload.setType("jingxuan_toupiao");
                                            Payload.ParamsBean paramsBean = new Payload.ParamsBean();
                                            paramsBean.setPlayer_id(o.getPlayers().get(seatNum - 1).getId());
                                            payload.setParams(paramsBean);

                                            doAction(payload, 15, seatNum, o);
                                        }
                                    });

                                    playerLayoutList.get(i).hideAvatarCover();
                                }
                            } else {//未平票
                                if (o.getPlayers().get(i).getIs_jingxuan() == 1) {
                                    playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
                                        @Override
                                        public void onVote(int seatNum) {

                                            Payload payload = new Payload();

                                            payload.setType("jingxuan_toupiao");
                                            Payload.ParamsBean paramsBean = new Payload.ParamsBean();
                                            paramsBean.setPlayer_id(o.getPlayers().get(seatNum - 1).getId());
                                            payload.setParams(paramsBean);

                                            doAction(payload, 15, seatNum, o);
                                        }
                                    });

                                    playerLayoutList.get(i).hideAvatarCover();
                                }
                            }

                        }

                        playerLayoutList.get(seatNum - 1).setVoteMark(true);
                        playerLayoutList.get(seatNum - 1).setOnVoteListener(null);
                        playerLayoutList.get(seatNum - 1).hideOperateMark();

                        break;
                    case 18:
                        MobclickAgent.onEvent(GameRoomActivity.this, BuriedointPUtil.狼人自爆);

                        // The dialog is dismissed only if it is showing; setButtons also closes it
                        // when zibao is no longer offered.
                        if (zibaoDialog.isShowing()) {
                            zibaoDialog.dismiss();
                        }
                        break;

                    case 17:
                        giveJinghuiSkillDialog.dismiss();

                        for (AvatarLayout avatarLayout : playerLayoutList) {
                            avatarLayout.setOnYijiaoListener(null);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onResultError(Throwable throwable, int code) {

            }
        }.processResult(apiManager.doPerform(battleId, requestBody));

    }


    /**
     * 设置按钮是否显示
     *
     * @param supportActions 准备、取消准备、禁麦...
     */
    public void setButtons(List<String> supportActions, PlayerBean mePlayer, RoomInfoBean roomInfoBean) {
        // Every button is hidden first, so only the actions in supportActions end up visible;
        // btnJingxuan uses INVISIBLE rather than GONE, so it keeps its layout space.
        ivReady.setVisibility(View.GONE);
        ivCancelReady.setVisibility(View.GONE);
        btnJinyan.setVisibility(View.GONE);
        btnJieshu.setVisibility(View.GONE);
        btnCancelJinyan.setVisibility(View.GONE);

        btnJingxuan.setVisibility(View.INVISIBLE);
        btnAbortJingxuan.setVisibility(View.GONE);
        btnZibao.setVisibility(View.GONE);

        if (supportActions.contains("zhunbei")) {
            ivReady.setVisibility(View.VISIBLE);
        }

        if (supportActions.contains("quxiaozhunbei")) {
            ivCancelReady.setVisibility(View.VISIBLE);
        }

        if (supportActions.contains("jinmai")) {
            btnJinyan.setVisibility(View.VISIBLE);
        }

        if (supportActions.contains("jinmai_jieshu")) {
            btnCancelJinyan.setVisibility(View.VISIBLE);
        }

        // The end-speech button appears only when the server allows jieshu and the current speaker
        // is this player; a null speaker id never shows it.
        if (supportActions.contains("jieshu") && roomInfoBean.getData().getCurrent_speaking_id() != null && roomInfoBean.getData().getCurrent_speaking_id().equals(mePlayer.getId())) {
            btnJieshu.setVisibility(View.VISIBLE);
        }

        if (supportActions.contains("jingzhang_jingxuanjushou")) {
            btnJingxuan.setVisibility(View.VISIBLE);
        }
        if (supportActions.contains("tuichu_jingxuan")) {
            btnAbortJingxuan.setVisibility(View.VISIBLE);
        }

        //只在这两种房间类型下，根据可用操作显示自爆按钮
        if (room_type == 4 || room_type == 1) {
            if (supportActions.contains("zibao")) {
                btnZibao.setVisibility(View.VISIBLE);
            } else {
                btnZibao.setVisibility(View.GONE);
                if (zibaoDialog.isShowing()) {
                    zibaoDialog.dismiss();
                }
            }
        }

        // Branch order matters. An alive player with a non-empty speaker id while isSpeaking() is
        // false gets the jinmai prompt. A dead player with no one speaking sees the graveyard
        // button. An alive listener while someone else speaks gets the chamai prompt. Every other
        // case, including the speaker and a dead player while someone speaks, falls to the last
        // branch.
        if ("alive".equals(mePlayer.getStatus()) && !roomInfoBean.isSpeaking()&&roomInfoBean.getData().getCurrent_speaking_id()!=null&&!"".equals(roomInfoBean.getData().getCurrent_speaking_id())) {
            //没人说话，自己活着，需要点晋麦
            ivWenzi.setVisibility(View.VISIBLE);
            llHoldToSpeak.setVisibility(View.VISIBLE);
            ivIconMic.setVisibility(View.GONE);
            ivBtnDead.setVisibility(View.GONE);
            ivBtnWenzi.setImageResource(R.mipmap.wenzi_jinmai);
        } else if ("dead".equals(mePlayer.getStatus()) && !roomInfoBean.isSpeaking()) {
            //没人说话，自己死了，看墓地
            ivWenzi.setVisibility(View.GONE);
            llHoldToSpeak.setVisibility(View.GONE);
            ivBtnDead.setVisibility(View.VISIBLE);
        } else if ("alive".equals(mePlayer.getStatus()) && roomInfoBean.isSpeaking()&&roomInfoBean.getData().getCurrent_speaking_id()!=null&&!"".equals(roomInfoBean.getData().getCurrent_speaking_id()) &&!mePlayer.getId().equals(roomInfoBean.getData().getCurrent_speaking_id())) {
            //有人说话并且不是自己，自己活着，需要查麦
            ivWenzi.setVisibility(View.VISIBLE);
            llHoldToSpeak.setVisibility(View.VISIBLE);
            ivIconMic.setVisibility(View.VISIBLE);
            ivBtnDead.setVisibility(View.GONE);
            ivBtnWenzi.setImageResource(R.mipmap.wenzi_chamai);
        } else {
            //有人说话是自己，随便
            ivWenzi.setVisibility(View.VISIBLE);
            llHoldToSpeak.setVisibility(View.VISIBLE);
            ivBtnDead.setVisibility(View.GONE);
            // While the hold-to-speak button is pressed, the mic icon and prompt image are left
            // alone so a refresh does not reset the hold-to-speak UI.
            if (!isSpeakHolding) {
                ivIconMic.setVisibility(View.VISIBLE);
                ivBtnWenzi.setImageResource(R.mipmap.wenzi_speak);
            }
        }
    }


}
