// Stand-in for the game's server: one method per endpoint of the app's ApiManager; see README.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Answers each endpoint from the State. A method returns the reply's data, or throws ApiError
 * with the code and message the app reads. Every request is taken as the current user's (the one
 * who logged in last).
 */
public class Api {
    public static final int FAIL = -1;           // a failure whose message is for the user
    public static final int NOT_LOGGED_IN = 1003;
    public static final int BAD_PARAMS = 1006;
    public static final int ROOM_GONE = 2006;     // the room is gone, or the user is no longer in it
    public static final int MATCHING = 2007;      // no room found yet: poll again
    public static final int MATCH_FAILED = 2008;
    public static final int SERVER_ERROR = 9999;

    private static final int PAGE_SIZE = 10;
    private static final int[] SIGN_GOLD = {100, 200, 300, 400, 500, 600, 1000};

    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request's parameters: the query, form fields and JSON body members together. */
    public static class Params {
        final JsonObject json;

        Params(JsonObject json) {
            this.json = json;
        }

        public boolean has(String key) {
            return json.has(key) && !json.get(key).isJsonNull();
        }

        public String str(String key) {
            if (!has(key)) {
                throw new ApiError(BAD_PARAMS, "参数错误: " + key);
            }
            JsonElement e = json.get(key);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String str(String key, String def) {
            return has(key) ? str(key) : def;
        }

        public int integer(String key) {
            try {
                return (int) Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAMS, "参数错误: " + key);
            }
        }

        public int integer(String key, int def) {
            return has(key) ? integer(key) : def;
        }

        public double dbl(String key, double def) {
            try {
                return has(key) ? Double.parseDouble(str(key)) : def;
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAMS, "参数错误: " + key);
            }
        }

