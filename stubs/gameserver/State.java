// Stand-in for the game's server: the data it keeps (users, rooms, gifts, sign-ins, albums ...); see README.
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the stand-in server knows. Fields are public so that tests and runs can read and set
 * them; the field names of the model classes are the JSON names the app reads. Fields marked
 * transient are the server's own and are not sent. The server handles one request at a time
 * while holding this object's lock, so a test that changes state while the app runs does so in
 * synchronized (server.state) { ... }.
 */
public class State {
    public static final String PHASE_NOT_STARTED = "weikaishi";

    public final List<Server> servers = new ArrayList<>();
    /** By user_id. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** The user who logged in last: every request is taken as theirs; null after logout. */
    public String currentUserId;
    /** By room id (the room number players type). */
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Users waiting for a match (joinRoomDirectlty), by user_id. */
    public final Map<String, Ticket> matching = new LinkedHashMap<>();
    /** Match polls answered 2007 ("still matching") before the server opens a room itself. */
    public int matchPolls = 1;
    /** Poll delay in ms handed out by joinRoomDirectlty. */
    public long matchRate = 1000;
    public final List<Gift> gifts = new ArrayList<>();
    /** The latest app: "version", "min_version" (oldest still allowed), "url". */
    public final Map<String, String> version = new LinkedHashMap<>();
    /** Recharge options: money (yuan), diamond, gold. */
    public final List<Map<String, Integer>> payPoints = new ArrayList<>();
    /** Redeem codes and the gold each gives; each user may use a code once. */
    public final Map<String, Integer> redeemCodes = new LinkedHashMap<>();
    public final List<Banner> banners = new ArrayList<>();
    /** Further activities after the fixed five, opened as web pages: id (6 on), name, content, icon, url. */
    public final List<Map<String, Object>> actives = new ArrayList<>();
    public final List<String> declarations = new ArrayList<>();
    /** Received bodies of summitActionInfo, report and feedback, newest last. */
    public final List<Object> actionEvents = new ArrayList<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** Files PUT to the object store, by "bucket/key". */
    public final Map<String, byte[]> objects = new LinkedHashMap<>();

    private int nextUserId = 10001;
    private int nextRoomId = 100001;
    private int nextBattleId = 1;

    public State() {
        servers.add(new Server(1, "1服 月光森林", true));
        servers.add(new Server(2, "2服 银色村庄", false));
        servers.add(new Server(3, "3服 狼人谷", false));

        gifts.add(new Gift(1, "玫瑰", 10));
        gifts.add(new Gift(2, "啤酒", 50));
        gifts.add(new Gift(3, "钻戒", 500));
        gifts.add(new Gift(4, "跑车", 1000));

        version.put("version", "1.0");
        version.put("min_version", "1.0");
        version.put("url", "https://res.game-res.example/mix/apk/latest.apk");

        int[][] points = {{6, 6, 0}, {30, 30, 300}, {98, 98, 1500}, {198, 198, 4000}};
        for (int[] pt : points) {
            Map<String, Integer> m = new LinkedHashMap<>();
            m.put("money", pt[0]);
            m.put("diamond", pt[1]);
            m.put("gold", pt[2]);
            payPoints.add(m);
        }

        redeemCodes.put("WELCOME", 500);
        redeemCodes.put("WEREWOLF2017", 1000);

        banners.add(new Banner(1, 1, "https://res.game-res.example/mix/banner/qiandao.jpg", "qiandao", ""));
        banners.add(new Banner(2, 2, "https://res.game-res.example/mix/banner/help.jpg",
                "https://res.game-res.example/mix/web/help/index.html", ""));
        banners.add(new Banner(3, 3, "https://res.game-res.example/mix/banner/notice.jpg", "开服公告", "欢迎来到狼人杀，祝您游戏愉快。"));

        declarations.addAll(Arrays.asList("天黑请闭眼，我们一起玩", "只玩好人，不玩套路", "预言家求带", "新手上路，请多指教",
                "每晚九点准时上线", "狼人杀十年老玩家", "交个朋友吧", "发言清晰，逻辑在线", "寻找固定车队"));

        // A few other players, for ranks, the nearby list, friends and gifts.
        sample("月下独酌", "女", 12, 3200, 5600, 30.2741, 120.1551, true);
        sample("夜行者", "男", 8, 1800, 900, 30.2800, 120.1600, true);
        sample("预言家小白", "女", 5, 400, 2100, 30.2650, 120.1400, false);
        sample("老猎人", "男", 20, 8800, 3000, 30.3000, 120.2000, false);
    }

