/*
 * Shows a leaderboard with three sub-boards (caifu, renqi, level), either for all users or for the
 * user's IM friends, depending on the "type" argument. Picking a sub-board in setRankSubType
 * resets paging and calls getRankList. getRankList logs analytics events, fetches the friend list
 * first on friend boards, and then posts a JSON request. The reply goes to parseRankData, which on
 * page 1 fills the top-three podium and the user's own row, then appends the other entries to that
 * sub-board's list. Scrolling the list to its last item while it is idle asks for the next page.
 * subType, requestType and pageIndex are shared by all of these steps and decide which reply is
 * accepted and where its data goes.
 */
package cn.privevan.kllrs.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.RankListAdapter;
import cn.privevan.kllrs.bean.RankResultBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.ui.PersonalSpaceActivity;
import cn.privevan.kllrs.utils.BuriedPointUtil;
import cn.privevan.kllrs.utils.GameResultUtil;
import cn.privevan.kllrs.utils.MobclickAgent;
import cn.privevan.kllrs.utils.RankNumUtils;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;
import cn.privevan.kllrs.view.RoundImgView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The fragment must be created through newInstance, because onCreate reads the "type" argument
 * unconditionally, and getArguments() returns null when no arguments were set.
 */
public class RankFragment extends BaseFragment {

    /**
     * TYPE_ALL selects request codes 0..2; any other value, TYPE_FRIEND included, selects codes
     * 3..5 and the friend-list path.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_FRIEND = 2;

    /**
     * Board scope read from the arguments. The parameter of setRankSubType shadows it, so that
     * method reaches it as this.type.
     */
    private int type;


    @Bind(R.id.iv_rank_caifu)
    ImageView ivRankCaifu;
    @Bind(R.id.iv_rank_renqi)
    ImageView ivRankRenqi;
    @Bind(R.id.iv_rank_level)
    ImageView ivRankLevel;

    @Bind(R.id.avatar_second)
    RoundImgView avatarSecond;
    @Bind(R.id.tv_second_grade)
    TextView tvSecondGrade;
    @Bind(R.id.tv_second_nick)
    TextView tvSecondNick;
    @Bind(R.id.iv_second_icon)
    ImageView ivSecondIcon;
    @Bind(R.id.tv_second_content)
    TextView tvSecondContent;

    @Bind(R.id.avatar_first)
    RoundImgView avatarFirst;
    @Bind(R.id.tv_first_grade)
    TextView tvFirstGrade;
    @Bind(R.id.tv_first_nick)
    TextView tvFirstNick;
    @Bind(R.id.iv_first_icon)
    ImageView ivFirstIcon;
    @Bind(R.id.tv_first_content)
    TextView tvFirstContent;

    @Bind(R.id.avatar_third)
    RoundImgView avatarThird;
    @Bind(R.id.tv_third_grade)
    TextView tvThirdGrade;
    @Bind(R.id.tv_third_nick)
    TextView tvThirdNick;
    @Bind(R.id.iv_third_icon)
    ImageView ivThirdIcon;
    @Bind(R.id.tv_third_content)
    TextView tvThirdContent;


    @Bind(R.id.rv_rank)
    RecyclerView rvRank;
    @Bind(R.id.tv_me_rank)
    TextView tvMeRank;
    @Bind(R.id.avatar_me)
    RoundImgView avatarMe;
    @Bind(R.id.tv_me_grade)
    TextView tvMeGrade;
    @Bind(R.id.tv_me_nick)
    TextView tvMeNick;
    @Bind(R.id.iv_me_icon)
    ImageView ivMeIcon;
    @Bind(R.id.tv_me_content)
    TextView tvMeContent;

    @Bind(R.id.ll_bottom)
    RelativeLayout llBottom;

    private ApiManager apiManager;

    private LinearLayoutManager layoutManager;
    /**
     * Refreshed from the layout manager on every scroll callback. The idle check in
     * onScrollStateChanged compares it with the last index of the current sub-board's list.
     */
    private int lastVisibleItemPosition;

