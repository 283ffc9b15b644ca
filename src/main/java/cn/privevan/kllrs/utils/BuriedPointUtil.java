/*
 * Holds the event id strings reported at tracking points, one public static field per user action.
 * Each group marked by a comment has its own prefix (LRS_S, LRS_A, LRS_P, LRS_B, LRS_C, LRS_D,
 * LRS_E, LRS_F, LRS_G, LRS_H). The prefix is followed by a two-digit number counting up from 01
 * with no gaps, and no two fields share a value, so an id alone identifies both the group and the
 * action. The fields are not final, so they are not compile-time constants: each use reads the
 * field at run time instead of having the literal copied into the caller.
 */
package cn.privevan.kllrs.utils;

/**
 * Event ids used for the buried tracking points
 *
 */
public class BuriedPointUtil {
    /** 启动app */
    public static String 首屏加载图片 = "LRS_S01";
    /**
     * A new action in this group takes the next free number after the last one, which here would
     * be LRS_S07; the same holds for every other group.
     */
    public static String 联网获取更新信息 = "LRS_S02";
    public static String sdk初始化 = "LRS_S03";
    public static String 登录回调 = "LRS_S04";
    public static String 显示主界面 = "LRS_S05";
    public static String 推送启动app = "LRS_S06";
    /** 游戏页面 */
    public static String 游戏tab = "LRS_A01";
    public static String 领跳转到领金币页面 = "LRS_A02";
    public static String 充跳转到充值页面 = "LRS_A03";
    public static String 点击本人头像跳转到个人空间页面 = "LRS_A04";
    public static String 游戏帮助跳转到新手引导页面 = "LRS_A05";
    public static String 创建房间 = "LRS_A06";
    public static String 搜索房间 = "LRS_A07";
    public static String 欢乐区 = "LRS_A08";
    public static String 欢乐区6人局 = "LRS_A09";
    public static String 欢乐区10人局 = "LRS_A10";
    public static String 标准区 = "LRS_A11";
    public static String 标准区自由麦序 = "LRS_A12";
    public static String 标准区标准麦序 = "LRS_A13";
    public static String 狼王区 = "LRS_A14";
    public static String 服务器1服 = "LRS_A15";
    public static String 轮播图点击 = "LRS_A16";
    public static String 游戏帮助_视屏 = "LRS_A17";
    public static String 游戏帮助_游戏规则 = "LRS_A18";
    public static String 游戏帮助_积分规则 = "LRS_A19";
    public static String 游戏帮助_角色介绍 = "LRS_A20";
    public static String 游戏帮助_黑话集锦 = "LRS_A21";
    /**
     * 兑_充值 here (LRS_A22) and 兑_充值_游戏内 (LRS_P33) are separate ids, so the lobby and in-game
     * variants of that action are counted apart.
     */
    public static String 兑_充值 = "LRS_A22";
    public static String 兑_确认兑换 = "LRS_A23";
    public static String 建房间_创建 = "LRS_A24";
    public static String 找房间_搜索 = "LRS_A25";
    /**
     * The 榜单 entry point, each of its tabs and the avatar tap inside it take the consecutive ids
     * LRS_A26 to LRS_A32.
     */
    public static String 榜单 = "LRS_A26";
    public static String 榜单_好友 = "LRS_A27";
    public static String 榜单_全服 = "LRS_A28";
    public static String 榜单_财富月榜 = "LRS_A29";
    public static String 榜单_人气月榜 = "LRS_A30";
    public static String 榜单_等级榜 = "LRS_A31";
    public static String 榜单_点击头像 = "LRS_A32";
    public static String 点击骰子 = "LRS_A33";
    public static String 新手视频_观看 = "LRS_A34";
    public static String 新手视频_跳过 = "LRS_A35";
    /** 游戏中页面 */
    public static String 普通开局返回 = "LRS_P01";
    public static String 返回取消 = "LRS_P02";
    public static String 返回确定 = "LRS_P03";
    public static String 普通开局帮助 = "LRS_P04";
    public static String 普通开局邀请 = "LRS_P05";
    public static String 普通开局点击头像上报rid = "LRS_P06";
    public static String 普通开局准备 = "LRS_P07";
    public static String 普通开局对话 = "LRS_P08";
    public static String 普通开局送礼 = "LRS_P09";
    public static String 普通开局兑 = "LRS_P10";
    public static String 普通开局选择赠送玩家上报rid = "LRS_P11";
    public static String 普通开局赠送 = "LRS_P12";
    public static String 抢上报身份ID = "LRS_P13";
    public static String 禁他人麦 = "LRS_P14";
    public static String 结束发言 = "LRS_P15";
    public static String 点击头像加为好友上报rid = "LRS_P16";
    public static String 点击头像送礼物 = "LRS_P17";
    public static String 举报 = "LRS_P18";
    /**
     * Marking a player with each of the six identities reports a different id, LRS_P19 to LRS_P24,
     * so the chosen identity is carried by the id itself.
     */
    public static String 标记身份狼 = "LRS_P19";
    public static String 标记身份民 = "LRS_P20";
    public static String 标记身份预 = "LRS_P21";
    public static String 标记身份猎 = "LRS_P22";
    public static String 标记身份巫 = "LRS_P23";
    public static String 标记身份守 = "LRS_P24";
    public static String 分享微信 = "LRS_P25";
    public static String 分享QQ = "LRS_P26";
    public static String 分享微博 = "LRS_P27";
    public static String 自爆 = "LRS_P28";
    public static String 猜身份 = "LRS_P29";
    public static String 悍跳 = "LRS_P30";
    public static String 狼人自爆 = "LRS_P31";
    public static String 普通开局_按住说话 = "LRS_P32";
    public static String 兑_充值_游戏内 = "LRS_P33";
    /** 附近的人 */
    public static String 附近tab = "LRS_B01";
    public static String 附近点击头像跳转到个人空间页面 = "LRS_B02";
    public static String 附近加好友 = "LRS_B03";
    public static String 附近搜一搜 = "LRS_B04";
    public static String 附近看全部 = "LRS_B05";
    public static String 附近只看女生 = "LRS_B06";
    public static String 附近只看男生 = "LRS_B07";
    public static String 附近_发消息 = "LRS_B08";
    /** 我的页面 */
    public static String 我 = "LRS_C01";
    public static String 我空间 = "LRS_C02";
    public static String 我战绩 = "LRS_C03";
    public static String 我个人设置 = "LRS_C04";
    public static String 我充值服务 = "LRS_C05";
    public static String 我新手引导 = "LRS_C06";
    public static String 我游戏建议 = "LRS_C07";
    public static String 我在线客服 = "LRS_C08";
    public static String 我退出当前账号 = "LRS_C09";
    /** 消息页面 */
    public static String 消息 = "LRS_D01";
    public static String 消息黑名单 = "LRS_D02";
    public static String 消息好友 = "LRS_D03";
    public static String 消息点击消息消息置顶按时间排序规则 = "LRS_D04";
    public static String 消息添加好友 = "LRS_D05";
    /** 活动 */
    public static String 活动 = "LRS_E01";
    public static String 活动首充壕礼 = "LRS_E02";
    public static String 首充壕礼去充值 = "LRS_E03";
    public static String 活动七日签到 = "LRS_E04";
    public static String 七日签到领取 = "LRS_E05";
    public static String 每日任务 = "LRS_E06";
    public static String 每日任务_领取 = "LRS_E07";
    public static String 三日活动 = "LRS_E08";
    public static String 兑换码 = "LRS_E09";
    /** 空间 */
    public static String 空间 = "LRS_F01";
    public static String 空间添加照片 = "LRS_F02";
    /** 个人设置 */
    public static String 个人设置开启接受好友请求 = "LRS_G01";
    /**
     * Turning the friend-request setting on and off reports two different ids, LRS_G01 above and
     * LRS_G02 here, rather than one toggle event.
     */
    public static String 个人设置关闭接受好友请求 = "LRS_G02";
    /** 充值 */
    public static String 充值 = "LRS_H01";
    public static String 充值确认充值 = "LRS_H02";
}
