/*
 * Builds the welcome text for a room by splicing the room id into a fixed rules description chosen
 * by mode, covering player setup, speaking time, tie votes and self-destruct rules.
 */
package cn.privevan.kllrs.utils;

/**
 * This class is used to get the info of room
 *
 */
public class GameRoomInfoUtil {
    public static String getRoomInfo(int mode, String roomId) {
        String info = "";
        // Mode 2 and any other value have no case and return an empty string; modes 1 and 4 give
        // the same 12-player rules except that mode 4 forbids interjecting while others speak.
        switch (mode) {
            case 0:
                info = "欢迎进入" + roomId
                        + "号房，本局为10人屠城局\n【配置】3狼4民1预1女1猎\n【发言】发言时间60s，自由麦序可插话\n【女巫】首夜可以自救\n【平票】PK1轮发言\n【自爆】狼人无法自爆";
                break;
            case 1:
                info = "欢迎进入" + roomId
                        + "号房，本局为12人屠边局\n【配置】4狼4民1预1女1猎1守\n【女巫】首夜可以自救\n【守卫】两晚不可连续守护同一名玩家\n【警长】决定发言顺序，拥有1.5票投票权\n【自爆】直接进入黑夜，没有遗言\n【发言】发言时间60s，其他玩家发言时可插话\n【平票】PK1轮发言";
                break;
            case 3:
                info = "欢迎进入" + roomId
                        + "号房，本局为6人屠城局\n【配置】2狼2民1预1猎\n【发言】发言时间30s，自由麦序可插话\n【平票】PK1轮发言\n【自爆】狼人无法自爆";

                break;

            case 4:
                info = "欢迎进入" + roomId
                        + "号房，本局为12人屠边局\n【配置】4狼4民1预1女1猎1守\n【女巫】首夜可以自救\n【守卫】两晚不可连续守护同一名玩家\n【警长】决定发言顺序，拥有1.5票投票权\n【自爆】直接进入黑夜，没有遗言\n【发言】发言时间60s，其他玩家发言时不可插话\n【平票】PK1轮发言";
                break;
        }

        return info;
    }
}