    /**
     * One adapter per sub-board, each over its own list, so switching sub-board swaps the adapter
     * rather than refilling a shared list.
     */
    private RankListAdapter caifuAdapter;
    private RankListAdapter renqiAdapter;
    private RankListAdapter levelAdapter;

    /**
     * Current sub-board, 1..3. It starts at 0, so the first setRankSubType(1) is not taken for a
     * repeat of the board already shown.
     */
    private int subType;

    /**
     * Besides choosing the server's board, it is the key each reply's rankType must match to be
     * accepted.
     */
    private int requestType; //0/3财富 1/4人气 2/5等级

    //分页
    private int pageSize = 20;
    /**
     * Next page to request, 1-based. It advances only when a reply is accepted, and parseRankData
     * reads it to tell the first page (podium and own row) from later ones.
     */
    private int pageIndex = 1;

    /**
     * Scratch buffer that each parseRankData call refills and then copies into the sub-board's
     * list; no adapter holds it.
     */
    private List<RankResultBean.RankBean> rankList = new ArrayList<>();

    /**
     * Backing lists shared with the adapters. setRankSubType is the only place that clears them,
     * and parseRankData is the only place that grows them, followed by notifyDataSetChanged.
     */
    private List<RankResultBean.RankBean> caifuRankList = new ArrayList<>();
    private List<RankResultBean.RankBean> renqiRankList = new ArrayList<>();
    private List<RankResultBean.RankBean> levelRankList = new ArrayList<>();

    private GameResultUtil gameResultUtil;

