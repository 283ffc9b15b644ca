/*
 * Shows one nearby user at a time as a profile card and a map marker, and runs steps 6 to 9 of an
 * onboarding guide with three popups. onCreateView binds the views, starts loading the friend
 * list, builds the guide popups and asks the server for nearby users at the stored coordinates.
 * The fetched list goes to NearByDataAdapter, and through the Observer link update receives a
 * List<UserInfo> whose first entry is drawn by updateView and updateMap and then removed from
 * userInfoList. Search taps and the search guide call adapter.notifyDataChange, and an empty list
 * triggers a new fetch with the current sex filter. The MapView's lifecycle is forwarded from the
 * matching fragment callbacks, and guide progress is recorded through GuideHttp.
 */
package cn.privevan.kllrs.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.NearByDataAdapter;
import cn.privevan.kllrs.bean.UserInfo;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.ui.ChatActivity;
import cn.privevan.kllrs.ui.ImageLargeActivity;
import cn.privevan.kllrs.ui.MainActivity;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.DensityUtil;
import cn.privevan.kllrs.utils.GameResultUtil;
import cn.privevan.kllrs.utils.GuideHttp;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.SharedPreferenceUtil;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.GuidePopupwindow3;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.RoundImgView;
import cn.privevan.kllrs.view.loadingview.LoadingDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Implements Observer so that NearByDataAdapter can push lists of users to update; the link is
 * made in onCreateView and removed in onDestroyView.
 */
public class NearByFragment extends BaseFragment implements Observer {

