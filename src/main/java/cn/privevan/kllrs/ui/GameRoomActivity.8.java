package cn.privevan.kllrs.ui;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.bean.RoomBean;
import cn.privevan.kllrs.bean.RoomDataBean;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.bean.VoteItem;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.TestResponseProcess3;
import cn.privevan.kllrs.tmg.AVManager;
import cn.privevan.kllrs.utils.BuriedointPUtil;
import cn.privevan.kllrs.utils.ImageUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.utils.SoundPlayerUtil;
import cn.privevan.kllrs.view.AvatarLayout;
import cn.privevan.kllrs.view.CancelDialog;
import cn.privevan.kllrs.view.GodSkillDialog;
import cn.privevan.kllrs.view.IdentityDialog;
import cn.privevan.kllrs.view.JinghuiGoneDialog;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.QiangDialog;
import cn.privevan.kllrs.view.ResultDialog;
import cn.privevan.kllrs.view.SafeNightDialog;
import cn.privevan.kllrs.view.VoteResultDialog;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import pl.droidsonroids.gif.GifImageView;

/**
 * 房间 游戏界面
 */
public class GameRoomActivity extends BaseActivity implements Observer {
    //接口参数
    private ApiManager apiManager;
    private String roomId = "";
    private RoomInfoBean myRoomInfo;

    //房间界面相关
    private List<AvatarLayout> playerLayoutList = new ArrayList<>();
    private SoundPlayerUtil soundPlayerUtil;
    private ImageUtil imageUtil;

    //背景相关
    private boolean isDay = false;

    //游戏中弹出界面Flag
    private boolean qianghasShow = false;
    private boolean identityhasShow = false;
    private boolean wolfSkillhasShow = false;
    private boolean wolfVotehasShow = false;
    private boolean guardSkillhasShow = false;
    private boolean prophetSkillhasShow = false;
    private boolean witchSkillhasShow = false;
    private boolean deadResulthasShow = false;
    private boolean hunterSkillhasShow = false;
    private boolean votehasShow = false;
    private boolean voteResulthasShow = false;
    private boolean safeNighthasShow = false;
    private boolean endhasShow = false;
    private boolean jingxuanSkillHasShow = false;
    private boolean jingxuanResultHasShow = false;
    private boolean jingzhangOrderHasShow = false;
    private boolean giveJinhuiHasShow = false;
    private boolean hunterResultHasShow = false;
    private boolean zibaoResultHasShow = false;
    private boolean jingzhangResultHasShow = false;
    private boolean yijiaoResultHasShow = false;
    private boolean jinghuiGoneHasShow = false;

    //游戏中弹出界面
    private QiangDialog qiangDialog;
    private IdentityDialog identityDialog;
    private GodSkillDialog wolfSkillDialog;//狼人杀人弹出框
    private VoteResultDialog wolfVoteDialog;//狼人投票结果弹出框
    private GodSkillDialog guardSkillDialog;//守卫守人弹出框
    private GodSkillDialog prophetSkillDialog;//预言杀查验弹出框
    private GodSkillDialog witchSkillDialog;//女巫技能弹出框
    private ResultDialog deadResultDialog;//死人弹出框
    private SafeNightDialog safeNightDialog;//平安夜弹出框
    private GodSkillDialog hunterSkillDialog;//猎人打人弹出框
    private GodSkillDialog voteDialog;//公民投票弹出框
    private VoteResultDialog voteResultDialog;//公民投票结果弹出框
    private GodSkillDialog jingxuanSkillDialog;//竞选警书投票
    private GodSkillDialog jingzhangOrderSkillDialog;//警长指定顺序
    private VoteResultDialog jingxuanResultDialog;//竞选警长投票结果
    private GodSkillDialog giveJinghuiSkillDialog;//指定警徽弹出框
    private ResultDialog hunterResultDialog;//猎人打人结果弹出框
    private ResultDialog zibaoResultDialog;//狼人自爆结果弹出框
    private ResultDialog jingzhangResultDialog;//确认警长结果弹出框
    private ResultDialog yijiaoResultDialog;//移交警徽成功弹出框
    private JinghuiGoneDialog jinghuiGoneDialog;//公布上警玩家
    private CancelDialog cancelRoomDialog;//离开房间