    private void sample(String nickname, String sex, int level, int caifuMonth, int renqiMonth, double lat, double lng,
                        boolean online) {
        User u = addUser(nickname, sex);
        u.open_id = "sample_" + u.user_id;
        u.header = "https://res.game-res.example/mix/header/" + u.user_id + ".png";
        u.server_id = 1;
        u.level = level;
        u.caifu_month = caifuMonth;
        u.caifu = caifuMonth * 3;
        u.renqi_month = renqiMonth;
        u.renqi = renqiMonth * 2;
        u.total_count = level * 10;
        u.win_count = level * 5;
        u.win_rate = 50;
        u.latitude = lat;
        u.longitude = lng;
        u.city = "杭州";
        u.profile_completed = true;
        u.online = online;
    }

    /** A new user with the next user id, on server 1. */
    public User addUser(String nickname, String sex) {
        User u = new User();
        u.user_id = String.valueOf(nextUserId++);
        u.server_id = 1;
        u.nickname = nickname;
        u.sex = sex;
        u.tenim_tls_identifier = "tls_" + u.user_id;
        u.tenim_tls_signature = "sig_" + u.user_id;
        users.put(u.user_id, u);
        return u;
    }

    public User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public User currentUser() {
        return user(currentUserId);
    }

    public User findByOpenId(String openId, int serverId) {
        for (User u : users.values()) {
            if (openId.equals(u.open_id) && u.server_id == serverId) {
                return u;
            }
        }
        return null;
    }

