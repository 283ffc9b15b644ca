package cn.privevan.kllrs.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

/** Binds the gift row views of item_room_gift. */
public class RoomChatAdapter$GiftViewHolder$$ViewBinder<T extends RoomChatAdapter.GiftViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_gift_from, "field 'tvGiftFrom'");
    target.tvGiftFrom = finder.castView(view, R.id.tv_gift_from, "field 'tvGiftFrom'");
    view = finder.findRequiredView(source, R.id.tv_gift_num, "field 'tvGiftNum'");
    target.tvGiftNum = finder.castView(view, R.id.tv_gift_num, "field 'tvGiftNum'");
    view = finder.findRequiredView(source, R.id.iv_gift, "field 'ivGift'");
    target.ivGift = finder.castView(view, R.id.iv_gift, "field 'ivGift'");
  }

  @Override
  public void unbind(T target) {
    target.tvGiftFrom = null;
    target.tvGiftNum = null;
    target.ivGift = null;
  }
}
