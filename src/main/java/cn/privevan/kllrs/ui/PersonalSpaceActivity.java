/*
 * Shows one user's profile page: profile fields, level, fortune and popularity totals, a photo
 * strip, a paged gift-record list and up to five ranking entries. onCreate builds the screen for
 * the user id taken from the launching Intent. Each onResume refetches the user info and the
 * ranking; the user-info result rebuilds the gift dialog, fills the fields, reloads the photos and
 * requests a gift-record page. The relationship buttons follow a type (own page, friend,
 * blacklisted or other) worked out from the IM friend list and blacklist. Picked images are
 * uploaded to OSS with credentials fetched from the app's API, and their URLs are then saved to
 * the album.
 */
package cn.privevan.kllrs.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.GiftRecordAdapter;
import cn.privevan.kllrs.adapter.SpacePhotoAdapter;
import cn.privevan.kllrs.bean.BaseResponse;
import cn.privevan.kllrs.bean.GiftBean;
import cn.privevan.kllrs.bean.GiftRecordBean;
import cn.privevan.kllrs.bean.PhotoBean;
import cn.privevan.kllrs.bean.PopularityGroupBean;
import cn.privevan.kllrs.bean.STSTokenBean;
import cn.privevan.kllrs.bean.UserInfo;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.GameResultUtil;
import cn.privevan.kllrs.utils.LogUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.GiftDialog;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.RoundImgView;
import cn.privevan.kllrs.view.SettingsPopupWindow;
import cn.privevan.kllrs.view.loadingview.LoadingDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMDelFriendType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个人空间页面
 */
public class PersonalSpaceActivity extends BaseActivity{

    /**
     * Filled by the generated binder when ButterKnife.bind runs in onCreate; none of these views
     * can be used before that call.
     */
    @Bind(R.id.iv_avatar)                   RoundImgView ivAvatar;
    @Bind(R.id.tv_grade)                    TextView tvGrade;
    @Bind(R.id.tv_nick)                     TextView tvNick;
    @Bind(R.id.tv_female_age)               TextView tvFemaleAge;
    @Bind(R.id.rl_female)                   RelativeLayout rlFemale;
    @Bind(R.id.tv_male_age)                 TextView tvMaleAge;
    @Bind(R.id.rl_male)                     RelativeLayout rlMale;
    @Bind(R.id.tv_location)                 TextView tvLocation;
    @Bind(R.id.tv_declaration)              TextView tvDeclaration;
    @Bind(R.id.tv_photos_num)               TextView tvPhotosNum;
    @Bind(R.id.rv_photos)                   RecyclerView rvPhotos;
    @Bind(R.id.iv_back)                     ImageView ivBack;
    @Bind(R.id.iv_gift)                     ImageView ivGift;
    @Bind(R.id.iv_more)                     ImageView ivMore;
    @Bind(R.id.iv_send_msg)                 ImageView ivSendMsg;
    @Bind(R.id.iv_add_friend)               ImageView ivAddFriend;
    @Bind(R.id.iv_remove_black)             ImageView ivRemoveBlack;
    @Bind(R.id.giftrecord)                  RecyclerView giftrecord;
    @Bind(R.id.tv_renqi_month)              TextView tvRenqiMonth;
    @Bind(R.id.tv_renqi_sum)                TextView tvRenqiSum;
    @Bind(R.id.tv_caifu_month)              TextView tvCaifuMonth;
    @Bind(R.id.tv_caifu_sum)                TextView tvCaifuSum;

    /**
     * Five ranking slots that setPopularityGroupUI fills from list positions 0 to 4. Tapping an
     * avatar opens that entry's own page.
     */
    @Bind(R.id.iv_first)       RoundImgView ivFirst;
    @Bind(R.id.iv_second)       RoundImgView ivSecond;
    @Bind(R.id.iv_third)       RoundImgView ivThird;
    @Bind(R.id.iv_four)       RoundImgView ivFour;
    @Bind(R.id.iv_five)       RoundImgView ivFive;
    @Bind(R.id.tv_renqi_first)           TextView tvRenqiFirst;
    @Bind(R.id.tv_renqi_second)           TextView tvRenqiSecond;
    @Bind(R.id.tv_renqi_third)           TextView tvRenqiThird;
    @Bind(R.id.tv_renqi_four)           TextView tvRenqiFour;
    @Bind(R.id.tv_renqi_five)           TextView tvRenqiFive;

    @Bind(R.id.tv_nickname1)        TextView tvNickname1;
    @Bind(R.id.tv_nickname2)        TextView tvNickname2;
    @Bind(R.id.tv_nickname3)        TextView tvNickname3;
    @Bind(R.id.tv_nickname4)        TextView tvNickname4;
    @Bind(R.id.tv_nickname5)        TextView tvNickname5;