    private boolean isRunning = true;
    private boolean isStart = false;

    //动画
    private Animation wolfAnimation1,wolfAnimation2;
    private Animation sunshineAnimation1;

    @Bind(R.id.gv_wolf1)
    GifImageView gvWolf1;
    @Bind(R.id.gv_wolf2)
    GifImageView gvWolf2;
    @Bind(R.id.gv_wolf3)
    GifImageView gvWolf3;
    @Bind(R.id.iv_bg_big)
    ImageView ivBgBig;
    @Bind(R.id.iv_bg_tree)
    ImageView ivBgTree;
    @Bind(R.id.iv_sunshine)
    ImageView ivSunshine;
    @Bind(R.id.rl_day_gif)
    RelativeLayout rlDayGif;
    @Bind(R.id.btn_abort)
    ImageView btnAbort;//放弃按钮


    /**
     * 设置游戏状态 弹出界面Flag
     * @param mePlayer
     */
    public void setAllPopFlags(PlayerBean mePlayer){
        //抢身份
        if (!"qiangshenfen".equals(mePlayer.getPhase())){//不是抢身份阶段
            // For every phase-specific dialog, leaving its phase resets the shown flag, so the
            // dialog can pop up again the next time the phase comes round, and closes any copy
            // still open.
            qianghasShow = false;
            if (qiangDialog.isShowing()){
                qiangDialog.dismiss();
            }
        }
        //确定身份
        if (!"querenshenfen".equals(mePlayer.getPhase())) {//不是确定身份阶段
            identityhasShow = false;
            if (identityDialog.isShowing()){
                identityDialog.dismiss();
            }
        }
        //狼人杀人
        if (!"langren_sharen".equals(mePlayer.getPhase())){//不是狼人杀人阶段
            wolfSkillhasShow = false;
            if (wolfSkillDialog.isShowing()){
                wolfSkillDialog.dismiss();
            }

            //清除击杀标记
            for (AvatarLayout avatarLayout:playerLayoutList){
                avatarLayout.setWolfKillMark(false);
                avatarLayout.setKillHint(false,0);
                avatarLayout.setOnWolfKillListener(null);//不是狼人杀人阶段移除点击事件
            }
        }
        //狼人投票结果
        if (!"langren_jieguo".equals(mePlayer.getPhase())){//不是狼人投票结果阶段
            wolfVotehasShow = false;
            if (wolfVoteDialog.isShowing()){
                wolfVoteDialog.dismiss();
            }
        }
        //预言家查验
        if (!"yuyanjia_chayanmubiao".equals(mePlayer.getPhase())){//不是预言家查验目标阶段
            prophetSkillhasShow = false;
            if (prophetSkillDialog.isShowing()){
                prophetSkillDialog.dismiss();
            }
        }
        //守卫守人
        if (!"shouwei_shouren".equals(mePlayer.getPhase())){//不是守卫守人阶段
            guardSkillhasShow = false;
            if (guardSkillDialog.isShowing()){
                guardSkillDialog.dismiss();
            }
        }
        //指定警徽
        if (!"zhiding_jinghui".equals(mePlayer.getPhase())){//不是指定警徽阶段
            giveJinhuiHasShow = false;
            if (giveJinghuiSkillDialog.isShowing()){
                giveJinghuiSkillDialog.dismiss();
            }
        }
        //警长竞选发言与警书投票
        if (!"jingzhang_jingxuanjushou".equals(mePlayer.getPhase())){//不是警长竞选发言与警书投票阶段
            jingxuanSkillHasShow = false;
            if (jingxuanSkillDialog.isShowing()){
                jingxuanSkillDialog.dismiss();
            }
        }
        //指定顺序
        if (!"zhiding_fayan_shunxu".equals(mePlayer.getPhase())){//不是指定顺序阶段
            jingzhangOrderHasShow = false;
            if (jingzhangOrderSkillDialog.isShowing()){
                jingzhangOrderSkillDialog.dismiss();
            }
        }
        //女巫用药
        if (!"nvwu_yongyao".equals(mePlayer.getPhase())){//不是女巫用药阶段
            witchSkillhasShow = false;
            if (witchSkillDialog.isShowing()){
                witchSkillDialog.dismiss();
            }

            //移除女巫用药点击事件
            for (AvatarLayout avatarLayout:playerLayoutList){
                avatarLayout.setOnWitchKillListener(null);
                avatarLayout.setOnWitchSaveListener(null);
            }
        }
        //死亡信息
        if (!"siwangxinxi".equals(mePlayer.getPhase())){//不是死亡信息阶段
            deadResulthasShow = false;
            safeNighthasShow = false;
            if (deadResultDialog.isShowing()){
                deadResultDialog.dismiss();
            }
            if (safeNightDialog.isShowing()){
                safeNightDialog.dismiss();
            }
        }
        //开枪结果
        if (!"kaiqiang_jieguo".equals(mePlayer.getPhase())){//不是开枪结果阶段
            hunterResultHasShow = false;
            if (hunterResultDialog.isShowing()){
                hunterResultDialog.dismiss();
            }
        }
        //狼人自爆
        if (!"langren_zibao".equals(mePlayer.getPhase())){//不是狼人自爆阶段
            zibaoResultHasShow = false;
            if (zibaoResultDialog.isShowing()){
                zibaoResultDialog.dismiss();
            }
        }
        //确认警长
        if (!"queren_jingzhang".equals(mePlayer.getPhase())){//不是确认警长阶段
            jingzhangResultHasShow = false;
            if (jingzhangResultDialog.isShowing()){
                jingzhangResultDialog.dismiss();
            }
        }
        //移交警徽
        if (!"yijiao_jinghui_complete".equals(mePlayer.getPhase())){//不是移交警徽阶段
            yijiaoResultHasShow = false;
            if (yijiaoResultDialog.isShowing()){
                yijiaoResultDialog.dismiss();
            }
        }
        //公布上警玩家
        if (!"gongbu_shangjing_wanjia".equals(mePlayer.getPhase())){//不是公布上警玩家阶段
            jinghuiGoneHasShow = false;
        }
        //不是警徽移交阶段或者不是公布上警玩家阶段
        if (!"yijiao_jinghui_complete".equals(mePlayer.getPhase()) || !"gongbu_shangjing_wanjia".equals(mePlayer.getPhase())){
            //清除警徽消失弹框
            if (jinghuiGoneDialog.isShowing()){
                jinghuiGoneDialog.dismiss();
            }
        }
        //不是需要点击的阶段 隐藏操作标记符号
        if(!"langren_sharen".equals(mePlayer.getPhase()) &&
                !"yuyanjia_chayanmubiao".equals(mePlayer.getPhase()) &&
                !"nvwu_yongyao".equals(mePlayer.getPhase()) &&
                !"lieren_kaiqiang".equals(mePlayer.getPhase()) &&
                !"toupiao".equals(mePlayer.getPhase()) &&
                !"shouwei_shouren".equals(mePlayer.getPhase()) &&
                !"jingxuan_toupiao".equals(mePlayer.getPhase()) &&
                !"zhiding_jinghui".equals(mePlayer.getPhase())){
            for (AvatarLayout avatarLayout:playerLayoutList){
                avatarLayout.hideOperateMark();
            }
        }
        //非狼人杀人和投票阶段 隐藏头像选择层
        if (!"langren_sharen".equals(mePlayer.getPhase()) &&
                !"toupiao".equals(mePlayer.getPhase()) &&
                !"jingxuan_toupiao".equals(mePlayer.getPhase())){
            for (AvatarLayout avatarLayout : playerLayoutList) {
                avatarLayout.hideAvatarCover();
            }
        }
        //开枪
        if (!"lieren_kaiqiang".equals(mePlayer.getPhase())) {//不是开枪阶段
            hunterSkillhasShow = false;
            if (hunterSkillDialog.isShowing()){
                hunterSkillDialog.dismiss();
            }

            //移除猎人开枪点击事件
            for (AvatarLayout avatarLayout:playerLayoutList){
                avatarLayout.setOnHunterKillListener(null);
            }
        }
        //投票
        if (!"toupiao".equals(mePlayer.getPhase())){//不是投票阶段
            votehasShow = false;
            if (voteDialog.isShowing()){
                voteDialog.dismiss();
            }
            //停止投票音乐
            this.soundPlayerUtil.stopBackGround(R.raw.bg_vote);
        }
        //投票标记
        if(!"jingxuan_toupiao".equals(mePlayer.getPhase()) && !"toupiao".equals(mePlayer.getPhase())){
            for (AvatarLayout avatarLayout:playerLayoutList){
                avatarLayout.setVoteMark(false);
                avatarLayout.setOnVoteListener(null);//不是投票阶段移除点击事件
            }
        }
        //投票结果
        if (!"toupiao_jieguo".equals(mePlayer.getPhase())){//不是投票结果阶段
            voteResulthasShow = false;
            if (voteResultDialog.isShowing()){
                voteResultDialog.dismiss();
            }
        }
        //警长竞选投票结果
        if (!"jingxuan_toupiao_jieguo".equals(mePlayer.getPhase())){//不是警长竞选投票结果阶段
            jingxuanResultHasShow = false;
            if (jingxuanResultDialog.isShowing()){
                jingxuanResultDialog.dismiss();
            }
        }
        //不是女巫用药阶段、开枪阶段和警长竞选阶段
        if (!"nvwu_yongyao".equals(mePlayer.getPhase()) && !"lieren_kaiqiang".equals(mePlayer.getPhase()) && !"jingzhang_jingxuanjushou".equals(mePlayer.getPhase())){
            //清除放弃按钮
            btnAbort.setVisibility(View.GONE);
        }
        if(!"end".equals(mePlayer.getPhase())){//不是游戏结束阶段
            endhasShow = false;
        }
        // These are the speaking or waiting phases. In any other phase all microphone icons are
        // cleared.
        if(!"weikaishi".equals(mePlayer.getPhase()) &&
                !"dengdai".equals(mePlayer.getPhase()) &&
                !"shouye_yiyan".equals(mePlayer.getPhase()) &&
                !"wanjia_fayan".equals(mePlayer.getPhase()) &&
                !"fayan_pk".equals(mePlayer.getPhase()) &&
                !"toupiao_yiyan".equals(mePlayer.getPhase()) &&
                !"wanjia_jingxuan_fayan".equals(mePlayer.getPhase())){
            //停止发言
            this.clearAllMicSymboles();
        }
    }

