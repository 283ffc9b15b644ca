package cn.privevan.kllrs.http;

import java.util.List;
import java.util.Map;

import cn.privevan.kllrs.bean.AchievementBean;
import cn.privevan.kllrs.bean.ActivesBean;
import cn.privevan.kllrs.bean.BannerBean;
import cn.privevan.kllrs.bean.BaseResponse;
import cn.privevan.kllrs.bean.DailyTaskBean;
import cn.privevan.kllrs.bean.FriendinfoBean;
import cn.privevan.kllrs.bean.GiftBean;
import cn.privevan.kllrs.bean.GiftRecordBean;
import cn.privevan.kllrs.bean.HeartBean;
import cn.privevan.kllrs.bean.HistoryBattleBean;
import cn.privevan.kllrs.bean.PayPointBean;
import cn.privevan.kllrs.bean.PhotoBean;
import cn.privevan.kllrs.bean.PlayerBean;
import cn.privevan.kllrs.bean.PopularityGroupBean;
import cn.privevan.kllrs.bean.RankResultBean;
import cn.privevan.kllrs.bean.RankTopFiveBean;
import cn.privevan.kllrs.bean.ResultOkBean;
import cn.privevan.kllrs.bean.RoomBean;
import cn.privevan.kllrs.bean.RoomInfoBean;
import cn.privevan.kllrs.bean.RoomRateBean;
import cn.privevan.kllrs.bean.STSTokenBean;
import cn.privevan.kllrs.bean.ServerBean;
import cn.privevan.kllrs.bean.UserInfo;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The game server's API. Bodies are JSON built by the callers; every reply comes in the
 * BaseResponse envelope.
 */
public interface ApiManager {

    // ---- 登录 ----

    /** {"open_id"}: the servers to log in to. */
    @POST("server/list")
    Observable<BaseResponse<List<ServerBean>>> getServerList(@Body RequestBody body);

    /** {"uid", "uname", "timestamp", "sign", "server_id", "header"?, "sex"?, device fields}. */
    @POST("user/login")
    Observable<BaseResponse<UserInfo>> getIqiyiInfo(@Body RequestBody body);

    /** {"friendscount", "share_flag"?} */
    @POST("user/heart")
    Observable<BaseResponse<HeartBean>> heart(@Body RequestBody body);

    /** {"lx", "ly"} */
    @POST("user/location")
    Observable<BaseResponse<ResultOkBean>> syncLocation(@Body RequestBody body);

    /** {"events": [...]} */
    @POST("action/submit")
    Observable<BaseResponse<Object>> summitActionInfo(@Body RequestBody body);

    /**
     * Each Observable here is cold: nothing is sent until it is subscribed, and every new
     * subscription sends the request again.
     */
    @GET("oss/sts_token")
    Observable<BaseResponse<STSTokenBean>> getSTSToken();

    /**
     * Paths here have no leading slash, so Retrofit resolves them under BASE_URL's path. A leading
     * "/" would resolve from the host root and drop that path.
     */
    @POST("user/logout")
    Observable<BaseResponse<Map<String, String>>> loginOut();

    /** {"version", "min_version", "url"} of the latest app. */
    @GET("app/version")
    Observable<BaseResponse<Map<String, String>>> getVersion();

    /** {"guide"}: the new-player guide step reached. */
    @POST("user/guide")
    Observable<BaseResponse<ResultOkBean>> updateGuide(@Body RequestBody body);

    // ---- 房间 ----

    @FormUrlEncoded
    @POST("room/create")
    Observable<BaseResponse<RoomBean>> createRoom(@Field("type") int type, @Field("password") String password);

    @FormUrlEncoded
    @POST("room/join")
    Observable<BaseResponse<RoomBean>> joinRoomById(@Field("room_id") String roomId);

    /** Starts matching into a room of the type; the reply gives the poll delay for checkNewRoom. */
    @FormUrlEncoded
    @POST("room/match")
    Observable<BaseResponse<RoomRateBean>> joinRoomDirectlty(@Field("type") int type);

    /** The matched room; 2007 while still matching, 2008 when matching failed. */
    @GET("room/match/check")
    Observable<BaseResponse<RoomBean>> checkNewRoom();

    /** seq is the seq of the room data the caller holds (0 for none); full is always "1". */
    @GET("battle/{battle_id}")
    Observable<BaseResponse<RoomInfoBean>> getRoomInfo(@Path("battle_id") String battleId, @Query("seq") String seq,
                                                      @Query("full") String full);

    /** body: a Payload, {"type", "params": {...}} */
    @POST("battle/{battle_id}/perform")
    Observable<BaseResponse<RoomInfoBean>> doPerform(@Path("battle_id") String battleId, @Body RequestBody body);

    /**
     * For every method here, an HTTP status outside 2xx arrives through onError as an
     * HttpException, before any BaseResponse is parsed.
     */
    @FormUrlEncoded
    @POST("room/leave")
    Observable<BaseResponse<RoomBean>> leaveRoom(@Field("room_id") String roomId);

    /**
     * Both ids are strings sent as form fields. A null one is left out of the form rather than
     * sent as empty.
     */
    @FormUrlEncoded
    @POST("room/kick")
    Observable<BaseResponse<RoomBean>> kickPlayer(@Field("room_id") String roomId, @Field("player_id") String playerId);