    /**
     * Formats only the year, so setData can subtract the birth year from the current year as plain
     * numbers.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy");
    /**
     * Marker added to a batch's result list for each successful upload. The success count compares
     * entries with ==, which matches because each entry added is this same object.
     */
    private static final Integer SUCCESS = 1;
    private OSS oss;
    /**
     * Rebuilt for each image in a batch as userId/userId_index_millis.jpg. The upload request
     * stores it under the albums folder.
     */
    private String objectKey;
    private GameResultUtil gameResultUtil;
    private String userId = "";
    /**
     * Built in initView by prefixing userId. It is the identifier passed to the IM friendship
     * calls and used as the chat peer.
     */
    private String userTimId = "";
    private boolean isMe = false;
    private ApiManager apiManager;
    /**
     * The profile being shown, set by each getUserInfo result. The gift dialog, setData,
     * getGiftRecord and the avatar click all read it, so they depend on a first result having
     * arrived.
     */
    private UserInfo spaceUserInfo;
    private SpacePhotoAdapter photoAdapter;
    private LinearLayoutManager photoLayoutManager;
    /**
     * Backing list of the photo adapter; getPhotos replaces its contents.
     */
    private List<PhotoBean> photoList = new ArrayList<>();
    /**
     * Images picked but not yet uploaded. The list is cleared when a batch ends, whether it
     * succeeded or failed.
     */
    private List<MediaBean> selectedList = new ArrayList<>();
    private PutObjectRequest ossPut;
    private LoadingDialog loadingDialogUpLoad;
    /**
     * The photos kept by the last getPhotos. Its size limits how many more images may be picked,
     * so the total stays at 10.
     */
    private List<PhotoBean> result = new ArrayList<>();
    /**
     * URLs of the current batch's successful uploads, in the order the uploads finished. They are
     * sent to the album API as one list.
     */
    private List<String> resultUrl = new ArrayList<>();
    private GiftDialog giftDialog;
    /**
     * Starts as TYPE_NORMAL. initView sets it to TYPE_ME for one's own page; for anyone else
     * checkAllFinished decides it.
     */
    private int type = TYPE_NORMAL;
    public static final int TYPE_ME = 0;
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_BLACK = 2;
    public static final int TYPE_NORMAL = 3;
    private List<String> friendList = new ArrayList<>();
    private List<String> blackList = new ArrayList<>();
    /**
     * Each flag is set when its list has loaded, and checkAllFinished acts only once both are
     * true. Neither is ever set back to false.
     */
    private boolean getFriendListFinish = false;
    private boolean getBlackListFinish = false;
    private SettingsPopupWindow popupWindow;
    private View rootView;
    /**
     * Set once the IM call accepts a friend request. After that, taps on the add button only show
     * a warning for as long as this activity lives.
     */
    private boolean isAddFriend = false;
    /**
     * The last token fetched by the credential provider. It becomes null after a response with a
     * non-zero code.
     */
    private OSSFederationToken ossFederationToken;
    /**
     * Marker added to a batch's result list for each failed upload.
     */
    private static final Integer UN_FINISH = 0;
    private LinearLayoutManager giftRecordLayoutManager;
    private GiftRecordAdapter giftRecordAdapter;
    /**
     * The next gift-record page to request, starting at 1. It grows only when a page comes back
     * non-empty, and a successful gift resets it to 1.
     */
    int page = 1;
    List<GiftRecordBean> giftRecordBeanList = new ArrayList<>();
    List<PopularityGroupBean> popularityGroupBeen = new ArrayList<>();
    /**
     * Updated on every scroll of the gift list and read when scrolling stops, to decide whether
     * the end of the list was reached.
     */
    private int lastVisibleItemPosition;
    /**
     * True while a gift-record page is requested, so that scrolling to the end again does not ask
     * for the same page twice.
     */
    private boolean giftRecordLoading = false;