    /**
     * 清除所有的麦克风标签
     */
    public void clearAllMicSymboles() {
        for (AvatarLayout avatarLayout : playerLayoutList) {
            avatarLayout.hideMicSymbol();
        }
    }

    /**
     * 退出房间
     */
    public void quiteRoom(){
        cancelRoomDialog.show();

        //判断游戏是否已经开始，是否死亡了
        if (myRoomInfo != null && myRoomInfo.getPlayers() != null){
            // Whether the local player is dead decides which wording the leave dialog shows once
            // the game has started. The flag is only set when room data is present.
            if ("dead".equals(getMePlayer(myRoomInfo.getPlayers()).getStatus())){
                cancelRoomDialog.setIsGameStart(isStart, true);
            }else {
                cancelRoomDialog.setIsGameStart(isStart, false);
            }
        }

        cancelRoomDialog.setOnDialogClickListener(new CancelDialog.OnDialogClickListener() {
            @Override
            public void onPositive() {
                MobclickAgent.onEvent(GameRoomActivity.this, BuriedointPUtil.返回确定);
                // isRunning is cleared before leaving, so anything that checks it stops. The leave
                // request is sent asynchronously, and the audio and screen are torn down without
                // waiting for its result.
                isRunning = false;
                new TestResponseProcess3<RoomBean>(GameRoomActivity.this) {
                    @Override
                    public void onResult(RoomBean o) {
                    }

                    @Override
                    public void onResultError(Throwable e, int code) {
                        ShowToast.shortTime("退出房间错误", MyToast.ToastType.ERROR);
                    }
                }.processResult(apiManager.leaveRoom(roomId));
                closeGCMic();
                closeGCSpeaker();
                AVManager.getInstance(GameRoomActivity.this).exitRoom();
                // The cached room data is removed so it is not reused after leaving.
                SharedPreferenceUtil.remove(GameRoomActivity.this, "room_data");
                soundPlayerUtil.releaseAll();
                finish();
                cancelRoomDialog.dismiss();
            }

            @Override
            public void onNegative() {
                // Cancelling sets isRunning back, so the game continues.
                isRunning = true;
                cancelRoomDialog.dismiss();
                MobclickAgent.onEvent(GameRoomActivity.this, BuriedointPUtil.返回取消);
            }
        });
    }