        public List<String> list(String key) {
            List<String> out = new ArrayList<>();
            if (has(key) && json.get(key).isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray(key)) {
                    out.add(e.getAsString());
                }
            }
            return out;
        }
    }

    private final State state;
    private final Gson gson = new Gson();

    public Api(State state) {
        this.state = state;
    }

    /** The reply data for the path (relative to the base URL); throws ApiError, or UnknownPath. */
    public Object handle(String path, Params p) {
        if (path.startsWith("battle/") && !path.equals("battle/history")) {
            String rest = path.substring("battle/".length());
            if (rest.endsWith("/perform")) {
                return doPerform(rest.substring(0, rest.length() - "/perform".length()), p);
            }
            return getRoomInfo(rest, p);
        }
        switch (path) {
            case "server/list": return getServerList(p);
            case "user/login": return login(p);
            case "user/heart": return heart(p);
            case "user/location": return syncLocation(p);
            case "action/submit": return submitActionInfo(p);
            case "oss/sts_token": return stsToken();
            case "user/logout": return logout();
            case "app/version": return state.version;
            case "user/guide": return updateGuide(p);
            case "room/create": return createRoom(p);
            case "room/join": return joinRoom(p);
            case "room/match": return match(p);
            case "room/match/check": return checkMatch();
            case "room/leave": return leaveRoom(p);
            case "room/kick": return kick(p);
            case "user/report": return report(p);
            case "gift/send": return sendGift(p);
            case "gift/list": return state.gifts;
            case "gift/records": return giftRecords(p);
            case "user/exchange": return exchange(p);
            case "active/sign": return sign(p);
            case "task/finish": return finishTask(p);
            case "active/list": return actives();
            case "active/prize": return receivePrize(p);
            case "active/redeem": return redeem(p);
            case "pay/points": return state.payPoints;
            case "mix/banner/index.json": return state.banners;
            case "mix/declaration/list.json": return state.declarations;
            case "rank/top_five": return topFive();
            case "rank/list": return rankList(p);
            case "user/popularity_group": return popularityGroup(p);
            case "user/info": return userInfo(p);
            case "album/list": return albums(p);
            case "album/update": return updateAlbums(p);
            case "album/delete": return deleteAlbum(p);
            case "user/settings": return updateSettings(p);
            case "user/nearby": return nearBy(p);
            case "user/online_info": return onlineInfo(p);
            case "achievement/list": return me().achievements;
            case "achievement/wear": return wearAchievement(p);
            case "battle/history": return page(me().battles, p.integer("page", 1));
            case "replay/info": return replayInfo(p);
            case "feedback": return feedback(p);
            default: throw new UnknownPath();
        }
    }

    public static class UnknownPath extends RuntimeException {
    }

    private State.User me() {
        State.User u = state.currentUser();
        if (u == null) {
            throw new ApiError(NOT_LOGGED_IN, "请先登录");
        }
        return u;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    // ---- 登录 ----

    private Object getServerList(Params p) {
        String openId = p.str("open_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Server s : state.servers) {
            int count = 0;
            for (State.User u : state.users.values()) {
                count += u.server_id == s.id ? 1 : 0;
            }
            State.User mine = state.findByOpenId(openId, s.id);
            Map<String, Object> m = map("id", s.id, "name", s.name, "count", count, "is_recommend", s.is_recommend,
                    "has_user", mine != null);
            if (mine != null) {
                m.put("nickname", mine.nickname);
                m.put("level", mine.level);
            }
            out.add(m);
        }
        return out;
    }

    private Object login(Params p) {
        String openId = p.str("uid");
        int serverId = p.integer("server_id");
        if (state.server(serverId) == null) {
            throw new ApiError(FAIL, "服务器不存在");
        }
        State.User u = state.findByOpenId(openId, serverId);
        if (u == null) {
            u = state.addUser(p.str("uname", ""), p.str("sex", "男"));
            u.open_id = openId;
            u.server_id = serverId;
            u.header = p.str("header", "");
        }
        u.access_token = UUID.randomUUID().toString().replace("-", "");
        u.timestamps = System.currentTimeMillis() / 1000;
        u.online = true;
        state.currentUserId = u.user_id;
        return u;
    }

    private Object heart(Params p) {
        State.User u = me();
        u.online = true;
        u.lastHeart = System.currentTimeMillis();
        u.friendscount = p.integer("friendscount", u.friendscount);
        if (p.integer("share_flag", 0) == 1) {
            for (State.Task t : u.tasks) {
                if (t.id == 3) {
                    t.is_complete = true;
                }
            }
        }
        return map();
    }

    private Object syncLocation(Params p) {
        State.User u = me();
        u.longitude = p.dbl("lx", u.longitude);
        u.latitude = p.dbl("ly", u.latitude);
        return map();
    }

    private Object submitActionInfo(Params p) {
        state.actionEvents.add(p.json.get("events"));
        return map();
    }

    private Object stsToken() {
        me();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The key id, secret and token are made up here (a fixed id and random UUIDs), so an
        // object-storage service would refuse uploads signed with them. A real STS answer carries
        // temporary credentials that the storage service accepts until they expire.
        return map("access_key_id", "STS.standin", "access_key_secret", UUID.randomUUID().toString(),
                "security_token", UUID.randomUUID().toString(),
                "expiration", f.format(new Date(System.currentTimeMillis() + 3600 * 1000)));
    }

    private Object logout() {
        State.User u = me();
        u.online = false;
        state.currentUserId = null;
        return map();
    }

    private Object updateGuide(Params p) {
        me().guide = p.integer("guide");
        return map();
    }

    // ---- 房间 ----

    private static Map<String, Object> roomBean(State.Room r) {
        return map("id", r.id, "type", r.type, "battle_id", r.battle_id, "tenim_group_id", r.tenim_group_id);
    }

    private static void checkType(int type) {
        if (type == 2) {
            throw new ApiError(FAIL, "狼王区暂未开放");
        }
        if (type < 0 || type > 4) {
            throw new ApiError(BAD_PARAMS, "房间类型错误");
        }
    }

    /** Leaves the room the user sits in, if it is another one. */
    private void leaveOthers(State.User u, State.Room keep) {
        State.Room old = state.roomOf(u.user_id);
        if (old != null && old != keep) {
            state.leave(old, u.user_id);
        }
        state.matching.remove(u.user_id);
    }

    private Object createRoom(Params p) {
        State.User u = me();
        int type = p.integer("type");
        checkType(type);
        leaveOthers(u, null);
        State.Room r = state.createRoom(type, p.str("password", ""));
        r.seat(u);
        return roomBean(r);
    }

    private Object joinRoom(Params p) {
        State.User u = me();
        State.Room r = state.rooms.get(p.str("room_id").trim());
        if (r == null) {
            throw new ApiError(FAIL, "房间不存在");
        }
        if (r.player(u.user_id) != null) {
            return roomBean(r);
        }
        if (r.started()) {
            throw new ApiError(FAIL, "游戏已开始");
        }
        if (r.freeSeats() == 0) {
            throw new ApiError(FAIL, "房间已满");
        }
        leaveOthers(u, r);
        r.seat(u);
        return roomBean(r);
    }

    private Object match(Params p) {
        State.User u = me();
        int type = p.integer("type");
        checkType(type);
        leaveOthers(u, null);
        state.matching.put(u.user_id, new State.Ticket(type));
        return map("rate", state.matchRate);
    }

    private Object checkMatch() {
        State.User u = me();
        State.Ticket t = state.matching.get(u.user_id);
        if (t == null) {
            throw new ApiError(MATCH_FAILED, "匹配失败");
        }
        State.Room found = null;
        for (State.Room r : state.rooms.values()) {
            if (r.type == t.type && r.password.isEmpty() && !r.started() && r.freeSeats() > 0) {
                found = r;
                break;
            }
        }
        if (found == null) {
            if (t.polls < state.matchPolls) {
                t.polls++;
                throw new ApiError(MATCHING, "正在匹配");
            }
            found = state.createRoom(t.type, "");
        }
        state.matching.remove(u.user_id);
        found.seat(u);
        return roomBean(found);
    }

    /** RoomInfoBean as the user sees it: their actions, is_me on their seat, their level. */
    private JsonObject roomInfo(State.Room r, State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("seq", r.seq);
        o.addProperty("current_time", System.currentTimeMillis());
        o.addProperty("day", r.day);
        o.addProperty("night", r.night);
        o.addProperty("speaking", r.speaking);
        o.addProperty("message", r.message);
        List<String> actions = r.actions.get(u.user_id);
        o.add("actions", gson.toJsonTree(actions == null ? Collections.<String>emptyList() : actions));
        JsonArray players = new JsonArray();
        for (State.Player pl : r.players) {
            JsonObject j = gson.toJsonTree(pl).getAsJsonObject();
            j.addProperty("is_me", pl.info != null && pl.id.equals(u.user_id));
            players.add(j);
        }
        o.add("players", players);
        o.add("data", gson.toJsonTree(r.data));
        o.add("bid_types", gson.toJsonTree(r.bid_types));
        o.addProperty("level", u.level);
        o.addProperty("exp", u.exp);
        o.addProperty("given_exp", r.given_exp);
        o.add("bt_integrators", gson.toJsonTree(r.bt_integrators));
        return o;
    }

    private State.Room myBattle(String battleId, State.User u) {
        State.Room r = state.roomByBattle(battleId);
        if (r == null) {
            throw new ApiError(ROOM_GONE, "房间已解散");
        }
        if (r.player(u.user_id) == null) {
            throw new ApiError(ROOM_GONE, "您已不在该房间");
        }
        return r;
    }

    private Object getRoomInfo(String battleId, Params p) {
        State.User u = me();
        p.integer("seq");
        return roomInfo(myBattle(battleId, u), u);
    }

    /**
     * Records the action and applies it to the player's own seat, votes and actions; the phase
     * never moves here (no game rules).
     */
    private Object doPerform(String battleId, Params p) {
        State.User u = me();
        State.Room r = myBattle(battleId, u);
        String type = p.str("type");
        r.performed.add(map("player_id", u.user_id, "type", type,
                "params", p.has("params") ? gson.fromJson(p.json.get("params"), Map.class) : null));
        State.Player me = r.player(u.user_id);
        List<String> mine = r.actions.get(u.user_id);
        Params params = new Params(p.has("params") ? p.json.getAsJsonObject("params") : new JsonObject());
        if (!r.started() && "zhunbei".equals(type)) {
            me.status = "unassigned";
            r.actions.put(u.user_id, new ArrayList<>(Collections.singletonList("quxiaozhunbei")));
        } else if (!r.started() && "quxiaozhunbei".equals(type)) {
            me.status = "joined";
            r.actions.put(u.user_id, new ArrayList<>(Collections.singletonList("zhunbei")));
        } else if ("jingzhang_jingxuanjushou".equals(type)) {
            // the hand is up: nothing more to do in this phase
            me.is_jingxuan = 1;
            mine.clear();
        } else if ("tuichu_jingxuan".equals(type)) {
            me.is_jingxuan = 2;
            mine.remove(type);
        } else if ("jingxuan_toupiao".equals(type)) {
            r.data.votes.put(u.user_id, params.str("player_id"));
        } else if ("zhiding_jinghui".equals(type)) {
            me.is_jingzhang = false;
            r.player(params.str("player_id")).is_jingzhang = true;
            mine.remove(type);
        } else if ("zibao".equals(type)) {
            me.status = "dead";
            me.dead_reason = "langren_zibao";
            r.data.kills.put(u.user_id, "langren_zibao");
            mine.clear();
        } else if ("jieshu".equals(type)) {
            // my turn is over; a speech passes to the next living seat
            mine.clear();
            for (int i = 1; u.user_id.equals(r.data.current_speaking_id) && i < r.players.size(); i++) {
                State.Player next = r.players.get((r.players.indexOf(me) + i) % r.players.size());
                if ("alive".equals(next.status)) {
                    r.data.current_speaking_id = next.id;
                }
            }
        } else if (("jinmai".equals(type) || "jinmai_jieshu".equals(type)) && mine.remove(type)) {
            mine.add("jinmai".equals(type) ? "jinmai_jieshu" : "jinmai");
        }
        r.changed();
        return roomInfo(r, u);
    }

    private Object leaveRoom(Params p) {
        State.User u = me();
        State.Room r = state.rooms.get(p.str("room_id"));
        if (r == null || r.player(u.user_id) == null) {
            throw new ApiError(ROOM_GONE, "您已不在该房间");
        }
        state.leave(r, u.user_id);
        return roomBean(r);
    }

    private Object kick(Params p) {
        State.User u = me();
        State.Room r = state.rooms.get(p.str("room_id"));
        if (r == null || r.player(u.user_id) == null) {
            throw new ApiError(ROOM_GONE, "您已不在该房间");
        }
        if (!r.player(u.user_id).host) {
            throw new ApiError(FAIL, "只有房主可以踢人");
        }
        if (r.started()) {
            throw new ApiError(FAIL, "游戏已开始");
        }
        String target = p.str("player_id");
        if (r.player(target) == null) {
            throw new ApiError(FAIL, "该玩家不在房间");
        }
        state.leave(r, target);
        return roomBean(r);
    }

    private Object report(Params p) {
        me();
        state.reports.add(map("user_id", p.str("user_id", ""), "target_id", p.str("target_id"),
                "content", p.str("content")));
        return "ok";
    }

    // ---- 礼物 ----

    private Object sendGift(Params p) {
        State.User u = me();
        State.Gift g = state.gift(p.integer("gift_id"));
        State.User to = state.user(p.str("user_id"));
        int count = p.integer("count");
        if (g == null || to == null || count <= 0) {
            throw new ApiError(FAIL, "赠送失败");
        }
        int cost = g.gold * count;
        if (u.gold < cost) {
            throw new ApiError(FAIL, "金币余额不足");
        }
        u.gold -= cost;
        u.caifu += cost;
        u.caifu_month += cost;
        to.renqi += cost;
        to.renqi_month += cost;
        Integer given = to.fans.get(u.user_id);
        to.fans.put(u.user_id, (given == null ? 0 : given) + cost);
        State.GiftRecord rec = new State.GiftRecord();
        rec.sender_id = u.user_id;
        rec.sender_nickname = u.nickname;
        rec.sender_header = u.header;
        rec.gift_id = g.id;
        rec.gift_name = g.name;
        rec.gift_icon = g.icon;
        rec.count = count;
        rec.ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        to.giftRecords.add(0, rec);
        for (State.Task t : u.tasks) {
            if (t.id == 2 && !t.is_complete) {
                t.progress = Math.min(t.params, t.progress + 1);
                t.is_complete = t.progress >= t.params;
            }
        }
        return map("caifu", u.caifu, "renqi", to.renqi);
    }

    private Object giftRecords(Params p) {
        me();
        State.User u = state.user(p.str("uid"));
        if (u == null) {
            throw new ApiError(FAIL, "用户不存在");
        }
        return page(u.giftRecords, p.integer("page", 1));
    }

    /** Diamonds to gold, 1 : 100. */
    private Object exchange(Params p) {
        State.User u = me();
        int count = p.integer("count");
        if (count <= 0) {
            throw new ApiError(FAIL, "请输入钻石数量");
        }
        if (u.diamond < count) {
            throw new ApiError(FAIL, "钻石数量不足");
        }
        u.diamond -= count;
        u.gold += count * 100;
        return map("gold", u.gold, "diamond", u.diamond);
    }

    // ---- 活动 ----

    private Object sign(Params p) {
        State.User u = me();
        int nth = p.integer("nth");
        if (nth < 1 || nth > 7 || nth > u.signToday) {
            throw new ApiError(FAIL, "还未到领取时间");
        }
        if (u.signed.contains(nth)) {
            throw new ApiError(FAIL, "已经领取过了");
        }
        u.signed.add(nth);
        u.gold += SIGN_GOLD[nth - 1];
        return map("gold", u.gold);
    }

    private Object finishTask(Params p) {
        State.User u = me();
        int id = p.integer("task_id");
        for (State.Task t : u.tasks) {
            if (t.id == id) {
                if (!t.is_complete) {
                    throw new ApiError(FAIL, "任务未完成");
                }
                if (t.is_prize) {
                    throw new ApiError(FAIL, "已经领取过了");
                }
                t.is_prize = true;
                u.gold += t.gold;
                return u.tasks;
            }
        }
        throw new ApiError(FAIL, "任务不存在");
    }

    /** First charge (1) once paid, three-day charge (4) once all three days are done. */
    private Object receivePrize(Params p) {
        State.User u = me();
        int id = p.integer("active_id");
        String code = u.prizeCodes.get(id);
        if (code != null) {
            return code;
        }
        if (id == 1) {
            if (u.first_pay != 1) {
                throw new ApiError(FAIL, "请先完成首次充值");
            }
            u.first_pay_prize = 1;
        } else if (id == 4) {
            for (boolean done : u.threeDayCharge) {
                if (!done) {
                    throw new ApiError(FAIL, "活动尚未完成");
                }
            }
            u.threeDayPrized = true;
        } else {
            throw new ApiError(FAIL, "该活动没有奖励");
        }
        code = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.US);
        u.prizeCodes.put(id, code);
        return code;
    }

    private Object redeem(Params p) {
        State.User u = me();
        String code = p.str("code").trim();
        Integer gold = state.redeemCodes.get(code);
        if (gold == null) {
            throw new ApiError(FAIL, "兑换码无效");
        }
        if (!u.redeemed.add(code)) {
            throw new ApiError(FAIL, "兑换码已使用");
        }
        u.gold += gold;
        return map("gold", gold);
    }

    /** In the order the app's list expects: first charge, sign-in, three-day charge (third), daily tasks, code, then the web ones. */
    private Object actives() {
        State.User u = me();
        String icons = "https://res.game-res.example/mix/active/";
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(map("id", 1, "name", "首充壕礼", "content", "首次充值即送豪华礼包", "icon", icons + "1.png", "url", "",
                "first_pay", u.first_pay, "is_prize", u.first_pay_prize));
        List<Map<String, Object>> sign = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            sign.add(map("id", day, "gold", SIGN_GOLD[day - 1], "status", u.signed.contains(day) ? 1 : 0,
                    "is_today", day == u.signToday));
        }
        out.add(map("id", 2, "name", "七日签到", "content", "连续签到领金币", "icon", icons + "2.png", "url", "", "sign", sign));
        List<Map<String, Object>> steps = new ArrayList<>();
        for (boolean done : u.threeDayCharge) {
            steps.add(map("is_complete", done));
        }
        out.add(map("id", 4, "name", "三日累充", "content", "连续三日充值领大奖", "icon", icons + "4.png", "url", "",
                "is_prized", u.threeDayPrized, "data", steps));
        out.add(map("id", 3, "name", "每日任务", "content", "完成任务领金币", "icon", icons + "3.png", "url", "",
                "daily_task", u.tasks));
        out.add(map("id", 5, "name", "兑换码", "content", "输入兑换码领取奖励", "icon", icons + "5.png", "url", ""));
        out.addAll(state.actives);
        return out;
    }

    // ---- 排行 ----

    private static int score(State.User u, int board) {
        switch (board) {
            case 0:
                return u.caifu_month;
            case 1:
                return u.renqi_month;
            default:
                return u.level * 100000 + u.exp;
        }
    }

    private List<State.User> board(final int board, List<State.User> among) {
        List<State.User> list = new ArrayList<>(among);
        Collections.sort(list, new Comparator<State.User>() {
            @Override
            public int compare(State.User a, State.User b) {
                return Integer.compare(score(b, board), score(a, board));
            }
        });
        return list;
    }

    private Object topFive() {
        me();
        Map<String, Object> out = new LinkedHashMap<>();
        String[] names = {"caifu", "renqi", "level"};
        for (int b = 0; b < 3; b++) {
            List<String> headers = new ArrayList<>();
            for (State.User u : board(b, new ArrayList<>(state.users.values()))) {
                if (headers.size() < 5) {
                    headers.add(u.header);
                }
            }
            out.put(names[b], headers);
        }
        return out;
    }

    /** type 0 wealth, 1 popularity, 2 level; 3-5 the same among the user and "friends". */
    private Object rankList(Params p) {
        State.User u = me();
        int type = p.integer("type");
        int page = p.integer("page", 1);
        int count = p.integer("count", PAGE_SIZE);
        List<State.User> among = new ArrayList<>();
        if (type > 2) {
            among.add(u);
            for (String id : p.list("friends")) {
                State.User f = state.user(id);
                if (f != null && f != u) {
                    among.add(f);
                }
            }
        } else {
            among.addAll(state.users.values());
        }
        List<State.User> ranked = board(type % 3, among);
        List<Map<String, Object>> rank = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * count); i < Math.min(ranked.size(), page * count); i++) {
            State.User r = ranked.get(i);
            rank.add(map("rank", i + 1, "user_id", r.user_id, "nickname", r.nickname, "header", r.header, "level", r.level,
                    "caifu_month", r.caifu_month, "renqi_month", r.renqi_month, "win_rate", r.win_rate));
        }
        int mine = ranked.indexOf(u);
        return map("is_me", mine >= 0, "my_rank", mine + 1, "rank", rank);
    }

    // ---- 用户 ----

    private State.User someone(String userId) {
        State.User u = state.user(userId);
        if (u == null) {
            throw new ApiError(FAIL, "用户不存在");
        }
        return u;
    }

    /** The user's top five fans by popularity given. */
    private Object popularityGroup(Params p) {
        me();
        final State.User u = someone(p.str("user_id"));
        List<String> ids = new ArrayList<>(u.fans.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare(u.fans.get(b), u.fans.get(a));
            }
        });
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids.subList(0, Math.min(5, ids.size()))) {
            State.User fan = state.user(id);
            out.add(map("user_id", id, "nickname", fan == null ? "" : fan.nickname, "header", fan == null ? "" : fan.header,
                    "score", u.fans.get(id)));
        }
        return out;
    }

    private Object userInfo(Params p) {
        me();
        State.User u = someone(p.str("user_id"));
        u.timestamps = System.currentTimeMillis() / 1000;
        return u;
    }

    private Object albums(Params p) {
        me();
        return someone(p.str("user_id")).albums;
    }

    private Object updateAlbums(Params p) {
        State.User u = me();
        List<String> urls = p.list("photos");
        if (u.albums.size() + urls.size() > 10) {
            throw new ApiError(FAIL, "最多上传10张照片");
        }
        int id = 1;
        for (State.Photo ph : u.albums) {
            id = Math.max(id, ph.id + 1);
        }
        for (String url : urls) {
            State.Photo ph = new State.Photo();
            ph.id = id++;
            ph.picture_url = url;
            u.albums.add(ph);
            u.photos.add(url);
        }
        return "ok";
    }

    private Object deleteAlbum(Params p) {
        State.User u = me();
        int id = p.integer("id");
        for (State.Photo ph : u.albums) {
            if (ph.id == id) {
                u.albums.remove(ph);
                u.photos.remove(ph.picture_url);
                return "ok";
            }
        }
        throw new ApiError(FAIL, "照片不存在");
    }

    /** The seats of the finished game with this replay id, found in any player's history. */
    private Object replayInfo(Params p) {
        me();
        String replayId = p.str("replay_id");
        for (State.User u : state.users.values()) {
            for (State.Battle b : u.battles) {
                if (replayId.equals(b.replay_id)) {
                    return b.players;
                }
            }
        }
        throw new ApiError(FAIL, "战绩不存在");
    }

    /** The settings sent are changed; the others are kept. */
    private Object updateSettings(Params p) {
        State.User u = me();
        if (p.has("declaration")) {
            u.declaration = p.str("declaration");
        }
        if (p.has("nickname")) {
            u.nickname = p.str("nickname");
            u.profile_completed = true;
        }
        if (p.has("header")) {
            u.header = p.str("header");
        }
        if (p.has("accept_friend_request")) {
            u.accept_friend_request = Boolean.parseBoolean(p.str("accept_friend_request"));
        }
        if (p.has("accept_stranger_message")) {
            u.accept_stranger_message = Boolean.parseBoolean(p.str("accept_stranger_message"));
        }
        if (p.has("accept_location")) {
            u.accept_location = Boolean.parseBoolean(p.str("accept_location"));
        }
        return "ok";
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Users with a location, nearest first; sex 1 men, 2 women, else all. */
    private Object nearBy(Params p) {
        final State.User u = me();
        int sex = p.integer("sex", 0);
        final double lx = p.dbl("lx", 0);
        final double ly = p.dbl("ly", 0);
        List<State.User> list = new ArrayList<>();
        for (State.User o : state.users.values()) {
            boolean located = o.latitude != 0 || o.longitude != 0;
            boolean sexOk = sex == 1 ? "男".equals(o.sex) : sex != 2 || "女".equals(o.sex);
            if (o != u && located && o.accept_location && sexOk) {
                o.distance = String.format(Locale.US, "%.1fkm", km(ly, lx, o.latitude, o.longitude));
                list.add(o);
            }
        }
        Collections.sort(list, new Comparator<State.User>() {
            @Override
            public int compare(State.User a, State.User b) {
                return Double.compare(km(ly, lx, a.latitude, a.longitude), km(ly, lx, b.latitude, b.longitude));
            }
        });
        return list;
    }

    /** One entry per id asked for; unknown ids come back offline. */
    private Object onlineInfo(Params p) {
        me();
        Map<String, Object> out = new LinkedHashMap<>();
        for (String id : p.list("friend_ids")) {
            State.User f = state.user(id);
            out.put(id, map("online_status", f != null && f.online,
                    "game_status", f != null && state.roomOf(f.user_id) != null ? 1 : 0,
                    "total_count", f == null ? 0 : f.total_count, "rate", f == null ? 0 : f.win_rate));
        }
        return out;
    }

    private Object wearAchievement(Params p) {
        State.User u = me();
        int id = p.integer("id");
        State.Achievement found = null;
        for (State.Achievement a : u.achievements) {
            if (a.id == id) {
                found = a;
            }
        }
        if (found == null) {
            throw new ApiError(FAIL, "成就不存在");
        }
        for (State.Achievement a : u.achievements) {
            a.weared = a == found;
        }
        return "ok";
    }

    private Object feedback(Params p) {
        me();
        String content = p.str("content", "");
        if (content.isEmpty()) {
            throw new ApiError(FAIL, "请输入您的宝贵建议");
        }
        state.feedbacks.add(map("content", content, "phone_or_qq", p.str("phone_or_qq", ""), "type", p.str("type", ""),
                "picture", p.str("picture", "")));
        return "ok";
    }
}