    /**
     * Stores the board scope under "type", the one argument onCreate reads.
     */
    public static RankFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public RankFragment() {
        gameResultUtil = new GameResultUtil();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        apiManager = HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container. Binding has to come before
        // initView, which uses rvRank and the header images.
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void initView() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        caifuAdapter = new RankListAdapter(getActivity(), 1, caifuRankList);
        renqiAdapter = new RankListAdapter(getActivity(), 2, renqiRankList);
        levelAdapter = new RankListAdapter(getActivity(), 3, levelRankList);



        rvRank.setLayoutManager(layoutManager);
        // Loads more when scrolling stops with the last item visible. Example: a page-1 reply of
        // 20 entries ranked 1..20 leaves 17 in caifuRankList, because the top three go to the
        // podium; once position 16 is the last visible one and scrolling stops, getRankList asks
        // for page 2.
        rvRank.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // subType picks which list's size defines the last item; while subType is 0, no
                // case matches and nothing is requested.
                switch (subType) {
                    case 1:
                        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                                lastVisibleItemPosition == (caifuRankList.size() - 1)) {
                            getRankList(requestType);
                        }
                        break;
                    case 2:
                        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                                lastVisibleItemPosition == (renqiRankList.size() - 1)) {
                            getRankList(requestType);
                        }
                        break;
                    case 3:
                        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                                lastVisibleItemPosition == (levelRankList.size() - 1)) {
                            getRankList(requestType);
                        }
                        break;
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded here because onScrollStateChanged receives no position.
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        // Selects the caifu board; while subType is still 0, this also sends the first request.
        setRankSubType(1);
    }

    //设置子榜单类型
    public void setRankSubType(int type) {
        // Each case runs the same steps for its board: it acts only on a real change, swaps the
        // adapter, marks its own image selected and the other two not, maps the board to
        // requestType, then restarts at page 1 with an emptied list. Example: a TYPE_FRIEND
        // fragment in case 2 gets requestType 4. Values outside 1..3 do nothing.
        switch (type) {

            case 1://财富
                // Tapping the board already shown is ignored, so its list is neither cleared nor
                // reloaded.
                if (type != subType) {
                    rvRank.setAdapter(caifuAdapter);
                    ivRankCaifu.setSelected(true);
                    ivRankRenqi.setSelected(false);
                    ivRankLevel.setSelected(false);
                    // Must be set before getRankList, so that parseRankData, running on the reply,
                    // sends the data to this board's list.
                    subType = type;
                    if (this.type == TYPE_ALL) {
                        requestType = 0;
                    } else {
                        requestType = 3;
                    }

                    //刷新榜单列表
                    pageIndex = 1;
                    // requestType and pageIndex change before the new request goes out, so any
                    // reply still pending for the old board fails the check in onResult.
                    caifuRankList.clear();
                    getRankList(requestType);

                }

                break;
            case 2://人气
                if (type != subType) {
                    rvRank.setAdapter(renqiAdapter);
                    ivRankCaifu.setSelected(false);
                    ivRankRenqi.setSelected(true);
                    ivRankLevel.setSelected(false);
                    subType = type;
                    if (this.type == TYPE_ALL) {
                        requestType = 1;
                    } else {
                        requestType = 4;
                    }

                    //刷新榜单列表
                    pageIndex = 1;
                    renqiRankList.clear();
                    getRankList(requestType);

                }

                break;
            case 3://等级
                if (type != subType) {
                    rvRank.setAdapter(levelAdapter);
                    ivRankCaifu.setSelected(false);
                    ivRankRenqi.setSelected(false);
                    ivRankLevel.setSelected(true);
                    subType = type;
                    if (this.type == TYPE_ALL) {
                        requestType = 2;
                    } else {
                        requestType = 5;
                    }

                    //刷新榜单列表
                    pageIndex = 1;
                    levelRankList.clear();
                    getRankList(requestType);

                }
                break;
        }


    }

    //根据子榜单/全部好友获取榜单数据
    public void getRankList(int rankType) {
        // Request fields: type is the server board code 0..5, page is the 1-based page, and count
        // is the page size, 20.
        Map<String, Object> params = new HashMap<>();
        params.put("type", rankType);
        params.put("page", pageIndex);
        // Copy of the page asked for. The reply handlers compare it with pageIndex, which may have
        // been reset or advanced by the time the reply arrives.
        final int page = pageIndex;
        params.put("count", pageSize);

        // First event records only the board kind, 1..3, and folds the all-users and friend codes
        // together; for example, codes 0 and 3 both send "1".
        switch (rankType) {
            case 0:
            case 3:
                Map<String, String> map1 = new HashMap<>();
                map1.put("rankType", "1");
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.榜单, map1);
                break;
            case 1:
            case 4:
                Map<String, String> map2 = new HashMap<>();
                map2.put("rankType", "2");
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.榜单, map2);
                break;
            case 2:
            case 5:
                Map<String, String> map3 = new HashMap<>();
                map3.put("rankType", "3");
                MobclickAgent.onEvent(getContext(), BuriedPointUtil.榜单, map3);
                break;
        }

        // Second event is specific to the board, with userRange "1" for all-users codes 0..2 and
        // "2" for friend codes 3..5.
        if(rankType==0){
            Map<String,String > maps=new HashMap<>();
            maps.put("userRange","1");
            MobclickAgent.onEvent(getContext(),BuriedPointUtil.榜单_财富月榜,maps);
        }else if(rankType==1){
            Map<String,String > maps=new HashMap<>();
            maps.put("userRange","1");
            MobclickAgent.onEvent(getContext(),BuriedPointUtil.榜单_人气月榜,maps);
        }else if(rankType==2){
            Map<String,String > maps=new HashMap<>();
            maps.put("userRange","1");
            MobclickAgent.onEvent(getContext(),BuriedPointUtil.榜单_等级榜,maps);
        }else if(rankType==3){
            Map<String,String > maps=new HashMap<>();
            maps.put("userRange","2");
            MobclickAgent.onEvent(getContext(),BuriedPointUtil.榜单_财富月榜,maps);
        }else if(rankType==4){
            Map<String,String > maps=new HashMap<>();
            maps.put("userRange","2");
            MobclickAgent.onEvent(getContext(),BuriedPointUtil.榜单_人气月榜,maps);
        }else if(rankType==5){
            Map<String,String > maps=new HashMap<>();
            maps.put("userRange","2");
            MobclickAgent.onEvent(getContext(),BuriedPointUtil.榜单_等级榜,maps);
        }

        // Filled only on the friend path, inside the success callback.
        final List<String> friends = new ArrayList<>();
        // Codes 3..5 are friend boards. The friend list is fetched first, and the ranking request
        // is sent only from its success callback, so nothing is requested when that fetch fails.
        if (rankType > 2) {
            TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int i, String s) {
                    // Only a toast is shown here. pageIndex is unchanged, so a later request asks
                    // for the same page again.
                    ShowToast.shortTime("获取好友排行榜失败", MyToast.ToastType.ERROR);
                }

                @Override
                public void onSuccess(List<TIMUserProfile> userProfileList) {
                    for (TIMUserProfile userProfile : userProfileList) {
                        // Every "tls_" substring is removed before sending; for example,
                        // "tls_1001" becomes "1001".
                        friends.add(userProfile.getIdentifier().replaceAll("tls_", ""));
                    }

                    // params is serialized only after this, so the friend list travels in the same
                    // JSON body as type, page and count. With no friends, an empty list is sent.
                    params.put("friends", friends);

                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                            new Gson().toJson(params));

                    new ResponseProcess<RankResultBean>() {
                        @Override
                        public void onResult(RankResultBean o) {
                            // A reply that comes after the view is gone, or for a board or page no
                            // longer asked for (another sub-board picked, or the same page asked
                            // twice), is dropped.
                            if (rvRank == null || rankType != requestType || page != pageIndex) {
                                return;
                            }
                            parseRankData(o);
                            // Advanced only after parsing, because parseRankData tests pageIndex
                            // == 1 to decide whether to redraw the podium.
                            pageIndex++;
                        }
                    }.processResult(apiManager.getRankList(requestBody));

                }
            });
        } else {
            // All-users codes 0..2 send the request at once, without a friend list.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                    new Gson().toJson(params));

            new ResponseProcess<RankResultBean>() {
                @Override
                public void onResult(RankResultBean o) {
                    // Same acceptance check as on the friend path. Without the rvRank test, a
                    // reply after onDestroyView would reach views that unbind has set to null.
                    if (rvRank == null || rankType != requestType || page != pageIndex) {
                        return;
                    }
                    parseRankData(o);
                    pageIndex++;
                }
            }.processResult(apiManager.getRankList(requestBody));
        }
    }

    //解析榜单
    public void parseRankData(final RankResultBean resultBean) {
        // Font is loaded from assets on every call and used for the three podium grade texts and
        // the user's own.
        Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HYQuHeiW.ttf");
        // rankList holds only this reply's entries; the switch at the end copies them to the
        // board's list.
        rankList.clear();
        // Only the first page redraws the podium and the own row; later pages only add to the
        // list.
        if (pageIndex == 1) {
            // Index 1 is drawn in the "second" slot and index 0 in the "first" slot. This assumes
            // the server returns entries in rank order; a board of fewer than three entries leaves
            // the places it lacks as they are.
            if (resultBean.getRank().size() > 1) {
                Glide.with(getActivity()).load(resultBean.getRank().get(1).getHeader()).placeholder(R.mipmap.avatar_example2).centerCrop().into(avatarSecond);
                tvSecondGrade.setTypeface(fontFace);
                tvSecondGrade.setText(resultBean.getRank().get(1).getLevel() + "级" +
                        gameResultUtil.getUserLevelnameByLevel(resultBean.getRank().get(1).getLevel()));
                tvSecondNick.setText(resultBean.getRank().get(1).getNickname());
                // Each avatar listener keeps this resultBean, so a tap opens the profile of the
                // user shown when this page arrived. Of the podium listeners, only this
                // second-place one also logs an analytics event.
                avatarSecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getContext(),BuriedPointUtil.榜单_点击头像);
                        Intent intent = new Intent(getActivity(), PersonalSpaceActivity.class);
                        intent.putExtra("userId", resultBean.getRank().get(1).getUser_id());
                        startActivity(intent);
                    }
                });
            }

            if (resultBean.getRank().size() > 0) {
                Glide.with(getActivity()).load(resultBean.getRank().get(0).getHeader()).placeholder(R.mipmap.avatar_example2).centerCrop().into(avatarFirst);
                tvFirstGrade.setTypeface(fontFace);
                tvFirstGrade.setText(resultBean.getRank().get(0).getLevel() + "级" +
                        gameResultUtil.getUserLevelnameByLevel(resultBean.getRank().get(0).getLevel()));
                tvFirstNick.setText(resultBean.getRank().get(0).getNickname());
                avatarFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PersonalSpaceActivity.class);
                        intent.putExtra("userId", resultBean.getRank().get(0).getUser_id());
                        startActivity(intent);
                    }
                });
            }



            if (resultBean.getRank().size() > 2) {
                Glide.with(getActivity()).load(resultBean.getRank().get(2).getHeader()).placeholder(R.mipmap.avatar_example2).centerCrop().into(avatarThird);
                tvThirdGrade.setTypeface(fontFace);
                tvThirdGrade.setText(resultBean.getRank().get(2).getLevel() + "级" +
                        gameResultUtil.getUserLevelnameByLevel(resultBean.getRank().get(2).getLevel()));
                tvThirdNick.setText(resultBean.getRank().get(2).getNickname());
                avatarThird.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PersonalSpaceActivity.class);
                        intent.putExtra("userId", resultBean.getRank().get(2).getUser_id());
                        startActivity(intent);
                    }
                });
            }


            // The own row comes from userInfo rather than from the reply, so it is filled even
            // when the user is not in the returned page.
            Glide.with(getActivity()).load(userInfo.getHeader()).placeholder(R.mipmap.avatar_example2).centerCrop().into(avatarMe);
            tvMeGrade.setTypeface(fontFace);
            tvMeGrade.setText(userInfo.getLevel() + "级" +
                    gameResultUtil.getUserLevelnameByLevel(userInfo.getLevel()));
            tvMeNick.setText(userInfo.getNickname());
            avatarMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PersonalSpaceActivity.class);
                    intent.putExtra("userId", userInfo.getUser_id());
                    startActivity(intent);
                }
            });

            // is_me says whether the user is ranked. Ranks below 10 get a leading zero, so 7 shows
            // as "07" while 12 stays "12".
            if (resultBean.is_me()) {
                if(resultBean.getMy_rank()<10){
                    tvMeRank.setText("0"+resultBean.getMy_rank());
                }else{
                    tvMeRank.setText("" + resultBean.getMy_rank());
                }
            } else {
                tvMeRank.setText("未上榜");
            }

            // Icon and content depend on the board. Caifu and renqi show an icon and the entry's
            // getCaifu_month or getRenqi_month value; the level board hides every icon and shows
            // the win rate instead. The top three show the raw value after " : ", while the own
            // row goes through RankNumUtils.
            switch (subType) {
                case 1://财富
                    if (resultBean.getRank().size() > 1) {
                        // Set back to VISIBLE here because an earlier level board may have hidden
                        // it with GONE.
                        ivSecondIcon.setVisibility(View.VISIBLE);
                        ivSecondIcon.setImageResource(R.mipmap.icon_rank_caifu);
                        tvSecondContent.setText(" : " + resultBean.getRank().get(1).getCaifu_month());
                    }
                    if (resultBean.getRank().size() > 0) {
                        ivFirstIcon.setVisibility(View.VISIBLE);
                        ivFirstIcon.setImageResource(R.mipmap.icon_rank_caifu);
                        tvFirstContent.setText(" : " + resultBean.getRank().get(0).getCaifu_month());
                    }
                    if (resultBean.getRank().size() > 2) {
                        ivThirdIcon.setVisibility(View.VISIBLE);
                        ivThirdIcon.setImageResource(R.mipmap.icon_rank_caifu);
                        tvThirdContent.setText(" : " + resultBean.getRank().get(2).getCaifu_month());
                    }
                    ivMeIcon.setVisibility(View.VISIBLE);
                    ivMeIcon.setImageResource(R.mipmap.icon_rank_caifu);
                    tvMeContent.setText(RankNumUtils.getCaifuNumString(userInfo.getCaifu_month()));
                    break;
                case 2://人气
                    if (resultBean.getRank().size() > 1) {
                        ivSecondIcon.setVisibility(View.VISIBLE);
                        ivSecondIcon.setImageResource(R.mipmap.icon_rank_renqi);
                        tvSecondContent.setText(" : " + resultBean.getRank().get(1).getRenqi_month());
                    }
                    if (resultBean.getRank().size() > 0) {
                        ivFirstIcon.setVisibility(View.VISIBLE);
                        ivFirstIcon.setImageResource(R.mipmap.icon_rank_renqi);
                        tvFirstContent.setText(" : " + resultBean.getRank().get(0).getRenqi_month());
                    }
                    if (resultBean.getRank().size() > 2) {
                        ivThirdIcon.setVisibility(View.VISIBLE);
                        ivThirdIcon.setImageResource(R.mipmap.icon_rank_renqi);
                        tvThirdContent.setText(" : " + resultBean.getRank().get(2).getRenqi_month());
                    }
                    ivMeIcon.setVisibility(View.VISIBLE);
                    ivMeIcon.setImageResource(R.mipmap.icon_rank_renqi);
                    tvMeContent.setText(RankNumUtils.getRenqiNumString(userInfo.getRenqi_month()));
                    break;
                case 3://等级
                    ivSecondIcon.setVisibility(View.GONE);
                    if (resultBean.getRank().size() > 1) {
                        tvSecondContent.setText("胜率 : " + resultBean.getRank().get(1).getWin_rate() + " %");
                    }
                    ivFirstIcon.setVisibility(View.GONE);
                    if (resultBean.getRank().size() > 0) {
                        tvFirstContent.setText("胜率 : " + resultBean.getRank().get(0).getWin_rate() + " %");
                    }
                    ivThirdIcon.setVisibility(View.GONE);
                    if (resultBean.getRank().size() > 2) {
                        tvThirdContent.setText("胜率 : " + resultBean.getRank().get(2).getWin_rate() + " %");
                    }
                    ivMeIcon.setVisibility(View.GONE);
                    tvMeContent.setText(RankNumUtils.getLevelNumString(userInfo.getWin_rate()));
                    break;
            }

            // Podium entries are left out by their rank field, not by their position: only entries
            // ranked 1, 2 or 3 are skipped, so a page-1 reply of 20 entries ranked 1..20 adds 17.
            for (RankResultBean.RankBean rankBean : resultBean.getRank()) {
                if (rankBean.getRank() != 1 && rankBean.getRank() != 2 && rankBean.getRank() != 3) {
                    rankList.add(rankBean);
                }
            }


        } else {
            // Later pages are appended whole.
            rankList.addAll(resultBean.getRank());
        }



        // An empty reply changes no list and skips the notify, but the caller still advances
        // pageIndex afterwards.
        switch (subType) {
            case 1:
                if (resultBean.getRank().size() > 0) {
                    caifuRankList.addAll(rankList);
                    caifuAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (resultBean.getRank().size() > 0) {
                    renqiRankList.addAll(rankList);
                    renqiAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                if (resultBean.getRank().size() > 0) {
                    levelRankList.addAll(rankList);
                    levelAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field, rvRank included, which the reply handlers test to discard late
        // results.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.iv_rank_caifu, R.id.iv_rank_renqi, R.id.iv_rank_level})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_rank_caifu:
                setRankSubType(1);
                break;
            case R.id.iv_rank_renqi:
                setRankSubType(2);
                break;
            case R.id.iv_rank_level:
                setRankSubType(3);
                break;
        }
    }


}