    /**
     * The order matters here. Views must be bound before initView touches them, and initView
     * creates apiManager, which the credential provider needs when the OSS client later asks for a
     * token.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transparentStatusBar();
        setContentView(R.layout.activity_personal_space);
        ButterKnife.bind(this);
        gameResultUtil = new GameResultUtil();
        initView();
        MobclickAgent.onEvent(PersonalSpaceActivity.this, BuriedPointUtil.空间);
        initOssClient();
    }

    /**
     * Builds the OSS client with a provider whose getFederationToken asks the app's API for STS
     * credentials each time the SDK calls it. It stores the credentials in ossFederationToken and
     * returns that field. The subscription uses the immediate scheduler, so it starts on the
     * thread the SDK called from.
     */
    public void initOssClient(){
        OSSCredentialProvider ossCredentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                apiManager.getSTSToken().subscribeOn(Schedulers.immediate())
                        .subscribe(new Action1<BaseResponse<STSTokenBean>>() {
                    @Override
                    public void call(BaseResponse<STSTokenBean> response) {
                        LogUtil.e("这里是网络获取");
                        // A non-zero result code clears the token, so the SDK gets null for this
                        // request.
                        if (response.getResult().getCode() != 0) {
                            ossFederationToken = null;
                        } else {
                            ossFederationToken = new OSSFederationToken(response.getResult().getData().getAccess_key_id(),
                                    response.getResult().getData().getAccess_key_secret(),
                                    response.getResult().getData().getSecurity_token(),
                                    response.getResult().getData().getExpiration());

                        }
                    }
                });
                LogUtil.e("这里是token 返回");
                return ossFederationToken;
            }
        };
        oss = new OSSClient(this, "https://oss-cn-hangzhou.aliyuncs.com", ossCredentialProvider);
    }

    /**
     * Creates a new GiftDialog on every user-info result, replacing the previous one, and wires
     * its callbacks to the user shown on this page.
     */
    public void initGiftBoard() {
        giftDialog = new GiftDialog(this, 0);
        giftDialog.exChangeOnsuccessCallBack = new GiftDialog.ExChangeOnsuccessCallBack() {
            @Override
            public void exChangeOnsuccessCallBack() {
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {
                    }
                });
            }
        };
        // Only the out-of-game path does anything: it sends the gift to spaceUserInfo's id and
        // nickname. The in-game variant is empty on this page.
        giftDialog.sendGiftOnClickListener = new GiftDialog.SendGiftOnClickListener() {
            @Override
            public void sendGiftInGame(GiftBean giftBean, int giftCount, int playerPosition) {

            }

            @Override
            public void sendGiftOutGame(GiftBean giftBean, int giftCount) {
                giftDialog.sendGift(spaceUserInfo.getNickname(), spaceUserInfo.getUser_id(), giftCount, giftBean);
            }
        };
        giftDialog.sendGiftOnSuccessCallBack = new GiftDialog.SendGiftOnSuccessCallBack() {
            @Override
            public void sendGiftOnSuccess(String nickName, String userId, int giftCount, GiftBean giftBean, int global_fortune, int global_fame) {
                refreshUserInfo(new OnUpdateUserListener() {
                    @Override
                    public void onUpdate() {

                    }
                });
                // After a gift the record list is rebuilt from page 1. Resetting page and clearing
                // the list before getGiftRecord keeps the old pages and the new one from mixing.
                page = 1;
                giftRecordBeanList.clear();
                getGiftRecord();
                ShowToast.shortTime("赠送成功", MyToast.ToastType.SUCCESS);
                giftDialog.dismiss();
            }
        };
    }

    @Override
    public boolean isOPenStatusBarStyle() {
        return false;
    }

    public void initView() {
        // Inflated only to serve as the parent view that showAtLocation needs when the settings
        // popup opens.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_personal_settings,null);
        // 初始化popupWindow
        popupWindow = new SettingsPopupWindow(PersonalSpaceActivity.this, new String[]{"删除好友", "加入黑名单"});
        // The popup's upper item removes the friend on both sides, and the lower item blacklists
        // the user. Either success reruns getUserType so the buttons follow the new relation.
        popupWindow.setOnClickListener(new SettingsPopupWindow.OnClickListener() {
            @Override
            public void onUpClick() {
                List<TIMAddFriendRequest> reqList = new ArrayList<>();
                TIMAddFriendRequest req = new TIMAddFriendRequest();
                req.setIdentifier(userTimId);
                reqList.add(req);
                TIMFriendshipManager.getInstance().delFriend(TIMDelFriendType.TIM_FRIEND_DEL_BOTH, reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int i, String s) {
                        ShowToast.shortTime("删除好友出错", MyToast.ToastType.ERROR);
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> timFriendResults) {
                        ShowToast.shortTime("删除好友成功", MyToast.ToastType.SUCCESS);
                        getUserType();
                    }
                });
                popupWindow.dismiss();
            }

            @Override
            public void onDownClick() {
                List<String> tmp = new ArrayList<>();
                tmp.add(userTimId);
                TIMFriendshipManager.getInstance().addBlackList(tmp, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int i, String s) {
                        ShowToast.shortTime("加入黑名单失败", MyToast.ToastType.ERROR);
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> timFriendResults) {
                        ShowToast.shortTime("加入黑名单成功", MyToast.ToastType.SUCCESS);
                        getUserType();
                    }
                });
                popupWindow.dismiss();
            }
        });
        // Undoes the dimming applied when the popup opens.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // Loads the font from assets each time initView runs and applies it to the level text
        // only.
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/HYQuHeiW.ttf");
        tvGrade.setTypeface(fontFace);
        loadingDialogUpLoad = new LoadingDialog(this, "上传中,请稍等");
        // apiManager is created here, and every later request in this class goes through it.
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();
        userId = getIntent().getStringExtra("userId");
        userTimId = "tls_" + userId;
        // userInfo is inherited. When its id matches the requested id, the page is one's own: the
        // menu is hidden and the type is set to TYPE_ME before the type check below.
        if (userInfo.getUser_id().equals(userId)) {
            isMe = true;
            ivMore.setVisibility(View.GONE);
            type = TYPE_ME;
        } else {
            isMe = false;
        }
        photoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photoAdapter = new SpacePhotoAdapter(this, photoList, isMe);
        rvPhotos.setLayoutManager(photoLayoutManager);
        rvPhotos.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new SpacePhotoAdapter.OnItemClickListener() {
            @Override
            public void onUpdate() {
                MobclickAgent.onEvent(PersonalSpaceActivity.this, BuriedPointUtil.空间添加照片);
                // The picker allows 10 minus the number of photos kept. With 3 photos shown, up to
                // 7 more can be picked.
                RxGalleryFinal.with(PersonalSpaceActivity.this)
                        .image()
                        .multiple()
                        .maxSize(10-result.size())
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(new RxBusResultSubscriber<ImageMultipleResultEvent>() {
                            @Override
                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                // Selections accumulate in selectedList. upLoadImage uploads all
                                // of them, and the list is cleared once every upload has
                                // finished.
                                selectedList.addAll(imageMultipleResultEvent.getResult());
                                upLoadImage();
                            }
                        }).openGallery();
            }

            @Override
            public void onLargeImage(int position) {
                // Passes every photo's URL and id in list order, plus the tapped position, so the
                // large-image screen can page through all of them.
                List<String> urls = new ArrayList<>();
                List<Integer> ids = new ArrayList<>();
                for (PhotoBean item : photoList) {
                    urls.add(item.getPicture_url());
                    ids.add(item.getId());
                }
                Intent intent = new Intent(PersonalSpaceActivity.this, ImageLargeActivity.class);
                intent.putStringArrayListExtra("urls", (ArrayList<String>) urls);
                intent.putIntegerArrayListExtra("ids", (ArrayList<Integer>) ids);
                intent.putExtra("userId", userId);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        // One's own page needs no IM lookup. For other users the buttons wait until both lists
        // have loaded.
        if (type != TYPE_ME) {
            getUserType();
        } else {
            parseType();
        }

        giftrecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page only when the list holds items, no request is running,
                // scrolling has stopped and the last item is visible. For example, with 20
                // records, row index 19 must be visible.
                if (giftRecordBeanList.size()>0&& !giftRecordLoading && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= giftRecordBeanList.size() - 1) {
                    getGiftRecord();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // giftRecordLayoutManager is created in getUserInfo's result, so this relies on
                // the list having been set up there.
                lastVisibleItemPosition = giftRecordLayoutManager.findLastVisibleItemPosition();
            }
        });

        // The gift button is hidden on one's own page, so gifts can only be sent to other users.
        if (isMe){
            ivGift.setVisibility(View.GONE);
        }else {
            ivGift.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the friend-list and blacklist requests side by side. Each success replaces its list,
     * sets its flag and calls checkAllFinished. An error only shows a toast and leaves the flag as
     * it was.
     */
    public void getUserType() {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                ShowToast.shortTime("获取好友列表出错", MyToast.ToastType.ERROR);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // Cleared first, so identifiers from an earlier call do not remain.
                friendList.clear();
                for (TIMUserProfile userProfile : timUserProfiles) {
                    friendList.add(userProfile.getIdentifier());
                }
                getFriendListFinish = true;
                checkAllFinished();
            }
        });
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int i, String s) {
                ShowToast.shortTime("获取黑名单列表出错", MyToast.ToastType.ERROR);
            }

            @Override
            public void onSuccess(List<String> list) {
                blackList.clear();
                blackList.addAll(list);
                getBlackListFinish = true;
                checkAllFinished();
            }
        });
    }

    /**
     * Friendship is checked first, so an id found in both lists counts as a friend. Because the
     * flags stay true after the first round, on later refreshes each response re-evaluates as soon
     * as it arrives, using the other list as it was last loaded.
     */
    public void checkAllFinished() {
        if (getBlackListFinish && getFriendListFinish) {
            if (friendList.contains(userTimId)) {
                type = TYPE_FRIEND;
            } else if (blackList.contains(userTimId)) {
                type = TYPE_BLACK;
            } else {
                type = TYPE_NORMAL;
            }
            parseType();
        }
    }

    /**
     * Sets the add-friend, remove-blacklist, send-message and more buttons. One's own page shows
     * none of them; a friend gets message and more; a blacklisted user gets only remove-blacklist;
     * anyone else gets only add-friend.
     */
    public void parseType() {
        switch (type) {
            case TYPE_ME:
                ivAddFriend.setVisibility(View.GONE);
                ivRemoveBlack.setVisibility(View.GONE);
                ivSendMsg.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
                break;
            case TYPE_FRIEND:
                ivAddFriend.setVisibility(View.GONE);
                ivRemoveBlack.setVisibility(View.GONE);
                ivSendMsg.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.VISIBLE);
                break;
            case TYPE_BLACK:
                ivAddFriend.setVisibility(View.GONE);
                ivRemoveBlack.setVisibility(View.VISIBLE);
                ivSendMsg.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
                break;
            case TYPE_NORMAL:
                ivAddFriend.setVisibility(View.VISIBLE);
                ivRemoveBlack.setVisibility(View.GONE);
                ivSendMsg.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the page is first shown and again after returning from any screen it opened, so
     * the profile, ranking and gift records refresh each time the page comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
        getPopularityGroup();
    }

    public void getPopularityGroup() {
        // The result replaces the ranking list, and setPopularityGroupUI shows up to its first
        // five entries.
        new ResponseProcess<List<PopularityGroupBean>>(this, true) {
            @Override
            public void onResult(List<PopularityGroupBean> groups) {
                popularityGroupBeen = groups;
                System.out.println(popularityGroupBeen.toString() + "aaa");
                setPopularityGroupUI();
            }
        }.processResult(apiManager.getPopularityGroup(userId));
    }

    public void getUserInfo() {
        // Each result rebuilds the gift dialog and a new gift-record adapter over the same
        // giftRecordBeanList, then asks for the page held in page. Neither that list nor page is
        // reset here, so a later resume appends the following page after the records already
        // shown.
        new ResponseProcess<UserInfo>(PersonalSpaceActivity.this, true) {
            @Override
            public void onResult(UserInfo user) {
                spaceUserInfo = user;
                initGiftBoard();
                setData();
                // A new layout manager is created on each result, and the scroll listener reads
                // whichever one is current.
                giftRecordLayoutManager = new LinearLayoutManager(PersonalSpaceActivity.this, LinearLayoutManager.VERTICAL, false);
                giftRecordAdapter = new GiftRecordAdapter(PersonalSpaceActivity.this, giftRecordBeanList, spaceUserInfo.getNickname());
                giftrecord.setLayoutManager(giftRecordLayoutManager);
                giftrecord.setAdapter(giftRecordAdapter);
                getGiftRecord();
            }
        }.processResult(apiManager.getUserInfo(userId));
    }

    /**
     * Fills the header views from spaceUserInfo and then reloads the photos, so it must run after
     * spaceUserInfo is set.
     */
    public void setData() {
        // The age is derived from the first four characters of the birthday, so the birthday must
        // start with a four-digit year. With no birthday the age stays empty.
        Glide.with(PersonalSpaceActivity.this).load(spaceUserInfo.getHeader()).centerCrop().into(ivAvatar);
        tvNick.setText(spaceUserInfo.getNickname());
        // Any sex value other than the exact female string takes the male branch, including null.
        if ("女".equals(spaceUserInfo.getSex())) {
            rlFemale.setVisibility(View.VISIBLE);
            rlMale.setVisibility(View.GONE);
            // Only the years are compared, so month and day are ignored. A birthday whose year is
            // ten less than the current year shows 10.
            long nowTime= Long.parseLong(sdf.format(new Date()));
            if (spaceUserInfo.getBirthday() != null && !"".equals(spaceUserInfo.getBirthday())) {
                tvFemaleAge.setText(""+ (nowTime-Integer.parseInt(spaceUserInfo.getBirthday().substring(0,4))));
            }
        } else {
            rlMale.setVisibility(View.VISIBLE);
            rlFemale.setVisibility(View.GONE);
            long nowTime= Long.parseLong(sdf.format(new Date()));
            if (spaceUserInfo.getBirthday() != null && !"".equals(spaceUserInfo.getBirthday())) {
                tvMaleAge.setText(""+ (nowTime-Integer.parseInt(spaceUserInfo.getBirthday().substring(0,4))));
            }
        }
        // A null city leaves the text as it was, either from the layout or from an earlier call.
        if (spaceUserInfo.getCity() != null) {
            tvLocation.setText(spaceUserInfo.getCity());
        }
        if (spaceUserInfo.getDeclaration() != null && !"".equals(spaceUserInfo.getDeclaration())) {
            tvDeclaration.setText(spaceUserInfo.getDeclaration());
        } else {
            tvDeclaration.setText("这个人没有留下交友宣言");
        }
        tvGrade.setText(spaceUserInfo.getLevel() + "级" + gameResultUtil.getUserLevelnameByLevel(spaceUserInfo.getLevel()));
        // Resets the count to 0/10. getPhotos overwrites it when at least one photo passes the
        // filter.
        tvPhotosNum.setText("0/10");
        tvCaifuMonth.setText(spaceUserInfo.getCaifu_month() + "");
        tvCaifuSum.setText(spaceUserInfo.getCaifu() + "");
        tvRenqiMonth.setText(spaceUserInfo.getRenqi_month() + "");
        tvRenqiSum.setText(spaceUserInfo.getRenqi() + "");
        // The photos are reloaded every time the profile is filled in.
        getPhotos();
    }

    /**
     * Posts the user id as JSON and keeps only the photos that pass filterPhotos.
     */
    public void getPhotos() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        new ResponseProcess<List<PhotoBean>>(PersonalSpaceActivity.this, true) {
            @Override
            public void onResult(List<PhotoBean> photoBeen) {
                result.clear();
                // filterPhotos runs twice on the same response: once to test whether any photo is
                // kept and once to collect the kept photos.
                if (filterPhotos(photoBeen).size() > 0) {
                    for (PhotoBean item : filterPhotos(photoBeen)) {
                        // Each kept photo gets a small_url with an OSS processing parameter that
                        // resizes it to 200 pixels wide, for the strip.
                        item.setSmall_url(item.getPicture_url()+"?x-oss-process=image/resize,w_200");
                        result.add(item);
                    }
                    photoList.clear();
                    photoList.addAll(result);
                    photoAdapter.notifyDataSetChanged();
                    tvPhotosNum.setText(result.size() + "/10");
                }else {
                    // With no kept photos the list is emptied and the adapter set again to redraw
                    // the strip. The count keeps the 0/10 that setData wrote.
                    photoList.clear();
                    rvPhotos.setAdapter(photoAdapter);
                }
            }
        }.processResult(apiManager.getAlbums(requestBody));
    }


    /**
     * Uploads every selected image to OSS, then sends the full set of new URLs to the album API in
     * one call. The loading dialog is dismissed after that call returns, or once every upload has
     * finished and one of them failed.
     */
    public void upLoadImage() {
        // resultUrl is cleared here, but selectedList holds everything picked since the last
        // finished batch, and all of it is uploaded.
        loadingDialogUpLoad.show();
        resultUrl.clear();
        // Records one SUCCESS or UN_FINISH entry per finished upload.
        final List<Integer> uploadResults = new ArrayList<>();
        for (int i=0; i < selectedList.size(); i++) {
            // The index and the current time keep keys apart within a batch and between batches;
            // for example, the third image of a batch gets index 2.
            objectKey = userInfo.getUser_id() + "/" + userInfo.getUser_id() + "_" + i + "_" + System.currentTimeMillis() + ".jpg";
            ossPut = new PutObjectRequest("lrs-resource", "albums/" + objectKey, selectedList.get(i).getOriginalPath());
            oss.asyncPutObject(ossPut, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    // The public URL is built from the object key, so it points at the file just
                    // stored.
                    String url = "https://photos.alpha.example/" + putObjectRequest.getObjectKey();
                    int succNum = 0;
                    int finished;
                    // The callbacks of one batch may run at once on several threads: each adds and
                    // counts under the batch's lock, so only the last one sees the batch finished.
                    synchronized (uploadResults) {
                        resultUrl.add(url);
                        uploadResults.add(SUCCESS);
                        for (Integer item : uploadResults) {
                            if (item == SUCCESS) {
                                succNum++;
                            }
                        }
                        finished = uploadResults.size();
                    }
                    // The batch counts as fully successful only when the success count reaches the
                    // selection size. With 3 images, the third success sends the album update.
                    if (succNum == selectedList.size()) {
                        // The album request and the clearing of the selection run on the UI
                        // thread, not on the thread that delivered the OSS callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The selection is cleared before the album request, so the next
                                // pick starts a new batch.
                                selectedList.clear();
                                Map<String, Object> params = new HashMap<>();
                                params.put("photos", resultUrl);
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
                                new ResponseProcess<String>(PersonalSpaceActivity.this, true) {
                                    @Override
                                    public void onResult(String s) {
                                        if (loadingDialogUpLoad.isShowing()) {
                                            loadingDialogUpLoad.dismiss();
                                        }
                                        // Once the album is saved, the photo strip reloads from
                                        // the server, which also updates the count.
                                        getPhotos();
                                    }
                                }.processResult(apiManager.updateAlbums(requestBody));
                            }
                        });
                    } else if (finished == selectedList.size()) {
                        // Reached when the last upload to finish succeeded but an earlier one
                        // failed. With 3 images, 2 successes and 1 failure, finished is 3 and
                        // succNum is 2, so the batch ends as failed.
                        upLoadFailed();
                    }
                }
                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                    int finished;
                    synchronized (uploadResults) {
                        uploadResults.add(UN_FINISH);
                        finished = uploadResults.size();
                    }
                    // A failure ends the batch only if it is the last upload to finish; otherwise
                    // the last callback to finish ends it.
                    if (finished == selectedList.size()) {
                        upLoadFailed();
                    }
                }
            });
        }
    }

    /**
     * Ends a batch in which an upload failed: nothing is sent to the album, the selection is
     * dropped and the user is told.
     */
    private void upLoadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectedList.clear();
                if (loadingDialogUpLoad.isShowing()) {
                    loadingDialogUpLoad.dismiss();
                }
                ShowToast.shortTime("上传照片失败", MyToast.ToastType.ERROR);
            }
        });
    }

    /**
     * One handler serves all twelve clickable views and tells them apart by view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_avatar, R.id.iv_add_friend, R.id.iv_first, R.id.iv_second, R.id.iv_third, R.id.iv_four, R.id.iv_five, R.id.iv_send_msg, R.id.iv_remove_black, R.id.iv_gift, R.id.iv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_avatar:
                // The avatar opens the large-image screen with only the header URL and an empty
                // user id. The avater extra tells that screen whether this is one's own avatar.
                List<String> urls = new ArrayList<>();
                urls.add(spaceUserInfo.getHeader());
                Intent intent = new Intent(this, ImageLargeActivity.class);
                intent.putStringArrayListExtra("urls", (ArrayList<String>) urls);
                intent.putExtra("userId", "");
                intent.putExtra("position", 0);
                if (isMe){
                   intent.putExtra("avater",1);
                }else {
                    intent.putExtra("avater",0);
                }
                startActivity(intent);
                break;
            case R.id.iv_add_friend:
                // Once a request has gone out, further taps only show a warning.
                if (isAddFriend) {
                    ShowToast.shortTime("好友申请已发出，请勿重复点击", MyToast.ToastType.ERROR);
                    break;
                }
                List<TIMAddFriendRequest> reqList = new ArrayList<>();
                TIMAddFriendRequest req = new TIMAddFriendRequest();
                req.setAddrSource("");
                req.setAddWording("");
                req.setIdentifier(userTimId);
                reqList.add(req);
                TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int i, String s) {
                        ShowToast.shortTime("添加好友失败", MyToast.ToastType.ERROR);
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> timFriendResults) {
                        // Only the first result is read because the request list holds one entry.
                        // An already-friend status, or any status other than success or pending,
                        // leaves isAddFriend false.
                        if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND) {
                            ShowToast.shortTime("你们已经是好友了", MyToast.ToastType.ERROR);
                        } else if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC
                                || timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING) {
                            ShowToast.shortTime("添加好友成功，等待对方应答", MyToast.ToastType.SUCCESS);
                            isAddFriend = true;
                        }
                    }
                });
                break;
            case R.id.iv_first:
                // Each ranking avatar opens a new profile page for the entry at its position, 0
                // for the first through 4 for the fifth. The entry must exist in
                // popularityGroupBeen.
                Intent first = new Intent(PersonalSpaceActivity.this, PersonalSpaceActivity.class);
                first.putExtra("userId", popularityGroupBeen.get(0).getUser_id());
                startActivity(first);
                break;
            case R.id.iv_second:
                Intent second = new Intent(PersonalSpaceActivity.this, PersonalSpaceActivity.class);
                second.putExtra("userId", popularityGroupBeen.get(1).getUser_id());
                startActivity(second);
                break;
            case R.id.iv_third:
                Intent third = new Intent(PersonalSpaceActivity.this, PersonalSpaceActivity.class);
                third.putExtra("userId", popularityGroupBeen.get(2).getUser_id());
                startActivity(third);
                break;
            case R.id.iv_four:
                Intent four = new Intent(PersonalSpaceActivity.this, PersonalSpaceActivity.class);
                four.putExtra("userId", popularityGroupBeen.get(3).getUser_id());
                startActivity(four);
                break;
            case R.id.iv_five:
                Intent five = new Intent(PersonalSpaceActivity.this, PersonalSpaceActivity.class);
                five.putExtra("userId", popularityGroupBeen.get(4).getUser_id());
                startActivity(five);
                break;
            case R.id.iv_send_msg:
                Intent intentMsg = new Intent(this, ChatActivity.class);
                // The chat opens with the IM identifier, not the plain user id.
                intentMsg.putExtra("peer", userTimId);
                startActivity(intentMsg);
                break;
            case R.id.iv_remove_black:
                List<String> tmpList = new ArrayList<>();
                tmpList.add(userTimId);
                TIMFriendshipManager.getInstance().delBlackList(tmpList, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int i, String s) {
                        ShowToast.shortTime("解除黑名单失败", MyToast.ToastType.ERROR);
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> timFriendResults) {
                        // Only the single entry sent is checked. On success getUserType runs
                        // again, so the buttons switch from the blacklisted layout to the new
                        // type.
                        if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_DEL_BLACKLIST_FRIEND_STATUS_NOT_IN_BLACK_LIST) {
                            ShowToast.shortTime("该用户不在黑名单中", MyToast.ToastType.ERROR);
                        } else if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                            ShowToast.shortTime("解除黑名单成功", MyToast.ToastType.SUCCESS);
                            getUserType();
                        }
                    }
                });
                break;
            case R.id.iv_gift:
                // giftDialog is null until the first user-info result arrives, so a tap before
                // then does nothing.
                if (giftDialog != null){
                    giftDialog.show();
                }
                break;
            case R.id.iv_more:
                // Shows the settings popup at the bottom of the window and dims the window. The
                // dismiss listener set in initView restores full opacity.
                popupWindow.setAnimationStyle(R.style.SettingPopupWindow);
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                backgroundAlpha(0.6f);//设置屏幕透明度

                break;
            default:
                break;
        }
    }

    /**
     * Keeps a photo only if its URL contains one of four storage host names and one of the listed
     * image extensions, each matched as a substring anywhere in the URL. Extensions match only in
     * all-lowercase or all-uppercase form, so a URL with .Jpg is dropped. Null or empty input
     * returns an empty list.
     */
    public List<PhotoBean> filterPhotos(List<PhotoBean> photos) {
        List<PhotoBean> result = new ArrayList<>();
        if (photos == null || photos.size() == 0) {
            return result;
        }
        for (PhotoBean tmp : photos) {
            if (tmp.getPicture_url().contains("photos.beta.example") ||
                    tmp.getPicture_url().contains("photos.alpha.example") ||
                    tmp.getPicture_url().contains("lrs-resource.oss-cn-hangzhou.aliyuncs.com") ||
                    tmp.getPicture_url().contains("photos.gamma.example")) {
                if (tmp.getPicture_url().contains(".png") ||
                        tmp.getPicture_url().contains(".PNG") ||
                        tmp.getPicture_url().contains(".jpg") ||
                        tmp.getPicture_url().contains(".JPG") ||
                        tmp.getPicture_url().contains(".jpeg") ||
                        tmp.getPicture_url().contains(".JPEG") ||
                        tmp.getPicture_url().contains(".gif") ||
                        tmp.getPicture_url().contains(".GIF")) {
                    result.add(tmp);
                }
            }
        }
        return result;
    }

    /**
     * Sets the alpha of the whole activity window: 0.6 dims it behind the popup, and 1 restores
     * full opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Posts the shown user's id and the current page. giftRecordLoading is set before the request
     * and cleared on both result and error, which is what lets the scroll listener ask again.
     */
    public void getGiftRecord() {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", spaceUserInfo.getUser_id());
        params.put("page", page);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        giftRecordLoading = true;
        new ResponseProcess<List<GiftRecordBean>>(true) {
            @Override
            public void onResult(List<GiftRecordBean> giftRecordBeen) {
                giftRecordLoading = false;
                // A non-empty page is appended and moves page on by one. An empty page leaves page
                // unchanged, so scrolling to the end asks for the same page again.
                if (giftRecordBeen.size() > 0) {
                    giftRecordBeanList.addAll(giftRecordBeen);
                    page++;
                    giftRecordAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResultError(Throwable tr, int errCode) {
                // The error goes to the base handling before the flag is cleared.
                super.onResultError(tr, errCode);
                giftRecordLoading = false;

            }
        }.processResult(apiManager.getGiftRecordList(requestBody));
    }

    /**
     * Fills slot i from entry i for the first five entries. Entries past the fifth are ignored,
     * and a slot without an entry is left as it was, including any text from an earlier result.
     */
    private void setPopularityGroupUI() {

        if (popularityGroupBeen!=null&&popularityGroupBeen.size()>0){
            for (int i = 0 ;i < popularityGroupBeen.size();i++){
                if (i==0){
                    PopularityGroupBean popularityGroupBean = popularityGroupBeen.get(i);
                    // A slot's avatar and nickname are made visible only when an entry fills it.
                    ivFirst.setVisibility(View.VISIBLE);
                    tvNickname1.setVisibility(View.VISIBLE);
                    tvNickname1.setText(popularityGroupBean.getNickname());
                    tvRenqiFirst.setText(""+popularityGroupBean.getScore());
                    Glide.with(PersonalSpaceActivity.this).load(popularityGroupBean.getHeader()).centerCrop().into(ivFirst);
                }
                if (i==1){
                    PopularityGroupBean popularityGroupBean = popularityGroupBeen.get(i);
                    ivSecond.setVisibility(View.VISIBLE);
                    tvNickname2.setVisibility(View.VISIBLE);
                    tvNickname2.setText(popularityGroupBean.getNickname());
                    tvRenqiSecond.setText(""+popularityGroupBean.getScore());
                    Glide.with(PersonalSpaceActivity.this).load(popularityGroupBean.getHeader()).centerCrop().into(ivSecond);
                }
                if (i==2){
                    PopularityGroupBean popularityGroupBean = popularityGroupBeen.get(i);
                    ivThird.setVisibility(View.VISIBLE);
                    tvNickname3.setVisibility(View.VISIBLE);
                    tvNickname3.setText(popularityGroupBean.getNickname());
                    tvRenqiThird.setText(""+popularityGroupBean.getScore());
                    Glide.with(PersonalSpaceActivity.this).load(popularityGroupBean.getHeader()).centerCrop().into(ivThird);
                }
                if (i==3){
                    PopularityGroupBean popularityGroupBean = popularityGroupBeen.get(i);
                    ivFour.setVisibility(View.VISIBLE);
                    tvNickname4.setVisibility(View.VISIBLE);
                    tvNickname4.setText(popularityGroupBean.getNickname());
                    tvRenqiFour.setText(""+popularityGroupBean.getScore());
                    Glide.with(PersonalSpaceActivity.this).load(popularityGroupBean.getHeader()).centerCrop().into(ivFour);
                }
                if (i==4){
                    PopularityGroupBean popularityGroupBean = popularityGroupBeen.get(i);
                    ivFive.setVisibility(View.VISIBLE);
                    tvNickname5.setVisibility(View.VISIBLE);
                    tvNickname5.setText(popularityGroupBean.getNickname());
                    tvRenqiFive.setText(""+popularityGroupBean.getScore());
                    Glide.with(PersonalSpaceActivity.this).load(popularityGroupBean.getHeader()).centerCrop().into(ivFive);
                }

            }
        }
    }
}