    public Server server(int id) {
        for (Server s : servers) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    public Gift gift(int id) {
        for (Gift g : gifts) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** Seats per room type: 3 six players, 0 ten, 1/2/4 twelve. */
    public static int seatCount(int type) {
        switch (type) {
            case 3:
                return 6;
            case 0:
                return 10;
            default:
                return 12;
        }
    }

    /** A new, empty room of the type, not started. */
    public Room createRoom(int type, String password) {
        Room r = new Room();
        r.id = String.valueOf(nextRoomId++);
        r.type = type;
        r.password = password == null ? "" : password;
        r.battle_id = "battle" + (nextBattleId++);
        r.tenim_group_id = "group" + r.id;
        for (int i = 0; i < seatCount(type); i++) {
            r.players.add(new Player());
        }
        rooms.put(r.id, r);
        return r;
    }

    public Room roomByBattle(String battleId) {
        for (Room r : rooms.values()) {
            if (r.battle_id.equals(battleId)) {
                return r;
            }
        }
        return null;
    }

    /** The room the user is seated in (and has not left), or null. */
    public Room roomOf(String userId) {
        for (Room r : rooms.values()) {
            if (r.player(userId) != null) {
                return r;
            }
        }
        return null;
    }

    /** Takes the user out of the room: the seat empties before the game, shows "left" after. */
    public void leave(Room r, String userId) {
        Player p = r.player(userId);
        if (p == null) {
            return;
        }
        boolean wasHost = p.host;
        if (r.started()) {
            p.status = "left";
            p.host = false;
        } else {
            r.players.set(r.players.indexOf(p), new Player());
        }
        r.actions.remove(userId);
        if (wasHost) {
            for (Player other : r.players) {
                if (other.info != null && !"left".equals(other.status)) {
                    other.host = true;
                    break;
                }
            }
        }
        User u = user(userId);
        if (u != null) {
            u.room = null;
        }
        boolean anyone = false;
        for (Player other : r.players) {
            anyone |= other.info != null && !"left".equals(other.status);
        }
        if (!anyone) {
            rooms.remove(r.id);
        }
        r.changed();
    }

    // ---- model: field names are the app's JSON names ----

    public static class Server {
        public int id;
        public String name;
        public boolean is_recommend;

        public Server(int id, String name, boolean recommend) {
            this.id = id;
            this.name = name;
            this.is_recommend = recommend;
        }
    }

    /** A user as UserInfo reads it, and what the server keeps about them. */
    public static class User {
        public String user_id;
        public String open_id;
        public int server_id;
        public String access_token;
        public String tenim_tls_identifier;
        public String tenim_tls_signature;
        public long timestamps;
        public String nickname = "";
        public String header = "";
        public String sex = "男";
        public String birthday = "1995-01-01";
        public String province = "";
        public String city = "";
        public String declaration = "";
        public List<String> photos = new ArrayList<>();
        public double latitude;
        public double longitude;
        public String distance;
        public int level = 1;
        public int exp;
        public int gold = 2000;
        public int diamond = 20;
        public int caifu;
        public int renqi;
        public int caifu_month;
        public int renqi_month;
        public int total_count;
        public int win_count;
        public int win_rate;
        public int guide;
        public int privilege_step;
        public boolean profile_completed;
        public boolean accept_friend_request = true;
        public boolean accept_stranger_message = true;
        public boolean accept_location = true;
        public String room12_open_datetime = "2017-01-01 00:00:00";
        public List<Integer> room12_valid_time = new ArrayList<>(Arrays.asList(0, 0, 23, 59));
        /** The room the user is seated in, null when none. */
        public RoomRef room;

        public transient boolean online;
        public transient long lastHeart;
        public transient int friendscount;
        /** Day of the seven-day sign-in that is today (1-7), and the days signed. */
        public transient int signToday = 1;
        public transient Set<Integer> signed = new LinkedHashSet<>();
        /** First charge: paid (1) and prize taken (1); three-day charge steps done. */
        public transient int first_pay;
        public transient int first_pay_prize;
        public transient boolean[] threeDayCharge = new boolean[3];
        public transient boolean threeDayPrized;
        /** Prize codes handed out, by activity id; redeem codes used. */
        public transient Map<Integer, String> prizeCodes = new HashMap<>();
        public transient Set<String> redeemed = new LinkedHashSet<>();
        public transient List<Task> tasks = defaultTasks();
        public transient List<Photo> albums = new ArrayList<>();
        public transient List<Achievement> achievements = defaultAchievements();
        public transient List<Battle> battles = new ArrayList<>();
        /** Gifts received, newest first. */
        public transient List<GiftRecord> giftRecords = new ArrayList<>();
        /** Popularity given to this user, by giver's user_id. */
        public transient Map<String, Integer> fans = new HashMap<>();
    }

    /** UserInfo.room: the room the user is still seated in. */
    public static class RoomRef {
        public String room_id;
        public int type;
        public String battle_id;
        public String tenim_group_id;
    }

    public static class Room {
        public String id;
        public int type;
        public String battle_id;
        public String tenim_group_id;
        public String password = "";
        public int seq = 1;
        public int day;
        public int night;
        public boolean speaking;
        public String message = "";
        /** One per seat, in seat order. */
        public final List<Player> players = new ArrayList<>();
        /** The actions each player may take now, by user_id (sent as "actions" to that player). */
        public final Map<String, List<String>> actions = new HashMap<>();
        public RoomData data = new RoomData();
        public List<QiangCard> bid_types = new ArrayList<>();
        public int given_exp;
        public List<Map<String, Integer>> bt_integrators = new ArrayList<>();
        /** Every doPerform received: player_id, type, params. */
        public final List<Map<String, Object>> performed = new ArrayList<>();

        public Player player(String userId) {
            for (Player p : players) {
                if (p.info != null && p.id.equals(userId) && !"left".equals(p.status)) {
                    return p;
                }
            }
            return null;
        }

        public boolean started() {
            for (Player p : players) {
                if (p.info != null && !PHASE_NOT_STARTED.equals(p.phase)) {
                    return true;
                }
            }
            return false;
        }

        public int freeSeats() {
            int n = 0;
            for (Player p : players) {
                if (p.info == null) {
                    n++;
                }
            }
            return n;
        }

        /** Seats the user on the first empty seat (host when the room has nobody); null when full. */
        public Player seat(User u) {
            boolean empty = true;
            for (Player p : players) {
                empty &= p.info == null;
            }
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).info == null) {
                    Player p = new Player();
                    p.id = u.user_id;
                    p.status = "joined";
                    p.host = empty;
                    p.info = new PlayerInfo(u);
                    players.set(i, p);
                    actions.put(u.user_id, new ArrayList<>(Collections.singletonList("zhunbei")));
                    RoomRef ref = new RoomRef();
                    ref.room_id = id;
                    ref.type = type;
                    ref.battle_id = battle_id;
                    ref.tenim_group_id = tenim_group_id;
                    u.room = ref;
                    changed();
                    return p;
                }
            }
            return null;
        }

        /** Sets every seated player's phase, e.g. "weikaishi" or "tianhei" (a test or run decides). */
        public void setPhase(String phase) {
            for (Player p : players) {
                if (p.info != null) {
                    p.phase = phase;
                }
            }
            changed();
        }