    /**
     * 设置白天背景
     */
    public void setDayBg(){
        // The isDay guard makes repeated calls do nothing, so the animations and images are not
        // restarted on every state update.
        if (!isDay){
            isDay = true;

            //Gif动画View
            rlDayGif.setVisibility(View.VISIBLE);

            //狼人动画View
            gvWolf1.clearAnimation();
            gvWolf1.setVisibility(View.GONE);

            gvWolf2.clearAnimation();
            gvWolf2.setVisibility(View.GONE);

            gvWolf3.setVisibility(View.GONE);

            imageUtil.setImage(this, ivBgBig, R.mipmap.bg_day);

            ivSunshine.setVisibility(View.VISIBLE);

            // The sunshine animation is started only on API 21 and above. On older versions the
            // sunshine image stays static.
            if (Build.VERSION.SDK_INT >= 21){
                ivSunshine.startAnimation(sunshineAnimation1);
            }

            imageUtil.setImage(this, ivBgTree, R.mipmap.bg_day_tree);
        }
    }

    /**
     * 设置夜晚背景
     */
    public void setNightBg(){
        if (isDay){
            isDay = false;

            rlDayGif.setVisibility(View.GONE);

            ivSunshine.clearAnimation();
            ivSunshine.setVisibility(View.GONE);

            gvWolf1.setVisibility(View.VISIBLE);
            gvWolf2.setVisibility(View.VISIBLE);

            gvWolf3.setVisibility(View.VISIBLE);

            imageUtil.setImage(this, ivBgBig, R.mipmap.bg_night);
            imageUtil.setImage(this, ivBgTree, R.mipmap.bg_night_tree);

            // Below API 21 the wolves get fixed images instead of animation. Note the crossed
            // resource pairing, wolf_1_img on gvWolf2.
            if (Build.VERSION.SDK_INT >= 21){
                gvWolf1.startAnimation(wolfAnimation1);
                gvWolf2.startAnimation(wolfAnimation2);
            }else {
                gvWolf2.setImageResource(R.mipmap.wolf_1_img);
                gvWolf1.setImageResource(R.mipmap.wolf_2_img);
            }
        }
    }

