/*
 * Asks for a room number and passes the trimmed input to OnSearchRoomListener. Cancelling clears
 * the field and closes the dialog; confirming leaves the dialog open.
 */
package cn.privevan.kllrs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.utils.ShowToast;

public class SearchRoomDialog extends Dialog {


    private Context context;
    private OnSearchRoomListener listener;

    public SearchRoomDialog(Context context) {
        this(context, 0);
    }

    public SearchRoomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Bind(R.id.et_room_num)
    EditText etRoomNum;
    @Bind(R.id.negativeButton)
    ImageView negativeButton;
    @Bind(R.id.positiveButton)
    ImageView positiveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_room);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.negativeButton, R.id.positiveButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negativeButton:
                // Clearing before dismissing leaves the field empty the next time the same dialog
                // is shown.
                etRoomNum.setText("");
                dismiss();
                break;
            case R.id.positiveButton:
                // The input is trimmed first, so whitespace-only text counts as empty and only
                // raises the error toast.
                if ("".equals(etRoomNum.getText().toString().trim())) {
                    ShowToast.shortTime("房间号不能为空", MyToast.ToastType.ERROR);
                } else {
                    // A listener must be set before confirm is tapped, since nothing checks it
                    // here. The dialog stays open after a search, so closing it is up to the
                    // listener or caller.
                    listener.onSearch(etRoomNum.getText().toString().trim());
                }
                break;
        }
    }

    public void setOnSearchRoomListener(OnSearchRoomListener listener) {
        this.listener = listener;
    }

    public interface OnSearchRoomListener {
        void onSearch(String roomId);
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(); 0.8 strongly dims the screen behind the dialog.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.dimAmount = 0.8f;
        dialogWindow.setAttributes(p);
    }
}