        /** Call after changing the room directly, so the next poll carries a new seq. */
        public void changed() {
            seq++;
        }
    }

    /** One seat, as PlayerBean reads it (is_me is added per reader). An empty seat has no info. */
    public static class Player {
        public String id = "";
        public String status = "empty";
        public String type = "unknown";
        public String phase = PHASE_NOT_STARTED;
        public long phase_endts_timestamp;
        public String online_status = "online";
        public String dead_reason = "";
        public boolean host;
        public boolean is_jingzhang;
        public boolean is_shouwei;
        public int is_jingxuan;
        public List<String> items = new ArrayList<>();
        public PlayerInfo info;
    }

    public static class PlayerInfo {
        public String member_id;
        public String name;
        public String nickname;
        public String header;
        public String sex;
        public String birthday;
        public String city;
        public int level;
        public int privilege_step;

        public PlayerInfo(User u) {
            member_id = u.user_id;
            name = u.nickname;
            nickname = u.nickname;
            header = u.header;
            sex = u.sex;
            birthday = u.birthday;
            city = u.city;
            level = u.level;
            privilege_step = u.privilege_step;
        }
    }

    public static class RoomData {
        public String current_speaking_id;
        public String shouweid;
        public String winner;
        public Map<String, String> votes = new HashMap<>();
        public Map<String, String> kills = new HashMap<>();
        public List<String> pk_players = new ArrayList<>();
        public List<String> jingzhang_toupiao_players = new ArrayList<>();
    }

    public static class QiangCard {
        public String type;
        public int count;
        public int diamond;
        public int gold;
    }

    public static class Ticket {
        public int type;
        public int polls;

        public Ticket(int type) {
            this.type = type;
        }
    }

    public static class Gift {
        public int id;
        public String name;
        public String icon;
        public int gold;

        public Gift(int id, String name, int gold) {
            this.id = id;
            this.name = name;
            this.gold = gold;
            this.icon = "https://res.game-res.example/mix/gift/" + id + ".png";
        }
    }

    /** One gift received, as GiftRecordBean reads it; ts is ISO text such as "2017-08-01T12:00:00". */
    public static class GiftRecord {
        public String sender_id;
        public String sender_nickname;
        public String sender_header;
        public int gift_id;
        public String gift_name;
        public String gift_icon;
        public int count;
        public String ts;
    }

    public static class Banner {
        public int id;
        public int type;
        public String picture;
        public String url;
        public String content;

        public Banner(int id, int type, String picture, String url, String content) {
            this.id = id;
            this.type = type;
            this.picture = picture;
            this.url = url;
            this.content = content;
        }
    }

    public static class Task {
        public int id;
        public String explain;
        public int gold;
        public int params;
        public int progress;
        public boolean is_complete;
        public boolean is_prize;

        public Task(int id, String explain, int gold, int params) {
            this.id = id;
            this.explain = explain;
            this.gold = gold;
            this.params = params;
        }
    }

    /** Task 3 ("分享游戏") completes when a heartbeat carries share_flag 1. */
    public static List<Task> defaultTasks() {
        List<Task> list = new ArrayList<>();
        list.add(new Task(1, "完成3局游戏", 100, 3));
        list.add(new Task(2, "赠送1次礼物", 50, 1));
        list.add(new Task(3, "分享游戏", 50, 0));
        return list;
    }

    public static class Photo {
        public int id;
        public String picture_url;
    }

    public static class Achievement {
        public int id;
        public String title;
        public String detail;
        public String icon;
        public int currentProgress;
        public int maxProgress;
        /** 1 while not finished (the app's levels run 1 to 5). */
        public int currentLevel = 1;
        public boolean weared;

        public Achievement(int id, String title, String detail, int maxProgress) {
            this.id = id;
            this.title = title;
            this.detail = detail;
            this.maxProgress = maxProgress;
            this.icon = "https://res.game-res.example/mix/achievement/" + id + ".png";
        }
    }

    public static List<Achievement> defaultAchievements() {
        List<Achievement> list = new ArrayList<>();
        list.add(new Achievement(1, "初出茅庐", "完成1局游戏", 1));
        list.add(new Achievement(2, "慧眼识狼", "作为预言家查验10次狼人", 10));
        list.add(new Achievement(3, "一夜成名", "单局获得100人气", 100));
        return list;
    }

    /** One finished game, as HistoryBattleBean reads it. */
    public static class Battle {
        public String role;
        public boolean result;
        public int type;
        public String ts;
        public String replay_id;
        /** The seats at the end of the game, in seat order; sent only by the replay endpoint. */
        public transient List<Player> players = new ArrayList<>();
    }
}
