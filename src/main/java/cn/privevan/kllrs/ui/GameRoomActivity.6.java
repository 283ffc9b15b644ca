package cn.privevan.kllrs.ui;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import cn.privevan.kllrs.R;
import cn.privevan.kllrs.bean.Payload;
import cn.privevan.kllrs.bean.Payload.ParamsBean;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.bean.QiangCardBean;
import cn.privevan.kllrs.bean.RoomBean;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.TestResponseProcess3;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.utils.SoundPlayerUtil;
import cn.privevan.kllrs.view.AvatarLayout;
import cn.privevan.kllrs.view.AvatarLayout.OnYijiaoListener;
import cn.privevan.kllrs.view.GiftDialog;
import cn.privevan.kllrs.view.GodSkillDialog;
import cn.privevan.kllrs.view.IdentityDialog;
import cn.privevan.kllrs.view.JinghuiGoneDialog;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.QiangDialog;
import cn.privevan.kllrs.view.ResultDialog;
import cn.privevan.kllrs.view.SafeNightDialog;
import cn.privevan.kllrs.view.SpeakingDialog;
import cn.privevan.kllrs.view.VoteResultDialog;
import com.google.gson.Gson;
import com.iqiyi.sdk.platform.GamePlatform;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class GameRoomActivity extends BaseActivity implements Observer{

	/* 房间号 */
	private String roomId = "";

	/* 游戏房间数据 */
	private RoomInfoBean roomData;
	private String roomDataJson = "";

	/* 收到新的房间数据后刷新整个房间界面 */
	@Override
	public void update(Observable observable, Object data) {
		// Observer callback; every room push comes through here and redraws the whole room from
		// the new RoomInfoBean.
		roomData = (RoomInfoBean)data;

		// Kept apart from roomData so listeners made in earlier updates (such as the gift
		// listener) read the latest room when they fire.
		myRoomInfo = (RoomInfoBean)data;

		//第一次获取到roomData时初始化Tim
		if (!hasInitTim) {
			// The flag is set before initTim() so Tim is set up only once, on the first room push.
			hasInitTim = true;
			initTim();
		}
		
		/* 设置自己的player、按钮数据 */
		mePlayer = getMePlayer(roomData.getPlayers());
		// mePlayer is read again on every update; everything below relies on its phase, status and
		// type.
		setButtons(roomData.getActions(), mePlayer, roomData);

		/* 如果room已经更新了（不是第一次），重置弹框的标志 */
		if (!"".equals(roomDataJson) && !roomDataJson.equals(new Gson().toJson(roomData))) {
			setAllPopFlags(mePlayer);
		}

		/* 如果不是第一次更新房间信息，则只更新变化了的player的信息；第一次就一一更新所有的player */
		if ("".equals(roomDataJson)) {
			/* 第一次更新房间信息，一一更新所有的player */
			for (int i = 0; i < roomData.getPlayers().size(); i++) {
				// On the first push every seat is drawn; player i is always drawn into
				// playerLayoutList.get(i), so the layout list must be at least as long as the
				// player list.
				updatePlayer(roomData.getPlayers().get(i), playerLayoutList.get(i), mePlayer.getPhase(), roomData);
			}
		}else {
			// The previous snapshot is rebuilt from JSON so it cannot share objects with the new
			// room data.
			RoomInfoBean preRoomData = new Gson().fromJson(roomDataJson, RoomInfoBean.class);
			// The loop runs over the previous player count. Each player is compared by its JSON
			// form, and only seats whose JSON changed are redrawn.
			for (int i = 0; i < preRoomData.getPlayers().size(); i++) {
				/* 只更新改变了的player的信息 */
				if (!new Gson().toJson(roomData.getPlayers().get(i)).equals(new Gson().toJson(preRoomData.getPlayers().get(i)))) {
					updatePlayer(roomData.getPlayers().get(i), playerLayoutList.get(i), mePlayer.getPhase(), roomData);
				}
			}
		}

		/*********************************
		 *  时间戳转换倒计时
		 *****************************************/
		if(mePlayer.getPhase_endts_timestamp()!=0){
			//当前时间
			cur_date  = new Date(roomData.getCurrent_time());
			//结束时间
			end_date  = new Date(mePlayer.getPhase_endts_timestamp());

			// seconds changes only while the end time is still ahead; once the phase has run out
			// it keeps the last value. Example: current 1000000 ms and end 1015500 ms give 15500 /
			// 1000 = 15 seconds, since long division truncates.
			if(cur_date.getTime() < end_date.getTime()){
				//结束时间-当前时间 / 1000  = 秒数（剩余秒数）
				seconds = (end_date.getTime() - cur_date.getTime())/1000;
			}
		}

		/**************************************
		 * 判断白天还是黑夜
		 ***************************************/
		if(roomData.getNight()==1){
            // Night is shown only when getNight() is exactly 1; any other value gets the day
            // background and stops the night music.
            setNightBg();
            rlTopTitle.setBackgroundResource(R.mipmap.bg_night_title);
			soundPlayerUtil.playNightBGM();
        }else {
			setDayBg();
            rlTopTitle.setBackgroundResource(R.mipmap.bg_day_title);
			soundPlayerUtil.stopNightBGM();
        }

		/* 遍历所有的playerLayout，显示正在发言的玩家的运动头像 */
		if (roomData.getData().getCurrent_speaking_id()!=null) {

			/* 显示正在发言的玩家的头像 */
			int curSpeakingNum = getSeatNumById(roomData.getData().getCurrent_speaking_id(), roomData.getPlayers());
			// getSeatNumById returns a 1-based seat number, so 1 is taken off to get the layout
			// index.
			playerLayoutList.get(curSpeakingNum-1).setSpeakingShow(true);
			// The remaining seconds are narrowed to int for the speaking progress.
			playerLayoutList.get(curSpeakingNum-1).setSpeakingProgress(new Long(seconds).intValue());
			for (int i = 0; i < roomData.getPlayers().size(); i++) {
				// Every avatar except the current speaker's has its speaking display turned off,
				// so only one speaking avatar shows at a time.
				if (!roomData.getData().getCurrent_speaking_id().equals(roomData.getPlayers().get(i).getId())) {
					playerLayoutList.get(i).setSpeakingShow(false);
				}
			}

			/* 隐藏上一个说话的人的运动头像 */
			if(roomDataJson!=null && !"".equals(roomDataJson)){
				// Compared with the previous push to tell whether the speaker changed.
				RoomInfoBean preRoomData = new Gson().fromJson(roomDataJson, RoomInfoBean.class);
				if (roomData.getData()!=null && roomData.getData().getCurrent_speaking_id()!=null
						&& !"".equals(roomData.getData().getCurrent_speaking_id())
						&& !roomData.getData().getCurrent_speaking_id().equals(preRoomData.getData().getCurrent_speaking_id())) {
					/* 如果当前正在发言的人不等于上一个正在发言的人，播放过麦的音效 */
					soundPlayerUtil.playSoundMoreThanOnece(R.raw.voice_guo_mic);
				}
				/* 隐藏上一个正在说话的人 */
				if (!roomData.getData().getCurrent_speaking_id().equals(preRoomData.getData().getCurrent_speaking_id())) {
					// The previous speaker's seat is looked up in the previous player list,
					// because that is where the id last appeared.
					if(preRoomData.getData().getCurrent_speaking_id()!=null){
						playerLayoutList.get(getSeatNumById(preRoomData.getData().getCurrent_speaking_id(), preRoomData.getPlayers())-1).hideAvatarCover();
					}
				}
			}
		}else {
			// With no current speaker, every speaking display is cleared.
			for (AvatarLayout avatarLayout : playerLayoutList) {
				avatarLayout.setSpeakingShow(false);
			}
			/* 隐藏上一个说话的人的运动头像 */
			if(roomDataJson!=null && !"".equals(roomDataJson)){
				RoomInfoBean preRoomData = new Gson().fromJson(roomDataJson, RoomInfoBean.class);
				if(preRoomData.getData()!=null){
					if(preRoomData.getData().getCurrent_speaking_id()!=null){
						// The cover is hidden only when the previous push had both data and a
						// speaker id.
						playerLayoutList.get(getSeatNumById(preRoomData.getData().getCurrent_speaking_id(), preRoomData.getPlayers())-1).hideAvatarCover();
					}
				}
			}
		}

		// Only "weikaishi" counts as not started; every other phase, including unknown ones,
		// counts as started.
		if ("weikaishi".equals(mePlayer.getPhase())) {
			isStart = false;
		}else {
			isStart = true;
		}


		//开始游戏后将邀请按钮置灰
		if (isStart) {
			ivInvite.setEnabled(false);
			// The alpha is set on the drawable as well as disabling the view, so the invite button
			// looks greyed out.
			ivInvite.getDrawable().setAlpha(128);
		}else {
			ivInvite.setEnabled(true);
			ivInvite.getDrawable().setAlpha(255);
		}

		for (int i = 0; i < roomData.getPlayers().size(); i++) {

			// The gift listener is set again on every push. The seat is resolved when the tap
			// happens, using myRoomInfo.
			playerLayoutList.get(i).setOnGiftListener(new AvatarLayout.OnGiftListener() {
				@Override
				public void onGift(String playerId) {
					giftDialog.show();
					giftDialog.setNowSeat(getSeatNumById(playerId, myRoomInfo.getPlayers()));
				}
			});
			
			// A dead player can open the avatar dialog on every seat in any phase.
			if ("dead".equals(mePlayer.getStatus())) {
				playerLayoutList.get(i).setDialogIsShow(true);
				playerLayoutList.get(i).setAvavtarClickData(roomData.getPlayers().get(i),mePlayer.isHost(),isStart);
			}else {
				/* 白天非投票阶段，非空座位的头像可以点击 */
				if (!"empty".equals(roomData.getPlayers().get(i).getStatus()) 
						&& roomData.getNight()==0
						&& !"toupiao".equals(mePlayer.getPhase())
						&& !"lieren_kaiqiang".equals(mePlayer.getPhase())
						&& !"jingxuan_toupiao_jieguo".equals(mePlayer.getPhase())) {
					playerLayoutList.get(i).setDialogIsShow(true);
					playerLayoutList.get(i).setAvavtarClickData(roomData.getPlayers().get(i),mePlayer.isHost(),isStart);
				}else {
					if ("empty".equals(roomData.getPlayers().get(i).getStatus())) {
						// An empty seat gets a fresh bean with status "default" in place of the
						// server's "empty" player.
						PlayerBean bean = new PlayerBean();
						bean.setStatus("default");
						playerLayoutList.get(i).setPlayerBean(bean);
					}
					playerLayoutList.get(i).setDialogIsShow(false);
				}
			}

			// Kick listeners are attached only before the game starts. The result of kickPlayer is
			// ignored here; the room is shown as changed only after the next push.
			if (!isStart) {
				playerLayoutList.get(i).setOnKickListener(new AvatarLayout.OnKickListener() {
					@Override
					public void onKick(String playerId) {
						new TestResponseProcess3<RoomBean>(){
							@Override
							public void onResult(RoomBean resultBean) {

							}
						}.processResult(apiManager.kickPlayer(roomId, playerId));
					}
				});
			}
		}

		tvTopHint.setText(roomData.getMessage());
		// Most phases follow the same steps: show the timer, set the title and the chat controls,
		// then open that phase's popup once, guarded by its hasShow flag, and refresh its
		// countdown on later pushes.
		switch (mePlayer.getPhase()) {
		case "weikaishi":
			tvTopTime.setVisibility(View.GONE);
			tvTopTitle.setText("游戏前");
			// All sounds are released before the game; the first case in each phase plays its cue
			// with playSoundOnce.
			soundPlayerUtil.releaseAll();

			/* 清除所有人的标记 */
			for (AvatarLayout avatarLayout : playerLayoutList) {
				avatarLayout.setMark("");
				avatarLayout.hideIdentityMark();
			}

			llHoldToSpeak.setEnabled(true);
			ivWenzi.setEnabled(true);
			canSendMsg = true;
			// Before the game everyone can hear and talk.
			openGCSpeaker();
			break;
		case "qiangshenfen":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.phase_qiang);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			// In phases with no talking, the open speaking dialog is closed and both the mic and
			// the speaker are shut.
			closeGCMic();
			closeGCSpeaker();
			// The bidding dialog opens only if the server lists qiangshenfen as one of this
			// player's actions.
			if (roomData.getActions().contains("qiangshenfen")&&!qianghasShow) {
				// The role is created on the platform before the bidding dialog is shown.
				GamePlatform.getInstance().createRole(GameRoomActivity.this, "ppsmobile_s" + userInfo.getServer_id());
				qiangDialog.show();
				qianghasShow = true;
				qiangDialog.setOnIdentitySelectListener(new QiangDialog.OnIdentitySelectListener() {
					@Override
					public void onSelect(QiangCardBean identity) {
						// The diamond price and the gold price are checked on their own. A card
						// with both prices above zero can send two qiangshenfen actions, or one
						// action and one toast.
						if(identity.getDiamond()>0 && userInfo.getDiamond() >= identity.getDiamond()){
							Payload payload1 = new Payload();
							payload1.setType("qiangshenfen");
							ParamsBean paramsBean1 = new ParamsBean();
							paramsBean1.setType(identity.getType());
							payload1.setParams(paramsBean1);
							doAction(payload1, 2,0,roomData);
						}else if(identity.getDiamond()>0 && userInfo.getDiamond() < identity.getDiamond()){
							ShowToast.shortTime("钻石余额不足", MyToast.ToastType.ERROR);
						}
						if(identity.getGold()>0 && userInfo.getGold() >= identity.getGold()){
							Payload payload2 = new Payload();
							payload2.setType("qiangshenfen");
							ParamsBean paramsBean2 = new ParamsBean();
							paramsBean2.setType(identity.getType());
							payload2.setParams(paramsBean2);
							doAction(payload2, 2,0,roomData);
						}else if(identity.getGold()>0 && userInfo.getGold() < identity.getGold()){
							ShowToast.shortTime("金币余额不足", MyToast.ToastType.ERROR);
						}
					}
				});
			}
			if (qiangDialog.isShowing()) {
				// The card list and balances are refreshed on every push while the dialog is open.
				// A negative time is never passed on.
				qiangDialog.setIdentity(roomData.getBid_types(), userInfo);
				if(seconds>=0) {
					qiangDialog.setTime(seconds);
				}
			}
			break;
		case "querenshenfen":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.phase_identity);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// The identity dialog is filled in only once, with the type this player has when it
			// first opens.
			if (!identityhasShow) {
				identityDialog.show();
				identityhasShow = true;
				identityDialog.setIdentity(mePlayer.getType());
			}
			if (identityDialog.isShowing()) {
				if(seconds>=0) {
					identityDialog.setTime(seconds);
				}
			}
			break;
		case "heiye":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			soundPlayerUtil.playSoundOnce(R.raw.phase_night);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			break;
		case "dengdai":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			// Only pingmin and lieren players hear the night waiting cue, and only at night.
			if (roomData.getNight()==1 && ("pingmin".equals(mePlayer.getType()) || "lieren".equals(mePlayer.getType()))) {
				/* 按房间类型播放平民的等待音效 */
				if (room_type==3) {
					soundPlayerUtil.playSoundOnce(R.raw.phase_night_villager_6);
				}
				else if (room_type==0) {
					soundPlayerUtil.playSoundOnce(R.raw.phase_night_villager_10);
				}
				else {
					soundPlayerUtil.playSoundOnce(R.raw.phase_night_villager_12);
				}
			}
			// While waiting, the server's speaking flag decides whether this player may talk.
			if (roomData.isSpeaking()) {
				openGCSpeaker();
				llHoldToSpeak.setEnabled(true);
				ivWenzi.setEnabled(true);
				canSendMsg = true;
			} else {
				llHoldToSpeak.setEnabled(false);
				ivWenzi.setEnabled(false);
				canSendMsg = false;
				if (speakingDialog.isShowing()) {
					speakingDialog.dismiss();
				}
				closeGCMic();
				// With no talking, the speaker stays on by day and goes off at night.
				if (roomData.getNight()==1) {
					closeGCSpeaker();
				}else {
					openGCSpeaker();
				}
			}
			break;
		case "langren_sharen":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			soundPlayerUtil.playSoundOnce(R.raw.action_langren);
			// The listeners below are set only when the dialog first opens in this phase; later
			// pushes only update the timer and the vote hints.
			if (!wolfSkillhasShow) {
				wolfSkillDialog.show();
				if ("alive".equals(mePlayer.getStatus())) {
					wolfSkillDialog.setIsDead(false);
				}else {
					wolfSkillDialog.setIsDead(true);
				}
				wolfSkillhasShow = true;
				// Only a living wolf holding the sharen action may talk during the kill; text chat
				// stays off.
				if ("langren".equals(mePlayer.getType())&&"alive".equals(mePlayer.getStatus())&&roomData.getActions().contains("sharen")) {
					llHoldToSpeak.setEnabled(true);
					ivWenzi.setEnabled(false);
					canSendMsg = false;
					openGCSpeaker();
					for (int i = 0; i < roomData.getPlayers().size(); i++) {
						// Every seat that is not dead or left can be chosen, including other
						// wolves and this player.
						if (!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())) {
							playerLayoutList.get(i).setOnWolfKillListener(new AvatarLayout.OnWolfKillListener() {
								@Override
								public void onKill(int seatNum) {
									Payload payload = new Payload();
									payload.setType("sharen");
									ParamsBean paramsBean = new ParamsBean();
									// seatNum is 1-based, so the target id comes from index
									// seatNum-1.
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, 3,seatNum,roomData);
								}
							});
						}else {
							playerLayoutList.get(i).hideOperateMark();
						}
					}
				}else {
					llHoldToSpeak.setEnabled(false);
					ivWenzi.setEnabled(false);
					canSendMsg = false;
					if (speakingDialog.isShowing()) {
						speakingDialog.dismiss();
					}
					closeGCMic();
					closeGCSpeaker();
				}
			}
			if (wolfSkillDialog.isShowing()) {
				wolfSkillDialog.setTime(seconds);
			}
			/**************************
			 * 显示狼人之间投票信息
			 ****************************/
			Map<String, String> votes = roomData.getData().getVotes();
			// votes maps a voter id to a target id. The hint goes on the voter's avatar and
			// carries the target's seat number.
			if (votes!=null && !votes.isEmpty()) {
				for (String playerId : votes.keySet()) {
					playerLayoutList.get(getSeatNumById(playerId, roomData.getPlayers())-1).setKillHint(true,getSeatNumById(votes.get(playerId), roomData.getPlayers()));
				}
			}
			break;
		case "langren_jieguo":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!wolfVotehasShow) {
				wolfVoteDialog.show();
				wolfVotehasShow = true;
				Map<String, String> wolfVote = roomData.getData().getVotes();
				if (wolfVote!=null && !wolfVote.isEmpty()) {
					// With no votes, sortEmptyVoteMap still builds a result from the player list,
					// so the dialog is never left empty.
					wolfVoteDialog.setVoteResult(sortVoteMap(wolfVote, roomData.getPlayers(),"langren_jieguo",roomData.getData()),roomData);
				}else {
					wolfVoteDialog.setVoteResult(sortEmptyVoteMap(roomData.getPlayers(),"langren_jieguo",roomData.getData()),roomData);
				}
			}
			if (wolfVoteDialog.isShowing()) {
				wolfVoteDialog.setTime(seconds);
			}
			break;
		case "zhiding_jinghui":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			soundPlayerUtil.playSoundOnce(R.raw.phase_zhiding_jinghui);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!giveJinhuiHasShow) {
				giveJinhuiHasShow = true;
				giveJinghuiSkillDialog.show();
				// Only the current jingzhang gets hand-over listeners, and never on their own
				// seat, a dead seat or a seat that has left.
				if (mePlayer.is_jingzhang()) {
					for (int i = 0; i < roomData.getPlayers().size(); i++) {
						if (!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())&&!roomData.getPlayers().get(i).isIs_me()) {
							playerLayoutList.get(i).setOnYijiaoListener(new OnYijiaoListener() {
								@Override
								public void onYijiao(int seatNum) {
									Payload payload = new Payload();
									payload.setType("zhiding_jinghui");
									ParamsBean paramsBean = new ParamsBean();
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, 17,seatNum,roomData);
								}
							});
						}
					}
				}
			}
			break;
		case "shouwei_shouren":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			soundPlayerUtil.playSoundOnce(R.raw.action_guard);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!guardSkillhasShow) {
				guardSkillDialog.show();
				if ("alive".equals(mePlayer.getStatus())) {
					guardSkillDialog.setIsDead(false);
				}else {
					guardSkillDialog.setIsDead(true);
				}
				guardSkillhasShow = true;
				if ("shouwei".equals(mePlayer.getType())&&"alive".equals(mePlayer.getStatus())) {
					for (int i = 0; i < roomData.getPlayers().size(); i++) {
						// Only seats whose is_shouwei flag is set can be guarded; the other seats
						// keep whatever listener they had before.
						if (!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())&&roomData.getPlayers().get(i).is_shouwei()) {
							playerLayoutList.get(i).setOnGuardListener(new AvatarLayout.OnGuardListener() {
								@Override
								public void onGuard(int seatNum) {
									Payload payload = new Payload();
									payload.setType("shouwei_shouren");
									ParamsBean paramsBean = new ParamsBean();
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, 12,seatNum,roomData);
								}
							});
						}
					}
				}
			}
			if (guardSkillDialog.isShowing()) {
				guardSkillDialog.setTime(seconds);
			}
			break;
		case "yuyanjia_chayanmubiao":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			soundPlayerUtil.playSoundOnce(R.raw.action_yuyanjia);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!prophetSkillhasShow) {
				prophetSkillDialog.show();
				if ("alive".equals(mePlayer.getStatus())) {
					prophetSkillDialog.setIsDead(false);
				}else {
					prophetSkillDialog.setIsDead(true);
				}
				prophetSkillhasShow = true;
				if ("yuyanjia".equals(mePlayer.getType())&&"alive".equals(mePlayer.getStatus())) {
					for (int i = 0; i < roomData.getPlayers().size(); i++) {
						// The seer can check only living players whose type is still "unknown";
						// the other seats have their operate mark hidden.
						if ("unknown".equals(roomData.getPlayers().get(i).getType())&&!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())) {
							playerLayoutList.get(i).setOnProphetListener(new AvatarLayout.OnProphetListener() {
								@Override
								public void onProphet(int seatNum) {
									Payload payload = new Payload();
									payload.setType("chayanmubiao");
									ParamsBean paramsBean = new ParamsBean();
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, 4, seatNum, roomData);
								}
							});
						}else {
							playerLayoutList.get(i).hideOperateMark();
						}
					}
				}
			}
			if (prophetSkillDialog.isShowing()) {
				prophetSkillDialog.setTime(seconds);
			}
			break;
		case "nvwu_yongyao":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"晚");
			soundPlayerUtil.playSoundOnce(R.raw.action_witch);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!witchSkillhasShow) {
				witchSkillDialog.show();
				if ("alive".equals(mePlayer.getStatus())) {
					witchSkillDialog.setIsDead(false);
				}else {
					witchSkillDialog.setIsDead(true);
				}
				witchSkillhasShow = true;
				if ("nvwu".equals(mePlayer.getType())&&"alive".equals(mePlayer.getStatus())) {

					/* 随时都可有放弃按钮 */
					btnAbort.setVisibility(View.VISIBLE);

					/* 判断有没有毒药 */
					if (mePlayer.getItems().contains("duyao")) {
						for (int i = 0; i < roomData.getPlayers().size(); i++) {
							if (!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())) {
                                /* 如果有毒药，则所有还活着的player头像点击后都可以毒 */
								playerLayoutList.get(i).setOnWitchKillListener(new AvatarLayout.OnWitchKillListener() {
									@Override
									public void onWitchKill(int seatNum) {

										Payload payload1 = new Payload();
										payload1.setType("yongyao");
										ParamsBean paramsBean1 = new ParamsBean();
										paramsBean1.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
										paramsBean1.setItem("duyao");
										payload1.setParams(paramsBean1);

										doAction(payload1, 5, seatNum, roomData);
									}
								});
							}
						}
					}


					/* 判断有没有解药 */
					if (mePlayer.getItems().contains("jieyao")) {
						for (int i = 0; i < roomData.getPlayers().size(); i++) {
							/* 如果有解药，并且这个player是狼人击杀的其他玩家，则可以救 */
							if (roomData.getData().getKills()!=null && !roomData.getData().getKills().isEmpty() &&
									getKeysByValue(roomData.getData().getKills(), "langren_sharen").contains(roomData.getPlayers().get(i).getId()) &&
									!roomData.getPlayers().get(i).isIs_me()){
								playerLayoutList.get(i).setOnWitchSaveListener(new AvatarLayout.OnWitchSaveListener() {
									@Override
									public void onWitchSave(int seatNum) {

										Payload payload1 = new Payload();
										payload1.setType("yongyao");
										ParamsBean paramsBean1 = new ParamsBean();
										paramsBean1.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
										paramsBean1.setItem("jieyao");
										payload1.setParams(paramsBean1);

										doAction(payload1, 6, seatNum, roomData);
									}
								});
							}

                            /* 第一晚女巫是被刀了，可以自救 */
							if (roomData.getData().getKills()!=null && !roomData.getData().getKills().isEmpty() &&
									getKeysByValue(roomData.getData().getKills(), "langren_sharen").contains(roomData.getPlayers().get(i).getId()) &&
									roomData.getPlayers().get(i).isIs_me() && roomData.getDay()==1) {
								playerLayoutList.get(i).setOnWitchSaveListener(new AvatarLayout.OnWitchSaveListener() {
									@Override
									public void onWitchSave(int seatNum) {

										Payload payload1 = new Payload();
										payload1.setType("yongyao");
										ParamsBean paramsBean1 = new ParamsBean();
										paramsBean1.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
										paramsBean1.setItem("jieyao");
										payload1.setParams(paramsBean1);

										doAction(payload1, 6, seatNum, roomData);
									}
								});
							}

						}
					}
				}
			}
			if (witchSkillDialog.isShowing()) {
				witchSkillDialog.setTime(seconds);
			}
			break;
		case "tianliang":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.voice_day);
			// Both day cues are played one after the other.
			soundPlayerUtil.playSoundOnce(R.raw.phase_day);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			break;
		case "siwangxinxi":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			List<PlayerBean> deadPlayers = new ArrayList<>();
			List<Integer> deadSeats = new ArrayList<>();
			Map<String, String> killMap = roomData.getData().getKills();
			// An empty or null kills map counts as a safe night and shows the safe-night dialog in
			// place of the death list.
			if (killMap!=null && !killMap.isEmpty()) {
				soundPlayerUtil.playSoundOnce(R.raw.phase_dead);
				for (String playerId : killMap.keySet()) {
					// deadPlayers and deadSeats are filled in the same order, so index k in each
					// refers to the same player.
					deadPlayers.add(getPlayerById(playerId, roomData.getPlayers()));
					deadSeats.add(getSeatNumById(playerId, roomData.getPlayers()));
				}
				if (deadPlayers.size()>0&&!deadResulthasShow) {
					deadResultDialog.show();
					deadResulthasShow = true;
					deadResultDialog.setDeadData(deadPlayers,deadSeats);
				}
			}else {
				soundPlayerUtil.playSoundOnce(R.raw.phase_safe_night);
				if (!safeNighthasShow) {
					safeNightDialog.show();
					safeNighthasShow=true;
				}
			}

			break;
		case "shouye_yiyan":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			// In speaking phases, a player with no turn still hears the others; only the mic is
			// closed.
			if (roomData.isSpeaking()) {
				llHoldToSpeak.setEnabled(true);
				ivWenzi.setEnabled(true);
				canSendMsg = true;
				openGCSpeaker();
			}else {
				llHoldToSpeak.setEnabled(false);
				ivWenzi.setEnabled(false);
				canSendMsg = false;
				if (speakingDialog.isShowing()) {
					speakingDialog.dismiss();
				}
				closeGCMic();
				openGCSpeaker();
			}
			break;
		case "zhiding_fayan_shunxu":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.phase_jingzhang_order);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!jingzhangOrderHasShow) {
				// The order dialog shows only for the jingzhang holding that action. The flag
				// stays unset for everyone else, so the check runs again on each push.
				if (roomData.getActions().contains("zhiding_fayan_shunxu")&&mePlayer.is_jingzhang()) {
					jingzhangOrderHasShow = true;
					jingzhangOrderSkillDialog.show();
					jingzhangOrderSkillDialog.setOnJingzhangOrderListener(new GodSkillDialog.OnJingzhangOrderListener() {
						@Override
						public void onLeft() {
							Payload payload = new Payload();
							payload.setType("zhiding_fayan_shunxu");
							ParamsBean paramsBean = new ParamsBean();
							paramsBean.setSequence("left");
							payload.setParams(paramsBean);
							doAction(payload, 16, 0, roomData);
						}

						@Override
						public void onRight() {
							Payload payload = new Payload();
							payload.setType("zhiding_fayan_shunxu");
							ParamsBean paramsBean = new ParamsBean();
							paramsBean.setSequence("right");
							payload.setParams(paramsBean);
							doAction(payload, 16, 0, roomData);
						}
					});
				}
			}
			if (jingzhangOrderSkillDialog.isShowing()) {
				jingzhangOrderSkillDialog.setTime(seconds);
			}
			break;
		case "jingzhang_jingxuanjushou":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.phase_jingxuan);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!jingxuanSkillHasShow) {
				// The flag is set only when the server offers the action. The abort button also
				// needs the jieshu action.
				if (roomData.getActions().contains("jingzhang_jingxuanjushou")) {
					jingxuanSkillHasShow = true;
					jingxuanSkillDialog.show();
					if (roomData.getActions().contains("jieshu")) {
						btnAbort.setVisibility(View.VISIBLE);
					}else {
						btnAbort.setVisibility(View.GONE);
					}
				}
			}
			if (jingxuanSkillDialog.isShowing()) {
				jingxuanSkillDialog.setTime(seconds);
			}
			break;
		case "gongbu_shangjing_wanjia":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!jinghuiGoneHasShow) {
				List<Integer> isJingxuanFlags = new ArrayList<>();
				for (PlayerBean playerBean : roomData.getPlayers()) {
					isJingxuanFlags.add(playerBean.getIs_jingxuan());
				}
				/* 是否全部都是选上了的 */
				boolean isAllJingxuan = false;
				/* 是否都放弃了*/
				boolean isAllGiveup = false;
				// All joined means every flag equals 1: [1,1,1] gives a set of size 1 that holds
				// 1, while [1,0,1] does not. None joined means no flag is 1.
				if (isJingxuanFlags.contains(1) && new HashSet<>(isJingxuanFlags).size()==1) {
					isAllJingxuan = true;
				}
				if (!isJingxuanFlags.contains(1)) {
					isAllGiveup = true;
				}
				// The no-jingzhang dialog and its sound come only when nobody can be voted
				// between, and only once per phase.
				if (isAllJingxuan || isAllGiveup) {
					jinghuiGoneDialog.show();
					soundPlayerUtil.playSoundOnce(R.raw.phase_vote_no_jingzhang);
					jinghuiGoneHasShow = true;
				}
			}
			break;
		case "lieren_kaiqiang":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.action_hunter);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// Only the hunter sees this dialog, and can shoot any seat that is not dead or left.
			if (!hunterSkillhasShow&&"lieren".equals(mePlayer.getType())) {
				hunterSkillDialog.show();
				hunterSkillhasShow = true;
				btnAbort.setVisibility(View.VISIBLE);
				if ("lieren".equals(mePlayer.getType())) {
					for (int i = 0; i < roomData.getPlayers().size(); i++) {
						if (!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())) {
							playerLayoutList.get(i).setOnHunterKillListener(new AvatarLayout.OnHunterKillListener() {
								@Override
								public void onHunterKill(int seatNum) {
									Payload payload = new Payload();
									payload.setType("kaiqiang");
									ParamsBean paramsBean = new ParamsBean();
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, 7, seatNum, roomData);
								}
							});
						}else {
							playerLayoutList.get(i).hideOperateMark();
						}
					}
				}
			}
			if (hunterSkillDialog.isShowing()) {
				hunterSkillDialog.setTime(seconds);
			}
			break;
		case "kaiqiang_jieguo":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.phase_hunter_result);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// getKills() is used without a null check here. Only the first id killed by
			// "lieren_kaiqiang" is shown.
			if (roomData.getData().getKills().values().contains("lieren_kaiqiang")&&!hunterResultHasShow) {
				hunterResultHasShow = true;
				String deadId = getKeysByValue(roomData.getData().getKills(), "lieren_kaiqiang").get(0);
				hunterResultDialog.show();
				hunterResultDialog.setHunterData(getPlayerById(deadId, roomData.getPlayers()),getSeatNumById(deadId, roomData.getPlayers()));
			}
			break;
		case "langren_zibao":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			soundPlayerUtil.playSoundOnce(R.raw.phase_wolf_zibao);
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// Only the first id killed by "langren_zibao" is shown.
			if (roomData.getData().getKills().values().contains("langren_zibao")&&!zibaoResultHasShow) {
				zibaoResultHasShow = true;
				String deadId = getKeysByValue(roomData.getData().getKills(), "langren_zibao").get(0);
				zibaoResultDialog.show();
				zibaoResultDialog.setZibaoData(getPlayerById(deadId, roomData.getPlayers()),getSeatNumById(deadId, roomData.getPlayers()));
			}
			break;
		case "queren_jingzhang":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!jingzhangResultHasShow) {
				// The first player flagged is_jingzhang is shown. If none is found, the flag stays
				// unset and the no-result sound plays on each push.
				for (PlayerBean player : roomData.getPlayers()) {
					if (player.is_jingzhang()) {
						jingzhangResultHasShow = true;
						soundPlayerUtil.playSoundOnce(R.raw.phase_jingzhang_has_result);
						jingzhangResultDialog.show();
						jingzhangResultDialog.setJingzhangData(player, getSeatNumById(player.getId(), roomData.getPlayers()));
						break;
					}
				}
				if (!jingzhangResultHasShow) {
					soundPlayerUtil.playSoundOnce(R.raw.phase_jingzhang_no_result);
				}
			}
			break;
		case "yijiao_jinghui_complete":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!yijiaoResultHasShow) {
				for (PlayerBean player : roomData.getPlayers()) {
					if (player.is_jingzhang()) {
						soundPlayerUtil.playSoundOnce(R.raw.phase_jingzhang_has_result);
						yijiaoResultHasShow = true;
						yijiaoResultDialog.show();
						yijiaoResultDialog.setJingzhangData(player, getSeatNumById(player.getId(), roomData.getPlayers()));
						break;
					}
				}
				// With no jingzhang after the hand-over, the no-badge dialog is shown; its flag is
				// set so this happens only once.
				if (!yijiaoResultHasShow) {
					jinghuiGoneDialog.show();
					yijiaoResultHasShow = true;
					soundPlayerUtil.playSoundOnce(R.raw.phase_no_jinghui);
				}
			}
			break;
		case "wanjia_jingxuan_fayan":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			if (roomData.isSpeaking()) {
				llHoldToSpeak.setEnabled(true);
				ivWenzi.setEnabled(true);
				canSendMsg = true;
				openGCSpeaker();
			}else {
				llHoldToSpeak.setEnabled(false);
				ivWenzi.setEnabled(false);
				canSendMsg = false;
				if (speakingDialog.isShowing()) {
					speakingDialog.dismiss();
				}
				closeGCMic();
				openGCSpeaker();
			}
			break;
		case "wanjia_fayan":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			if (roomData.isSpeaking()) {
				llHoldToSpeak.setEnabled(true);
				ivWenzi.setEnabled(true);
				canSendMsg = true;
				openGCSpeaker();
			}else {
				llHoldToSpeak.setEnabled(false);
				ivWenzi.setEnabled(false);
				canSendMsg = false;
				if (speakingDialog.isShowing()) {
					speakingDialog.dismiss();
				}
				closeGCMic();
				openGCSpeaker();
			}
			break;
		case "jingxuan_toupiao":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playSoundOnce(R.raw.phase_jingxuan_vote);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if ("alive".equals(mePlayer.getStatus())&&roomData.getActions().contains("jingxuan_toupiao")) {
				for (int i = 0; i < roomData.getPlayers().size(); i++) {
					// In a PK round only the PK players can be voted for; otherwise only seats
					// with is_jingxuan 1 can.
					if (roomData.getData().getPk_players()!=null && roomData.getData().getPk_players().size()>0) {
						if (roomData.getData().getPk_players().contains(roomData.getPlayers().get(i).getId())) {
							playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
								@Override
								public void onVote(int seatNum) {
									Payload payload = new Payload();
									payload.setType("jingxuan_toupiao");
									ParamsBean paramsBean = new ParamsBean();
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, 15, seatNum, roomData);
								}
							});
						}else {
							playerLayoutList.get(i).hideOperateMark();
						}
					}else {
						if (roomData.getPlayers().get(i).getIs_jingxuan()==1) {
							playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
								@Override
								public void onVote(int seatNum) {
									Payload payload = new Payload();
									payload.setType("jingxuan_toupiao");
									ParamsBean paramsBean = new ParamsBean();
									paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
									payload.setParams(paramsBean);
									doAction(payload, 15, seatNum, roomData);
								}
							});
						}else {
							playerLayoutList.get(i).hideOperateMark();
						}
					}
				}
			}
			break;
		case "toupiao":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			soundPlayerUtil.playBackGround(R.raw.bg_vote);
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			// As with the skill dialogs, vote listeners are set only when the dialog first opens,
			// and only for a living voter.
			if (!votehasShow) {
				voteDialog.show();
				if ("alive".equals(mePlayer.getStatus())) {
					voteDialog.setIsDead(false);
				}else {
					voteDialog.setIsDead(true);
				}
				votehasShow = true;
				if ("alive".equals(mePlayer.getStatus())) {
					for (int i = 0; i < roomData.getPlayers().size(); i++) {
						/**************************************
						 * 如果是PK轮的话
						 ***************************************/
						if (roomData.getData().getPk_players()!=null && roomData.getData().getPk_players().size()>0) {
							// This cue is called once for every player in the loop, not once for
							// the whole phase.
							soundPlayerUtil.playSoundOnce(R.raw.phase_vote_pingpiao);   //此时应该为平票
							if (roomData.getData().getPk_players().contains(roomData.getPlayers().get(i).getId())) {
								playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {
									@Override
									public void onVote(int seatNum) {
										Payload payload = new Payload();
										payload.setType("toupiao");
										ParamsBean paramsBean = new ParamsBean();
										paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
										payload.setParams(paramsBean);
										doAction(payload, 8, seatNum,roomData);
									}
								});
							}else {
								playerLayoutList.get(i).hideOperateMark();
							}
						}else {
							soundPlayerUtil.playSoundOnce(R.raw.phase_vote);
							if (!"dead".equals(roomData.getPlayers().get(i).getStatus())&&!"left".equals(roomData.getPlayers().get(i).getStatus())) {
								playerLayoutList.get(i).setOnVoteListener(new AvatarLayout.OnVoteListener() {

									@Override
									public void onVote(int seatNum) {
										Payload payload = new Payload();
										payload.setType("toupiao");
										ParamsBean paramsBean = new ParamsBean();
										paramsBean.setPlayer_id(roomData.getPlayers().get(seatNum-1).getId());
										payload.setParams(paramsBean);
										doAction(payload, 8, seatNum,roomData);
									}
								});
							}else {
								playerLayoutList.get(i).hideOperateMark();
							}
						}
					}
				}
			}
			if (voteDialog.isShowing()) {
				voteDialog.setTime(seconds);
			}
			break;
		case "jingxuan_toupiao_jieguo":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!jingxuanResultHasShow) {
				jingxuanResultDialog.show();
				jingxuanResultHasShow = true;
				Map<String, String> voteResult = roomData.getData().getVotes();
				if (voteResult!=null && !voteResult.isEmpty()) {
					jingxuanResultDialog.setVoteResult(sortVoteMap(voteResult, roomData.getPlayers(), "jingxuan_toupiao_jieguo",roomData.getData()),roomData);
				}else {
					jingxuanResultDialog.setVoteResult(sortEmptyVoteMap(roomData.getPlayers(), "jingxuan_toupiao_jieguo",roomData.getData()),roomData);
				}
			}
			if (jingxuanResultDialog.isShowing()) {
				jingxuanResultDialog.setTime(seconds);
			}
			break;
		case "toupiao_jieguo":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			if (!voteResulthasShow) {
				voteResultDialog.show();
				voteResulthasShow = true;
				// The vote result dialog gets the jingzhang seat and the shared sound player
				// before its data is set.
				voteResultDialog.setJingzhangSeat(getJingzhangSeat(roomData.getPlayers()));
				voteResultDialog.setSoundPlayerUtil(soundPlayerUtil);
				Map<String, String> voteResult = roomData.getData().getVotes();
				if (voteResult!=null && !voteResult.isEmpty()) {
					voteResultDialog.setVoteResult(sortVoteMap(voteResult, roomData.getPlayers(), "toupiao_jieguo",roomData.getData()),roomData);
				}else {
					voteResultDialog.setVoteResult(sortEmptyVoteMap(roomData.getPlayers(), "toupiao_jieguo",roomData.getData()),roomData);
				}
			}
			if (voteResultDialog.isShowing()) {
				voteResultDialog.setTime(seconds);
			}
			break;
		case "fayan_pk":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			if (roomData.isSpeaking()) {
				llHoldToSpeak.setEnabled(true);
				ivWenzi.setEnabled(true);
				canSendMsg = true;
				openGCSpeaker();
			}else {
				llHoldToSpeak.setEnabled(false);
				ivWenzi.setEnabled(false);
				canSendMsg = false;
				if (speakingDialog.isShowing()) {
					speakingDialog.dismiss();
				}
				closeGCMic();
				openGCSpeaker();
			}
			break;
		case "toupiao_yiyan":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			if (roomData.isSpeaking()) {
				llHoldToSpeak.setEnabled(true);
				ivWenzi.setEnabled(true);
				canSendMsg = true;
				openGCSpeaker();
			}else {
				llHoldToSpeak.setEnabled(false);
				ivWenzi.setEnabled(false);
				canSendMsg = false;
				if (speakingDialog.isShowing()) {
					speakingDialog.dismiss();
				}
				closeGCMic();
				openGCSpeaker();
			}
			break;
		case "end":
			tvTopTime.setVisibility(View.VISIBLE);
			tvTopTime.setText(seconds+"秒");
			tvTopTitle.setText("第"+roomData.getDay()+"天");
			llHoldToSpeak.setEnabled(false);
			ivWenzi.setEnabled(false);
			canSendMsg = false;
			if (speakingDialog.isShowing()) {
				speakingDialog.dismiss();
			}
			closeGCMic();
			closeGCSpeaker();
			soundPlayerUtil.stopNightBGM();
			// Any winner other than "langren" plays the good-side win cue.
			if("langren".equals(roomData.getData().getWinner())){
				soundPlayerUtil.playSoundOnce(R.raw.phase_end_wolf_win);
			}else{
				soundPlayerUtil.playSoundOnce(R.raw.phase_end_good_win);
			}
			// The result screen opens only once per game and gets the whole room as JSON.
			if (!endhasShow) {
				endhasShow = true;
				Intent intent = new Intent(this, GameResultActivity.class);
				intent.putExtra("roomData", new Gson().toJson(roomData));
				startActivity(intent);
			}
			break;
		// fashenfen and unknown phases change nothing in the switch; the alpha updates and the
		// snapshot below still run.
		case "fashenfen":
			break;
		default:
			break;
		}


		// This must come after the switch, so each button's alpha matches the enabled state that
		// phase set.
		if (llHoldToSpeak.isEnabled()) {
			llHoldToSpeak.setAlpha(1.0f);
		}else {
			llHoldToSpeak.setAlpha(0.5f);
		}

		if (ivWenzi.isEnabled()) {
			ivWenzi.setAlpha(1.0f);
		}else {
			ivWenzi.setAlpha(0.5f);
		}



		// The snapshot must be taken last, so the next push compares against this room as fully
		// handled.
		roomDataJson = new Gson().toJson(roomData);
	}

	/* 头像的位置 */
	private List<AvatarLayout> playerLayoutList = new ArrayList<>();
	/* 计时器 */
	private long seconds;
	/* 自己的player */
	private PlayerBean mePlayer;
	/* 是否可以发送消息 */
	private boolean canSendMsg = false;
	/* 是否开始了游戏 */
	private boolean isStart = false;
	/* 是否已初始化Tim */
	private boolean hasInitTim = false;
	/* 我的房间信息 */
	private RoomInfoBean myRoomInfo;
	/* 房间类型 */
	private int room_type;

	/* 抢身份弹框是否show出过 */
    private boolean qianghasShow = false;

	/***************************************************
	 * 一些弹框是否show出过
	 *****************************************************/
	private boolean identityhasShow = false;
	/**
	 * Each flag keeps its popup to a single show, until setAllPopFlags resets the flags when the
	 * room changes.
	 */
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

	/**
	 * Both dates are rebuilt on each push that has a phase end time.
	 */
	private Date cur_date,end_date;

	private ApiManager apiManager;
	private SoundPlayerUtil soundPlayerUtil;

	/* 控件 */
	@Bind(R.id.btn_abort)
	ImageView btnAbort;
	@Bind(R.id.iv_invite)
	ImageView ivInvite;
	@Bind(R.id.iv_wenzi)
	ImageView ivWenzi;
	@Bind(R.id.ll_hold_to_speak)
	LinearLayout llHoldToSpeak;
	@Bind(R.id.rl_top_title)
	RelativeLayout rlTopTitle;
	@Bind(R.id.tv_top_hint)
	TextView tvTopHint;
	@Bind(R.id.tv_top_time)
	TextView tvTopTime;
	@Bind(R.id.tv_top_title)
	TextView tvTopTitle;

	/* 弹框们 */
	private GiftDialog giftDialog;
	private SpeakingDialog speakingDialog;
	private QiangDialog qiangDialog;
	private IdentityDialog identityDialog;
	private GodSkillDialog wolfSkillDialog;
	private VoteResultDialog wolfVoteDialog;
	private GodSkillDialog giveJinghuiSkillDialog;
	private GodSkillDialog guardSkillDialog;
	private GodSkillDialog prophetSkillDialog;
	private GodSkillDialog witchSkillDialog;
	private ResultDialog deadResultDialog;
	private SafeNightDialog safeNightDialog;
	private GodSkillDialog jingzhangOrderSkillDialog;
	private GodSkillDialog jingxuanSkillDialog;
	private JinghuiGoneDialog jinghuiGoneDialog;
	private GodSkillDialog hunterSkillDialog;
	private ResultDialog hunterResultDialog;
	private ResultDialog zibaoResultDialog;
	private ResultDialog jingzhangResultDialog;
	private ResultDialog yijiaoResultDialog;
	private VoteResultDialog jingxuanResultDialog;
	private GodSkillDialog voteDialog;
	private VoteResultDialog voteResultDialog;

}