    /** {"user_id", "target_id", "content"} */
    @POST("user/report")
    Observable<BaseResponse<String>> report(@Body RequestBody body);

    // ---- 礼物 ----

    /** {"gift_id", "count", "user_id"}: the reply holds the receiver's "caifu" and "renqi". */
    @POST("gift/send")
    Observable<BaseResponse<Map<String, Integer>>> sendGift(@Body RequestBody body);

    /**
     * A GET with no parameters. The whole list comes in one reply, with no page field, unlike
     * gift/records.
     */
    @GET("gift/list")
    Observable<BaseResponse<List<GiftBean>>> getGiftList();

    /** {"uid", "page"} */
    @POST("gift/records")
    Observable<BaseResponse<List<GiftRecordBean>>> getGiftRecordList(@Body RequestBody body);

    /** {"count"}: diamonds to gold; the reply holds the new "gold" and "diamond". */
    @POST("user/exchange")
    Observable<BaseResponse<Map<String, Integer>>> exchange(@Body RequestBody body);

    // ---- 活动 ----

    /** {"nth"} */
    @POST("active/sign")
    Observable<BaseResponse<Map<String, Integer>>> sign(@Body RequestBody body);

    /** Claims a daily task's prize; the reply is the whole task list. */
    @FormUrlEncoded
    @POST("task/finish")
    Observable<BaseResponse<List<DailyTaskBean>>> finishTask(@Field("task_id") int taskId);

    /**
     * Gson parses the reply's data into the declared type. Data of another shape fails the whole
     * call with a parse error, not with a non-zero code.
     */
    @GET("active/list")
    Observable<BaseResponse<List<ActivesBean>>> getActives();

    /** Takes an activity's prize; the reply is its prize code (the same code on a later call). */
    @FormUrlEncoded
    @POST("active/prize")
    Observable<BaseResponse<String>> receiveActivePrize(@Field("active_id") int activeId);

    /** {"code"}: the reply holds the "gold" given. */
    @POST("active/redeem")
    Observable<BaseResponse<Map<String, Integer>>> redeemCode(@Body RequestBody body);

    /** The recharge options. */
    @GET("pay/points")
    Observable<BaseResponse<List<PayPointBean>>> getPayPoints();

    /** On the resource host. */
    @GET("mix/banner/index.json")
    Observable<BaseResponse<List<BannerBean>>> getIndexBanner();

    // ---- 排行 ----

    @GET("rank/top_five")
    Observable<BaseResponse<RankTopFiveBean>> getTopFiveRank();

    /** {"type", "page", "count", "friends"?}: type 0-2 all users, 3-5 the same among friends. */
    @POST("rank/list")
    Observable<BaseResponse<RankResultBean>> getRankList(@Body RequestBody body);

    // ---- 用户 ----

    @GET("user/popularity_group")
    Observable<BaseResponse<List<PopularityGroupBean>>> getPopularityGroup(@Query("user_id") String userId);

    @GET("user/info")
    Observable<BaseResponse<UserInfo>> getUserInfo(@Query("user_id") String userId);

    /** {"user_id"} */
    @POST("album/list")
    Observable<BaseResponse<List<PhotoBean>>> getAlbums(@Body RequestBody body);

    /** {"photos": [urls]} */
    @POST("album/update")
    Observable<BaseResponse<String>> updateAlbums(@Body RequestBody body);

    /** {"id"}: removes one photo from the user's own album. */
    @POST("album/delete")
    Observable<BaseResponse<String>> deleteAlbum(@Body RequestBody body);

    /** Any of {"declaration", "accept_friend_request", "accept_stranger_message", "accept_location", "nickname"}. */
    @POST("user/settings")
    Observable<BaseResponse<String>> updateSettings(@Body RequestBody body);

    /** sex: 0 all, 1 male, 2 female. */
    @GET("user/nearby")
    Observable<BaseResponse<List<UserInfo>>> getNearBy(@Query("sex") int sex, @Query("lx") double lx, @Query("ly") double ly);

    /** {"friend_ids": [...]}: the reply is keyed by the same ids. */
    @POST("user/online_info")
    Observable<BaseResponse<Map<String, FriendinfoBean>>> getOnlineInfo(@Body RequestBody body);

    @POST("achievement/list")
    Observable<BaseResponse<List<AchievementBean>>> getAchievementList(@Body RequestBody body);

    /** {"id"} */
    @POST("achievement/wear")
    Observable<BaseResponse<String>> wearAchievement(@Body RequestBody body);

    /** {"page"} */
    @POST("battle/history")
    Observable<BaseResponse<List<HistoryBattleBean>>> getHistoryBattleList(@Body RequestBody body);

    /** The seats of a finished game, in seat order; replayId is a HistoryBattleBean's replay_id. */
    @GET("replay/info")
    Observable<BaseResponse<List<PlayerBean>>> getReplayInformation(@Query("replay_id") String replayId);

    /** On the resource host. */
    @GET("mix/declaration/list.json")
    Observable<BaseResponse<List<String>>> getDeclarationList();

    /** {"content", "phone_or_qq", "type", "picture"} */
    @POST("feedback")
    Observable<BaseResponse<String>> feedback(@Body RequestBody body);
}
