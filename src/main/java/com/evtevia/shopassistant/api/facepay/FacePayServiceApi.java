/*
 * Wraps the face-pay code management endpoints: one GET loads the initial data, and two POSTs
 * reset or delete a code by id. Each method builds its request and returns the Observable from
 * RxUtils.request.
 */
package com.evtevia.shopassistant.api.facepay;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.facepay.FacePayBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FacePayServiceApi {
    /**
     * 刷脸付商家码管理
     * 无参数
     */
    public static Observable<FacePayBean> getFacePayInit() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/facepay/manage/helper/init", FacePayBean.class);
    }

    /**
     * 重置
     * key: id 、value：xxx
     */
    public static Observable<BaseResponse> resetFacePayCode(String paraId) {
        // Reset and delete both send a single-entry map with the key "id" and differ only in their
        // URL.
        Map<String, String> map = new HashMap<>();
        map.put("id", paraId);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/apps/facepay/manage/code/reset", BaseResponse.class, map);
    }

    /**
     * 删除
     * key: id ，value: xxx
     */
    public static Observable<BaseResponse> deleteFacePayCode(String paraId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", paraId);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/apps/facepay/manage/code/delete", BaseResponse.class, map);
    }
}