    /**
     * 将时间字符串转换为Date格式
     */
    public Date parseDate(String str){
        //只保留3位小数
        str = str.substring(0,23)+"Z";

        str = str.replace("Z"," UTC");

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        Date date = null;
        try {
            date = inputFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 对投票结果进行排序
     * @return 返回根据投票数量进行排序的结果
     */
    public List<VoteItem> sortVoteMap(Map<String, String> vote, List<PlayerBean> playerBeanList,String phase,RoomDataBean roomData){
        Map<String,List<String>> result = new HashMap<>();

        //遍历投票map，筛选结果
        for (Map.Entry<String,String> entry:vote.entrySet()){
            // This inverts the vote map from voter -> target into target -> list of voters. For
            // example, {a:x, b:x, c:y} becomes {x:[a,b], y:[c]}.
            if (result.isEmpty() || !result.keySet().contains(entry.getValue())){
                List<String> tmp = new ArrayList<>();
                tmp.add(entry.getKey());
                result.put(entry.getValue(),tmp);
            }else {
                result.get(entry.getValue()).add(entry.getKey());
            }
        }

        //找出没有投票的成员
        List<String> giveup = new ArrayList<>();
        // Which players count as not voting depends on the phase: in the wolf result only living
        // wolves, in the public vote all living players, and in the sheriff vote those with the
        // right to vote. In any other phase the no-vote group stays empty.
        if ("langren_jieguo".equals(phase)){
            for (PlayerBean playerBean:playerBeanList){
                //没有在投票map中并且是存活的狼人
                if (!vote.keySet().contains(playerBean.getId()) &&
                        "langren".equals(playerBean.getType()) &&
                        "alive".equals(playerBean.getStatus())){
                    giveup.add(playerBean.getId());
                }
            }
        }else if ("toupiao_jieguo".equals(phase)){
            for (PlayerBean playerBean:playerBeanList){
                //没有在投票map中 并且存活
                if (!vote.keySet().contains(playerBean.getId()) &&
                        "alive".equals(playerBean.getStatus())){
                    giveup.add(playerBean.getId());
                }
            }

            //去掉pk玩家
            if (roomData.getPk_players() != null && roomData.getPk_players().size() > 0){
                for (String pkId:roomData.getPk_players()){
                    giveup.remove(pkId);
                }
            }
        }else if ("jingxuan_toupiao_jieguo".equals(phase)){
            for (PlayerBean playerBean:playerBeanList){
                //没有在投票map中 并且有警长投票权
                if (!vote.keySet().contains(playerBean.getId()) &&
                        roomData.getJingzhang_toupiao_players().contains(playerBean.getId())){
                    giveup.add(playerBean.getId());
                }
            }

            //去掉pk玩家
            if (roomData.getPk_players() != null && roomData.getPk_players().size() > 0){
                for (String pkId:roomData.getPk_players()){
                    giveup.remove(pkId);
                }
            }
        }

        //将未投票放入map中
        if (giveup.size() > 0){
            // Key "0" marks the group of players who did not vote. Seat numbers are compared
            // against 0 later, so no real player id may be "0".
            result.put("0", giveup);
        }

        //将结果封装到VoteItem中  目标人座位号 目标人头像 投票人头像List 投票人座位号List
        List<VoteItem> list = new ArrayList<>();

        for (Map.Entry<String,List<String>> entry:result.entrySet()){
            VoteItem voteItem = new VoteItem();
            if ("0".equals(entry.getKey())) {//未投票
                voteItem.setTargetAvatar("");
                voteItem.setTargetSeatNum(0);
            } else {
                //目标人的头像
                voteItem.setTargetAvatar(getPlayerById(entry.getKey(), playerBeanList).getInfo().getHeader());
                //目标人的座位号
                voteItem.setTargetSeatNum(getSeatNumById(entry.getKey(), playerBeanList));
            }

            List<String> avatarList = new ArrayList<>();
            List<Integer> seatList = new ArrayList<>();
            for (String string:entry.getValue()){
                PlayerBean playerBean = getPlayerById(string,playerBeanList);
                avatarList.add(playerBean.getInfo().getHeader());
                seatList.add(getSeatNumById(string,playerBeanList));
            }

            voteItem.setVoteAvatarList(avatarList);
            voteItem.setVoteSeatNumList(seatList);

            list.add(voteItem);
        }

        //对list进行排序，投票人多的在前  未投票的在最后
        Collections.sort(list,new Comparator<VoteItem>() {

            @Override
            public int compare(VoteItem lhs, VoteItem rhs) {
                //降序
                int num = rhs.getVoteAvatarList().size() - lhs.getVoteAvatarList().size();

                // The comparator returns -1 whenever rhs is the no-vote item (seat 0), so that
                // item sorts last; when both items are seat 0 it still returns -1, which breaks
                // symmetry, but only one such item can exist because giveup is stored once under
                // key "0".
                if (rhs.getTargetSeatNum() == 0)
                    num = -1;

                return num;
            }
        });

        return list;
    }
}
