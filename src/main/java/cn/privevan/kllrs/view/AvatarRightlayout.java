/*
 * Reuses the parent's bindUI unchanged and only switches the inflated layout, because bindUI calls
 * layoutId through dynamic dispatch.
 */
package cn.privevan.kllrs.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.privevan.kllrs.R;

/**
 * 房间右侧一列的座位：与左侧镜像，头像在外侧（右），号码、标记和操作按钮在内侧（左）。
 */
public class AvatarRightlayout extends AvatarLeftlayout {

    public AvatarRightlayout(Context context) {
        super(context);
    }

    public AvatarRightlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarRightlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layoutId() {
        // This layout needs the same ids and view types as layout_avatar_left.
        return R.layout.layout_avatar_right;
    }
}
