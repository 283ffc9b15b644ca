/*
 * Keeps a context and the latest room data, and hands the data to observers. setData only stores
 * the new value, so notifyDataChange must be called after it for observers to receive the update.
 */
package cn.privevan.kllrs.adapter;

import android.content.Context;

import cn.privevan.kllrs.bean.RoomInfoBean;

import java.util.Observable;

/**
 * 房间数据：setData 存下新的房间数据，notifyDataChange 把它交给观察者（GameRoomActivity 的 update）。
 */
public class RoomDataAdapter extends Observable {

    private Context context;
    private RoomInfoBean data;

    public RoomDataAdapter(Context context, RoomInfoBean data) {
        this.context = context;
        this.data = data;
    }

    public void setData(RoomInfoBean data) {
        this.data = data;
    }

    public void notifyDataChange() {
        // Without this, notifyObservers returns without calling any observer.
        setChanged();
        notifyObservers(data);
    }
}
