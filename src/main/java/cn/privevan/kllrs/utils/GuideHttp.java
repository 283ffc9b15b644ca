/*
 * Keeps the current guide step in the shared config file and reports steps to the server through
 * updateGuide. Saving the step locally and reporting it are separate calls, so a caller that
 * advances the step has to do both itself.
 */
package cn.privevan.kllrs.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import cn.privevan.kllrs.bean.ResultOkBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 新手引导的进度。当前步骤存在本地（登录后由用户信息里的 guide 初始化），
 * 完成的步骤上报服务器，下次登录时从 guide 继续
 */
public class GuideHttp {
    private static final String KEY_CURRENT_STEP = "guide_current_step";

    /**
     * 本地记录的当前引导步骤，没有记录时为 0
     */
    public static int getCurrentStep(Context context) {
        // The step is stored as a long so it can use the long getter and setter; the cast narrows
        // it back to int.
        return (int) SharedPreferenceUtil.getSharedlongData(context, KEY_CURRENT_STEP);
    }

    public static void setCurrentStep(Context context, int step) {
        SharedPreferenceUtil.setSharedlongData(context, KEY_CURRENT_STEP, step);
    }

    /**
     * 把引导步骤上报服务器（{"guide": step}），失败时不提示
     */
    public static void setGuideStep(Context context, int step) {
        Map<String, Object> params = new HashMap<>();
        params.put("guide", step);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(params));
        // The anonymous ResponseProcess overrides nothing, so nothing is done with the reply after
        // it is processed.
        new ResponseProcess<ResultOkBean>(context) {
        }.processResult(HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager().updateGuide(body));
    }
}
