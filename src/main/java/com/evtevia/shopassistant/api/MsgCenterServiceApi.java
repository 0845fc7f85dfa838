/*
 * Three message-center calls built on RxUtils.request: a paged list of 30 per page, one message's
 * detail by numeric id, and a clear-all call. Clearing is sent as a GET with no arguments.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.msgCenter.MsgCenterDetailBean;
import com.evtevia.shopassistant.bean.msgCenter.MsgCenterListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MsgCenterServiceApi {
    public static Observable<MsgCenterListBean> getMessageList(String page) {
        Map<String, String> args = new HashMap<>();
        args.put("page", page);
        args.put("pagesize", "30");

        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/apps/manageapp/manage/message/list",
                MsgCenterListBean.class,
                args);
    }

    public static Observable<MsgCenterDetailBean> getMessageDetail(int id) {
        Map<String, String> args = new HashMap<>();
        // The int id becomes a string because the argument map holds only strings.
        args.put("id", String.valueOf(id));

        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/apps/manageapp/manage/message/detail",
                MsgCenterDetailBean.class,
                args);
    }

    public static Observable<BaseResponse> clearMessages() {

        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/apps/manageapp/manage/message/clear",
                BaseResponse.class);
    }
}