    private View view;
    @Bind(R.id.iv_arrow)
    ImageView ivArrow;
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.tv_sex1)
    ImageView tvSex1;
    @Bind(R.id.tv_sex2)
    ImageView tvSex2;
    @Bind(R.id.tv_sex3)
    ImageView tvSex3;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.tv_grade)
    TextView tvGrade;
    @Bind(R.id.tv_renqi)
    TextView tvRenqi;
    @Bind(R.id.tv_caifu)
    TextView tvCaifu;
    @Bind(R.id.tv_zongjushu)
    TextView tvZongjushu;
    @Bind(R.id.tv_shegnlv)
    TextView tvShegnlv;
    @Bind(R.id.moshengren_chat)
    TextView moshengrenChat;
    @Bind(R.id.tv_male_age)
    TextView tvMaleAge;
    @Bind(R.id.tv_female_age)
    TextView tvFemaleAge;
    @Bind(R.id.tv_locate)
    TextView tvLocate;
    @Bind(R.id.rl_female)
    RelativeLayout rlFemale;
    @Bind(R.id.rl_male)
    RelativeLayout rlMale;
    @Bind(R.id.tv_declaration)
    TextView tvDeclaration;
    @Bind(R.id.iv_photos_cover)
    ImageView ivPhotosCover;
    @Bind(R.id.tv_photos_num)
    TextView tvPhotosNum;
    @Bind(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @Bind(R.id.tv_add_friend)
    TextView tvAddFriend;
    @Bind(R.id.iv_no_photo)
    ImageView ivNoPhoto;
    @Bind(R.id.noAcceptLocation)
    RelativeLayout noAcceptLocation;
    @Bind(R.id.noAcceptLocationText)
    TextView noAcceptLocationText;
    @Bind(R.id.iv_avatar)
    RoundImgView ivAvatar;
    private int type = 0; // 0 := 全部  1 := 男  2 := 女

    /**
     * These values are passed as the sex argument of apiManager.getNearBy and are stored in type.
     */
    public final static int TYPE_ALL = 0;
    public final static int TYPE_MALE = 1;
    public final static int TYPE_FEMALE = 2;

    private NearByDataAdapter adapter;
    /**
     * The same list object is handed to the adapter and filled by getNearByInfo; update removes
     * each user after it has been shown.
     */
    private List<UserInfo> userInfoList = new ArrayList<>();
    /**
     * True when the user on the card is found in userProfiles. It is reset for each card in
     * updateView and read by onResume and the add-friend actions.
     */
    boolean isFriend = false;
    private ApiManager apiManager;
    /**
     * These coordinates are read from shared preferences in initView and sent with every nearby
     * request; they stay 0.0 when nothing is stored.
     */
    private double lx;
    private double ly;
    private AMap gaodeMap;
    private int screenWidth;
    private int screenHeight;
    /**
     * A fresh marker layout is inflated for each updateMap call and rendered into the marker icon
     * once the avatar has loaded.
     */
    private View markerView;

    public GuidePopupwindow3 guideToSearch;//引导至搜一搜
    public GuidePopupwindow3 guideToAddFriend;//引导至加好友
    public GuidePopupwindow3 guideToChat;//引导至聊天
    /**
     * Makes sure initMap runs only on the first onResume of this fragment instance.
     */
    boolean isFirstTime = true;
    /**
     * sdf keeps only the year, and sdf2 parses birthdays in yyyy-MM-dd form; together they turn a
     * birthday into a year for the age calculation.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * These sizes are measured once after layout by getViewWidthAndHeight and are used as popup
     * offsets. They stay 0 until the first layout pass.
     */
    int searchWidth;
    int searchHeight;

    int addFriendWidth;
    int addFriendHeight;

    int chatWidth;
    int chatHeight;
    LoadingDialog loadingDialog;

    /**
     * Holds plain user ids, without the "tls_" prefix, for which a friend request succeeded or is
     * pending, so a repeat tap shows a toast instead of sending again.
     */
    List<String> addFriendIds = new ArrayList<>();

    /**
     * The friend list from getFriends. It stays empty until that call succeeds, and until then no
     * card counts as a friend.
     */
    List<TIMUserProfile> userProfiles = new ArrayList<>();

    /**
     * The user whose card is shown. The guide callbacks read it because they have no user of their
     * own.
     */
    UserInfo currentUserInfo = null;
    @Bind(R.id.ll_top)
    LinearLayout llTop;
    @Bind(R.id.iv_search)
    ImageView ivSearch;

    GameResultUtil gameResultUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_nearby, container, false);
        // ButterKnife must bind before any @Bind field is used, and every step below touches bound
        // views.
        ButterKnife.bind(this, view);
        loadingDialog = new LoadingDialog(getContext());
        // The friend list request starts early, so it has the best chance to finish before the
        // first card is drawn.
        getFriends();
        gameResultUtil = new GameResultUtil();

        // The AMap MapView must receive onCreate with the saved state before any other lifecycle
        // call is forwarded to it.
        mapView.onCreate(savedInstanceState);
        // apiManager has to be set before initView, because getNearByInfo evaluates
        // apiManager.getNearBy at the moment it is called.
        apiManager = HttpUtil.getNewInstance(TIMConstant.BASE_URL).getApiManager();
        // The adapter must exist before initView starts a fetch and before any guide callback
        // calls notifyDataChange.
        adapter = new NearByDataAdapter(userInfoList);
        createGuideToSearch();
        createGuideToAddFriend();
        createGuideToChat();
        initView();
        // Button sizes are only known after layout, so they are captured by listeners here rather
        // than read directly.
        getViewWidthAndHeight();
        // Registers this fragment for adapter notifications; without this call update never runs
        // and no card or marker is drawn.
        adapter.addObserver(this);
        return view;
    }

    /**
     * Stores the screen size from the default display's metrics. Each listener reads its view's
     * size on the first global layout and then removes itself.
     */
    public void getViewWidthAndHeight() {
        WindowManager manager = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        this.screenWidth = outMetrics.widthPixels;
        this.screenHeight = outMetrics.heightPixels;

        ivSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                searchWidth = ivSearch.getWidth();
                searchHeight = ivSearch.getHeight();
                // Removing the listener inside its own callback makes it run once; otherwise every
                // later layout pass would measure the view again.
                ivSearch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        tvAddFriend.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                // addFriendHeight is stored, but showGuideToAddFriend offsets its popup by
                // chatHeight instead.
                addFriendWidth = tvAddFriend.getWidth();
                addFriendHeight = tvAddFriend.getHeight();
                tvAddFriend.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        moshengrenChat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                chatWidth = moshengrenChat.getWidth();
                chatHeight = moshengrenChat.getHeight();
                moshengrenChat.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public void getFriends() {
        // onError does nothing, so a failed fetch leaves userProfiles as the empty list it started
        // with.
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // The whole list reference is replaced. updateView matches entries against "tls_"
                // plus the user id.
                userProfiles = timUserProfiles;
            }
        });
    }

    /**
     * Applies the bundled font to the level text, loads the saved coordinates and requests all
     * nearby users. A missing or empty "location" entry leaves lx and ly at 0.0, and the fetch
     * still runs.
     */
    public void initView() {
        Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HYQuHeiW.ttf");
        tvGrade.setTypeface(fontFace);
        String locationJson = SharedPreferenceUtil.getSharedStringData(getActivity(), "location");
        if (locationJson != null && !"".equals(locationJson)) {
            Gson gson = new Gson();
            // The TypeToken passes the generic Map<String, Double> type to Gson, so the stored
            // JSON is read as numeric lx and ly values.
            Type type = new TypeToken<Map<String, Double>>() {
            }.getType();
            Map<String, Double> location = gson.fromJson(locationJson, type);
            lx = location.get("lx");
            ly = location.get("ly");
        }
        getNearByInfo(TYPE_ALL);
    }


    public void initMap() {
        // The null check makes the setup run once even if initMap is called again. updateMap needs
        // gaodeMap, which is first assigned here from onResume.
        if (gaodeMap == null) {
            gaodeMap = mapView.getMap();
            gaodeMap.setMapType(AMap.MAP_TYPE_NORMAL);
            gaodeMap.getUiSettings().setScaleControlsEnabled(false);
            gaodeMap.getUiSettings().setCompassEnabled(false);
            gaodeMap.getUiSettings().setRotateGesturesEnabled(false);
            gaodeMap.getUiSettings().setZoomControlsEnabled(false);
            // Zoom level 16 matches the level updateMap uses when it moves the camera to a user.
            gaodeMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
    }

    /**
     * sex is one of TYPE_ALL, TYPE_MALE or TYPE_FEMALE. The request always uses the current lx and
     * ly.
     */
    public void getNearByInfo(int sex) {
        new ResponseProcess<List<UserInfo>>(getActivity()) {
            @Override
            public void onResult(List<UserInfo> o) {
                // The old list is cleared even when the response is empty. In that case the
                // adapter is not notified, so the card keeps showing the previous user.
                userInfoList.clear();
                if (o.size() > 0) {
                    userInfoList.addAll(o);
                    // The same list object is passed back to the adapter before the notification,
                    // so update works on the list this fragment owns.
                    adapter.setUserList(userInfoList);
                    adapter.notifyDataChange();
                }
            }
        }.processResult(apiManager.getNearBy(sex, lx, ly));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mapView.onDestroy is forwarded here, and the observer is removed before views are
        // unbound, so a later notification cannot reach views that are unbound.
        mapView.onDestroy();
        adapter.deleteObserver(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chat button is shown only when the inherited userInfo accepts stranger messages and
        // the current card is not a friend.
        if (userInfo.isAccept_stranger_message()) {
            if (isFriend) {
                moshengrenChat.setVisibility(View.GONE);
            } else {
                moshengrenChat.setVisibility(View.VISIBLE);
            }
        } else {
            moshengrenChat.setVisibility(View.GONE);
        }
        if (isFirstTime) {
            initMap();
            isFirstTime = false;
        }
        mapView.onResume();
        // This cast requires the host to be MainActivity. Its locationPower flag decides which of
        // the two location messages appears.
        if (((MainActivity) getActivity()).locationPower) {
            // When location power is available, the notice is hidden only if the inherited
            // userInfo also accepts location.
            if (userInfo.isAccept_location()) {
                noAcceptLocation.setVisibility(View.GONE);
            } else {
                noAcceptLocationText.setText("请在个人设置页面打开'开启定位'");
                noAcceptLocation.setVisibility(View.VISIBLE);
            }
        } else {
            noAcceptLocationText.setText("未拿到定位信息,请开启定位服务");
            noAcceptLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null guard keeps any existing popup. A tap records step 7, logs the search event and
     * asks the adapter for the next card.
     */
    public void createGuideToSearch() {
        if (guideToSearch == null) {
            guideToSearch = new GuidePopupwindow3(getActivity(), "看腻了？点这里换一批", 0, false, false, new GuidePopupwindow3.GuidePopupwindow3OnClickListener() {
                @Override
                public void guidePopupwindow3OnClickListener(View view, PopupWindow self) {
                    self.dismiss();
                    // Step 7 must be recorded before showGuideToAddFriend, which reads the current
                    // step back and only shows at step 7.
                    GuideHttp.setCurrentStep(getContext(), 7);
                    GuideHttp.setGuideStep(getContext(), 7);
                    MobclickAgent.onEvent(getContext(), BuriedPointUtil.附近搜一搜);
                    adapter.notifyDataChange();
                    showGuideToAddFriend();
                }
            });
            guideToSearch.setOutsideTouchable(false);
            guideToSearch.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            guideToSearch.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * A tap on this popup repeats the tvAddFriend action for currentUserInfo: it sends a friend
     * request for a non-friend or opens a chat with a friend.
     */
    public void createGuideToAddFriend() {
        if (guideToAddFriend == null) {
            guideToAddFriend = new GuidePopupwindow3(getActivity(), "有没有一个按钮\n点击后不再孤单", 0, false, false, new GuidePopupwindow3.GuidePopupwindow3OnClickListener() {
                @Override
                public void guidePopupwindow3OnClickListener(View view, PopupWindow self) {
                    // The add-friend and chat guides act on the user shown on the card.
                    if (!isFriend) {
                        boolean hasAdded = false;
                        for (int i = 0; i < addFriendIds.size(); i++) {
                            // addFriendIds holds plain user ids, so the comparison uses
                            // getUser_id() without the "tls_" prefix.
                            if (currentUserInfo.getUser_id().equals(addFriendIds.get(i))) {
                                hasAdded = true;
                                break;
                            }
                        }
                        if (!hasAdded) {
                            // The button is disabled and the dialog shown while the request runs,
                            // which blocks a second request. Both callbacks undo this.
                            tvAddFriend.setEnabled(false);
                            loadingDialog.show();
                            List<TIMAddFriendRequest> reqList = new ArrayList<>();
                            TIMAddFriendRequest req = new TIMAddFriendRequest();
                            req.setAddrSource("");
                            req.setAddWording("");
                            req.setIdentifier("tls_" + currentUserInfo.getUser_id());
                            reqList.add(req);
                            MobclickAgent.onEvent(getContext(), BuriedPointUtil.附近加好友);
                            TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
                                @Override
                                public void onError(int i, String s) {
                                    loadingDialog.dismiss();
                                    tvAddFriend.setEnabled(true);
                                    ShowToast.shortTime("添加好友失败", MyToast.ToastType.ERROR);
                                }

                                @Override
                                public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                    loadingDialog.dismiss();
                                    tvAddFriend.setEnabled(true);
                                    // Only the first result is read, because exactly one request
                                    // was sent. Any status other than the three checked shows
                                    // nothing and leaves the id unrecorded.
                                    if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND) {
                                        ShowToast.shortTime("你们已经是好友了", MyToast.ToastType.ERROR);
                                    } else if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC || timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING) {
                                        ShowToast.shortTime("添加好友成功，等待对方应答", MyToast.ToastType.SUCCESS);
                                        tvAddFriend.setText("已添加");
                                        addFriendIds.add(currentUserInfo.getUser_id());
                                    }
                                }
                            });
                        } else {
                            ShowToast.shortTime("已经添加过好友了,请耐心等待对方处理", MyToast.ToastType.ERROR);
                        }
                    } else {
                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("peer", "tls_" + currentUserInfo.getUser_id());
                        startActivity(intent);
                    }
                    // The popup is dismissed and step 8 recorded after either branch, so the guide
                    // moves on even when the request fails or is skipped.
                    self.dismiss();
                    GuideHttp.setCurrentStep(getContext(), 8);
                    GuideHttp.setGuideStep(getContext(), 8);
                    showGuideToChat();
                }
            });
            guideToAddFriend.setOutsideTouchable(false);
            guideToAddFriend.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            guideToAddFriend.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A tap records step 9, the last step handled here, and opens a chat with currentUserInfo
     * through the "peer" extra.
     */
    public void createGuideToChat() {
        if (guideToChat == null) {
            guideToChat = new GuidePopupwindow3(getActivity(), "可以与好友沟通了", 0, false, false, new GuidePopupwindow3.GuidePopupwindow3OnClickListener() {
                @Override
                public void guidePopupwindow3OnClickListener(View view, PopupWindow self) {
                    self.dismiss();
                    GuideHttp.setCurrentStep(getContext(), 9);
                    GuideHttp.setGuideStep(getContext(), 9);
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("peer", "tls_" + currentUserInfo.getUser_id());
                    startActivity(intent);
                }
            });
            guideToChat.setOutsideTouchable(false);
            guideToChat.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            guideToChat.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showGuideToSearch() {
        // Shows only at step 6. Example: with searchWidth 94 the x offset is -(94/2.35 - 15) = -25
        // pixels, and the popup is lifted 130dp above the search icon.
        if (GuideHttp.getCurrentStep(getContext()) == 6) {
            if (!guideToSearch.isShowing()) {
                guideToSearch.showAsDropDown(ivSearch, -(int) (searchWidth / 2.35 - 15), -DensityUtil.dip2px(getContext(), 130f));
            }
        }
    }

    public void showGuideToAddFriend() {
        if (GuideHttp.getCurrentStep(getContext()) == 7) {
            if (!guideToAddFriend.isShowing()) {
                // Example: with addFriendWidth 200 and chatHeight 40, the popup moves 90 pixels
                // left and 200 up. Its height comes from the chat button, not the add-friend
                // button.
                guideToAddFriend.showAsDropDown(tvAddFriend, (int) -(addFriendWidth * 0.45), -chatHeight * 5);
            }
        }
    }

    public void showGuideToChat() {
        if (GuideHttp.getCurrentStep(getContext()) == 8) {
            if (!guideToChat.isShowing()) {
                // When the chat button is hidden nothing shows and the step stays at 8, so a later
                // call may still show the popup.
                if (moshengrenChat.getVisibility() == View.VISIBLE) {
                    // Example: with chatWidth 100 the popup is shifted 160 pixels left of the chat
                    // button.
                    guideToChat.showAsDropDown(moshengrenChat, (int) -(chatWidth * 1.6), -chatHeight * 5);
                }
            }
        }
    }

    /**
     * Dismisses the popup passed in only when it exists and is showing; any of the three guides
     * can be passed.
     */
    public void hideGuideToSearch(GuidePopupwindow3 gw) {
        if (gw != null && gw.isShowing()) {
            gw.dismiss();
        }
    }


    public void hideGuideToAddFriend(GuidePopupwindow3 gw) {
        if (gw != null && gw.isShowing()) {
            gw.dismiss();
        }
    }

    public void hideGuideToChat(GuidePopupwindow3 gw) {
        if (gw != null && gw.isShowing()) {
            gw.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause is forwarded to the MapView so that it stops work while the fragment is paused.
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map state is saved into the same Bundle that onCreateView later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @OnClick({R.id.tv_sex1, R.id.tv_sex2, R.id.tv_sex3, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sex1: {
                // Both dropdown options go through selectSex, which acts on the tag the option
                // carries, not on its id.
                selectSex((ImageView) view);
                break;
            }
            case R.id.tv_sex2: {
                selectSex((ImageView) view);
                break;
            }
            case R.id.tv_sex3: {
                // tvSex3 opens or closes the dropdown; the two options and the arrow are always
                // shown or hidden together.
                if (ivArrow.getVisibility() == View.GONE) {
                    tvSex1.setVisibility(View.VISIBLE);
                    tvSex2.setVisibility(View.VISIBLE);
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    tvSex1.setVisibility(View.GONE);
                    tvSex2.setVisibility(View.GONE);
                    ivArrow.setVisibility(View.GONE);
                }
                // The two options are relabeled with the two filters not currently selected.
                // Example: tag "female" gives the options "all" and "male". Any other tag matches
                // no case and leaves the options as they were.
                String s = tvSex3.getTag().toString();
                switch (s) {
                    case "all": {
                        tvSex1.setImageResource(R.mipmap.btn_near_female);
                        tvSex1.setTag("female");
                        tvSex2.setImageResource(R.mipmap.btn_near_male);
                        tvSex2.setTag("male");
                        break;
                    }
                    case "female": {
                        tvSex1.setImageResource(R.mipmap.btn_near_all);
                        tvSex1.setTag("all");
                        tvSex2.setImageResource(R.mipmap.btn_near_male);
                        tvSex2.setTag("male");
                        break;
                    }
                    case "male": {
                        tvSex1.setImageResource(R.mipmap.btn_near_all);
                        tvSex1.setTag("all");
                        tvSex2.setImageResource(R.mipmap.btn_near_female);
                        tvSex2.setTag("female");
                        break;
                    }
                }
                break;
            }
            case R.id.iv_search: {
                // A search tap while the search guide is showing counts as finishing step 6.
                // Otherwise the step is left as it is.
                if (guideToSearch != null && guideToSearch.isShowing()) {
                    guideToSearch.dismiss();
                    GuideHttp.setCurrentStep(getContext(), 7);
                    GuideHttp.setGuideStep(getContext(), 7);
                }
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.附近搜一搜);
                adapter.notifyDataChange();
                // Shows the add-friend guide only if the step is already 7.
                showGuideToAddFriend();
                break;
            }
        }
    }

    public void selectSex(ImageView target) {
        // The clicked option's tag must be "all", "male" or "female"; any other tag does nothing.
        // Each case collapses the dropdown, shows the chosen filter on tvSex3 and fetches again
        // with it.
        switch (target.getTag().toString()) {
            case "all": {
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.附近看全部);
                type = TYPE_ALL;
                tvSex1.setVisibility(View.GONE);
                tvSex2.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                tvSex3.setImageResource(R.mipmap.btn_near_all);
                // The tag on tvSex3 is what onClick reads to decide which two options to offer
                // next.
                tvSex3.setTag("all");
                getNearByInfo(type);
                break;
            }
            case "male": {
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.附近只看男生);
                type = TYPE_MALE;
                tvSex1.setVisibility(View.GONE);
                tvSex2.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                tvSex3.setImageResource(R.mipmap.btn_near_male);
                tvSex3.setTag("male");
                getNearByInfo(type);
                break;
            }
            case "female": {
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.附近只看女生);
                type = TYPE_FEMALE;
                tvSex1.setVisibility(View.GONE);
                tvSex2.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                tvSex3.setImageResource(R.mipmap.btn_near_female);
                tvSex3.setTag("female");
                getNearByInfo(type);
                break;
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        List<UserInfo> tmpList = (List<UserInfo>) data;
        if (tmpList.size() > 0) {
            updateView(tmpList.get(0));
            updateMap(tmpList.get(0));
            // remove matches by UserInfo equality, so the user just shown is dropped from the
            // fragment's list.
            userInfoList.remove(tmpList.get(0));
        } else {
            getNearByInfo(type);
        }
    }

    /**
     * Fills the card for one user and rebinds every click listener so each one captures this user.
     * It is called on each adapter notification.
     */
    public void updateView(final UserInfo userInfo) {
        isFriend = false;
        currentUserInfo = userInfo;
        Glide.with(getActivity()).load(userInfo.getHeader()).centerCrop().into(ivAvatar);
        tvGrade.setText(userInfo.getLevel() + "级" + gameResultUtil.getUserLevelnameByLevel(userInfo.getLevel()));
        tvRenqi.setText(userInfo.getRenqi() + "");
        tvCaifu.setText(userInfo.getCaifu() + "");
        tvZongjushu.setText(userInfo.getTotal_count() + "");
        tvShegnlv.setText(userInfo.getWin_rate() + "%");
        tvNick.setText(userInfo.getNickname());
        // A user counts as a friend when some profile identifier equals "tls_" plus the user id.
        for (int i = 0; i < userProfiles.size(); i++) {
            if (userProfiles.get(i).getIdentifier().equals("tls_" + userInfo.getUser_id())) {
                isFriend = true;
                break;
            }
        }
        if (isFriend) {
            moshengrenChat.setVisibility(View.GONE);
            tvAddFriend.setText("聊天");
        } else {
            // this.userInfo is the inherited field, not the parameter; its stranger-message
            // setting controls the chat button.
            if (this.userInfo.isAccept_stranger_message()) {
                moshengrenChat.setVisibility(View.VISIBLE);
            } else {
                moshengrenChat.setVisibility(View.GONE);
            }
            tvAddFriend.setText("加为好友");
        }
        // Only the exact literal checked here shows the rlFemale block; every other value,
        // including null, shows rlMale.
        if ("女".equals(userInfo.getSex())) {
            rlFemale.setVisibility(View.VISIBLE);
            rlMale.setVisibility(View.GONE);
            if (userInfo.getBirthday() != null && !"".equals(userInfo.getBirthday())) {
                try {
                    // Age is the difference between the current year and the birth year, ignoring
                    // month and day. A birthday that has not yet come this year still counts the
                    // full year.
                    Long nowYear = Long.parseLong(sdf.format(new Date()));
                    Long birthYear = Long.parseLong(sdf.format(sdf2.parse(userInfo.getBirthday())));
                    tvFemaleAge.setText((nowYear - birthYear) + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            rlMale.setVisibility(View.VISIBLE);
            rlFemale.setVisibility(View.GONE);
            if (userInfo.getBirthday() != null && !"".equals(userInfo.getBirthday())) {
                try {
                    Long nowYear = Long.parseLong(sdf.format(new Date()));
                    Long birthYear = Long.parseLong(sdf.format(sdf2.parse(userInfo.getBirthday())));
                    tvMaleAge.setText((nowYear - birthYear) + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // If the province or the city is null, tvLocate keeps the previous card's text.
        if (userInfo.getProvince() != null && userInfo.getCity() != null) {
            tvLocate.setText(userInfo.getProvince() + "." + userInfo.getCity());
        }

        if (userInfo.getDeclaration() != null && !"".equals(userInfo.getDeclaration())) {
            tvDeclaration.setText(userInfo.getDeclaration());
        } else {
            tvDeclaration.setText("这个人没有留下交友宣言");
        }

        // Only photo URLs that pass filterPhotos are counted, shown or opened.
        final List<String> filterPhotos = filterPhotos(userInfo.getPhotos());
        if (filterPhotos.size() == 0) {
            // Disabling the cover stops the listener left from an earlier card from firing when
            // this user has no photos.
            ivPhotosCover.setEnabled(false);
            tvPhotosNum.setText("0张");
            ivPhotosCover.setImageResource(R.color.bg_gray);
            ivNoPhoto.setVisibility(View.VISIBLE);
        } else {
            tvPhotosNum.setText(filterPhotos.size() + "张");
            ivNoPhoto.setVisibility(View.GONE);
            Glide.with(getActivity()).load(filterPhotos.get(0)).centerCrop().placeholder(R.color.bg_gray).into(ivPhotosCover);
            ivPhotosCover.setEnabled(true);
            ivPhotosCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ImageLargeActivity.class);
                    // The cast works because filterPhotos always returns an ArrayList.
                    intent.putStringArrayListExtra("urls", (ArrayList<String>) filterPhotos);
                    intent.putExtra("position", 0);
                    intent.putExtra("userId", userInfo.getUser_id());
                    startActivity(intent);
                }
            });
        }

        // These listeners are replaced on every updateView, so each click acts on the user whose
        // card is shown.
        rlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.附近点击头像跳转到个人空间页面);
                Intent intent = new Intent(getContext(), PersonalSpaceActivity.class);
                intent.putExtra("userId", userInfo.getUser_id());
                startActivity(intent);
            }
        });

        moshengrenChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.附近_发消息);
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("peer", "tls_" + userInfo.getUser_id());
                startActivity(intent);
            }
        });

        tvAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFriend is reset and recomputed for each card in updateView, so this click
                // follows the card currently shown.
                if (!isFriend) {
                    // The id check stops a repeat request for a user whose request already
                    // succeeded or is pending.
                    boolean hasAdded = false;
                    for (int i = 0; i < addFriendIds.size(); i++) {
                        if (userInfo.getUser_id().equals(addFriendIds.get(i))) {
                            hasAdded = true;
                            break;
                        }
                    }
                    if (!hasAdded) {
                        // The button stays disabled until a callback arrives; both callbacks
                        // enable it again.
                        tvAddFriend.setEnabled(false);
                        loadingDialog.show();
                        List<TIMAddFriendRequest> reqList = new ArrayList<>();
                        TIMAddFriendRequest req = new TIMAddFriendRequest();
                        req.setAddrSource("");
                        req.setAddWording("");
                        req.setIdentifier("tls_" + userInfo.getUser_id());
                        reqList.add(req);
                        MobclickAgent.onEvent(getContext(), BuriedPointUtil.附近加好友);
                        TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
                            @Override
                            public void onError(int i, String s) {
                                loadingDialog.dismiss();
                                tvAddFriend.setEnabled(true);
                                ShowToast.shortTime("添加好友失败", MyToast.ToastType.ERROR);
                            }

                            @Override
                            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                loadingDialog.dismiss();
                                tvAddFriend.setEnabled(true);
                                if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND) {
                                    ShowToast.shortTime("你们已经是好友了", MyToast.ToastType.ERROR);
                                } else if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC || timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING) {
                                    ShowToast.shortTime("添加好友成功，等待对方应答", MyToast.ToastType.SUCCESS);
                                    tvAddFriend.setText("已添加");
                                    // Only a success or pending status records the id, so after a
                                    // failure the user can send the request again.
                                    addFriendIds.add(userInfo.getUser_id());
                                }
                            }
                        });
                    } else {
                        ShowToast.shortTime("已经添加过好友了,请耐心等待对方处理", MyToast.ToastType.ERROR);
                    }
                } else {
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("peer", "tls_" + userInfo.getUser_id());
                    startActivity(intent);
                }
                // A tap while the add-friend guide is showing counts as finishing step 7, then the
                // chat guide is offered.
                if (guideToAddFriend != null && guideToAddFriend.isShowing()) {
                    guideToAddFriend.dismiss();
                    GuideHttp.setCurrentStep(getContext(), 8);
                    GuideHttp.setGuideStep(getContext(), 8);
                }
                showGuideToChat();
            }
        });
    }


    /**
     * Clears all markers and places one for this user, anchored at the bottom center. The marker
     * and the camera move only after the avatar bitmap has loaded.
     */
    public void updateMap(final UserInfo userInfo) {
        gaodeMap.clear();

        final MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(userInfo.getLatitude(), userInfo.getLongitude()));
        options.anchor(0.5f, 1.0f);
        options.draggable(false);
        // The layout is inflated without a parent because it is only rendered into a bitmap icon.
        markerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_map_marker, null, false);
        TextView tvDistance = (TextView) markerView.findViewById(R.id.tv_distance);
        final ImageView ivMarkerAvatar = (ImageView) markerView.findViewById(R.id.iv_mark_avatar);
        tvDistance.setText(userInfo.getDistance());
        Glide.with(getActivity()).load(userInfo.getHeader()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A load for an earlier card can end after a later clear(); only the card shown
                // gets its marker.
                if (userInfo != currentUserInfo) {
                    return;
                }
                // The avatar must be set before fromView, because fromView turns the view as it is
                // at that moment into the icon.
                ivMarkerAvatar.setImageBitmap(resource);
                options.icon(BitmapDescriptorFactory.fromView(markerView));
                gaodeMap.addMarker(options);
                // The camera centers near the marker, not on it. With getRandom giving -0.0018 to
                // 0.0019, the latitude offset is 0.0002 to 0.0039, so the camera is always north
                // of the marker.
                gaodeMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(userInfo.getLatitude() + getRandom() + 0.002, userInfo.getLongitude() + getRandom()), 16));
            }
        });
    }


    /**
     * nextInt(20) gives 0 to 19; even values become negative and odd values positive. Example: 7
     * gives 0.0007 and 12 gives -0.0012, so the range is -0.0018 to 0.0019.
     */
    public double getRandom() {
        double tmp = new Random().nextInt(20);
        if (tmp % 2 == 0) {
            return tmp / 10000 * -1;
        } else {
            return tmp / 10000;
        }
    }

    /**
     * Returns a new list in the original order that keeps only URLs meeting both checks. A null or
     * empty input gives an empty list.
     */
    public List<String> filterPhotos(List<String> photos) {
        List<String> result = new ArrayList<>();
        if (photos != null && photos.size() != 0) {
            for (String photo : photos) {
                // A URL is kept only if it contains one of the four host substrings listed.
                if (photo.contains("res1.example") || photo.contains("res2.example") || photo.contains("res3.example") || photo.contains("res4.example")) {
                    // Extensions are matched only in all-lowercase or all-uppercase form, so a
                    // mixed-case ".Jpg" is dropped.
                    if (photo.contains(".png") || photo.contains(".PNG") || photo.contains(".jpg") || photo.contains(".JPG") || photo.contains(".jpeg") || photo.contains(".JPEG") || photo.contains(".gif") || photo.contains(".GIF")) {
                        result.add(photo);
                    } else {
                        continue;
                    }
                }
            }
        }
        return result;
    }
}
