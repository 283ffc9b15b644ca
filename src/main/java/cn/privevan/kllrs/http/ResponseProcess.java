package cn.privevan.kllrs.http;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;

import cn.privevan.kllrs.bean.BaseResponse;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs one request and unwraps the server's reply: the data goes to onResult on the main thread,
 * a non-zero code goes to onResultError as a ServerException with that code. A request that
 * fails (no network, a bad reply) comes as code -1 with a message for the user.
 */
public class ResponseProcess<T> {
    private static final String TAG = "ResponseProcess";
    public static final String NETWORK_ERROR = "网络链接失败，请检查网络后重试";
    public static final String REQUEST_ERROR = "请求失败,请稍后重试";

    // The screen the request belongs to; an error toast is skipped once it is finishing.
    private Context context;
    // Whether onResultError shows the error's message as a toast.
    private boolean showErrorMsg;

    public ResponseProcess() {
        this(null, false);
    }

    public ResponseProcess(Context context) {
        this(context, false);
    }

    public ResponseProcess(boolean showErrorMsg) {
        this(null, showErrorMsg);
    }

    public ResponseProcess(Context context, boolean showErrorMsg) {
        this.context = context;
        this.showErrorMsg = showErrorMsg;
    }

    /**
     * The request and the unwrapping run on an io thread. onResult, onResultError and
     * onResultComplete run on the main thread; override them to handle the reply.
     */
    public void processResult(Observable<BaseResponse<T>> observable) {
        observable.map(new Func1<BaseResponse<T>, T>() {
            @Override
            public T call(BaseResponse<T> response) {
                BaseResponse.ResultBean<T> result = response.getResult();
                // A reply with no result is handled as a failed request, with code -1.
                if (result == null) {
                    throw new ServerException(-1, REQUEST_ERROR);
                }
                if (result.getCode() != 0) {
                    throw new ServerException(result.getCode(), result.getMsg());
                }
                // The data may be null. RxJava 1 passes null on, so onResult can receive null.
                return result.getData();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    // Rx sends either onCompleted or onError, never both, so onResultComplete runs
                    // only after a success.
                    @Override
                    public void onCompleted() {
                        onResultComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ServerException error = toServerException(e);
                        onResultError(error, error.getCode());
                    }

                    @Override
                    public void onNext(T t) {
                        onResult(t);
                    }
                });
    }

    /**
     * A server error keeps its code and message, and anything else becomes code -1. A non-2xx
     * status or a parse failure is not an IOException, so it gets REQUEST_ERROR.
     */
    private static ServerException toServerException(Throwable e) {
        if (e instanceof ServerException) {
            return (ServerException) e;
        }
        Log.e(TAG, "request failed", e);
        if (e instanceof IOException) {
            return new ServerException(-1, NETWORK_ERROR);
        }
        return new ServerException(-1, REQUEST_ERROR);
    }

    public void onResult(T result) {
    }

    /**
     * e is always a ServerException. Shows its message when this was built with showErrorMsg.
     */
    public void onResultError(Throwable e, int errorCode) {
        // With no context, or one that is not an Activity, the toast is still shown. A null
        // message shows nothing.
        if (showErrorMsg && e.getMessage() != null
                && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            ShowToast.shortTime(e.getMessage(), MyToast.ToastType.ERROR);
        }
    }

    public void onResultComplete() {
    }
}
