/*
 * Static builders of Observables for the write-off screens, covering orders, bookings, time-slot
 * goods and coupons. Each method with arguments puts them into a HashMap of string parameters and
 * passes the HTTP method, the endpoint, the bean class expected for the response and that map to
 * RxUtils.requestWithParams. Methods without arguments call RxUtils.request instead. The class has
 * no fields, so calls share no state. finishWriteoffByCode and confirmWriteoff use one path and
 * differ only in HTTP method and in the extra order_id.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.writeoff.OrderConfirmBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingErrorBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingRecordCountBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingRecordListBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffCouponBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffCouponRecordBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffRecordCountBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffRecordListBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsRecordCountBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsRecordListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class WriteoffServiceApi {
    /**
     * 获取订单核销的历史记录
     *
     * @param page
     * @param keyword
     * @return
     */
    public static Observable<WriteoffRecordListBean> getWriteoffRecords(String page, String keyword) {
        // The page number travels as a string and is not checked here, and the keyword goes under
        // the key "search".
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("search", keyword);
        // The page size is fixed at 15 here, as it is for the booking and time-goods lists; the
        // coupon list uses 20.
        map.put("pagesize", "15");
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/manage/order/verify/verify-log", WriteoffRecordListBean.class,
                map);
    }

    /**
     * 获取核销的记录的数量
     *
     * @return
     */
    public static Observable<WriteoffRecordCountBean> getWriteoffCount() {
        // Takes no parameters, so it uses RxUtils.request, and the reply is expected as
        // WriteoffRecordCountBean.
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-service.example/shop/manage/order/verify/verify-count", WriteoffRecordCountBean.class);
    }

    /**
     * 通过核销码获取订单信息
     *
     * @return
     */
    public static Observable<OrderConfirmBean> finishWriteoffByCode(String finish_code) {
        // Only the code is sent, as a GET; the reply is expected as OrderConfirmBean.
        Map<String, String> map = new HashMap<>();
        map.put("finish_code", finish_code);
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/manage/order/verify/finish", OrderConfirmBean.class, map);
    }

    /**
     * 确认核销
     *
     * @param finish_code
     * @param order_id
     * @return
     */
    public static Observable<BaseResponse> confirmWriteoff(String finish_code, String order_id) {
        // Same finish path as finishWriteoffByCode, but sent as a POST with order_id added next to
        // the code.
        Map<String, String> map = new HashMap<>();
        map.put("finish_code", finish_code);
        map.put("order_id", order_id);
        return RxUtils.requestWithParams(HttpMethod.POST,
                "https://www.shop-service.example/shop/manage/order/verify/finish", BaseResponse.class, map);
    }

    /**
     * 预约核销
     *
     * @param finish_code
     * @param order_id
     * @return
     */
    public static Observable<WriteoffBookingErrorBean> finishBookingMobile(String finish_code, String order_id) {
        // Sends the same two keys as confirmWriteoff to the booking finish-mobile path; the reply
        // is expected as WriteoffBookingErrorBean rather than a plain BaseResponse.
        Map<String, String> map = new HashMap<>();
        map.put("finish_code", finish_code);
        map.put("order_id", order_id);
        return RxUtils.requestWithParams(HttpMethod.POST,
                "https://www.shop-service.example/shop/apps/booking/manage/index/finish-mobile",
                WriteoffBookingErrorBean.class, map);
    }

    /**
     * 批量核销
     *
     * @param order_id
     * @param password
     * @return
     */
    public static Observable<BaseResponse> batchBookingWriteoff(String order_id, String password) {
        // The batch request sends order_id and password and no finish_code.
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("password", password);
        return RxUtils.requestWithParams(HttpMethod.POST,
                "https://www.shop-service.example/shop/apps/booking/manage/index/listbatch", BaseResponse.class, map);
    }

    /**
     * 预约核销
     *
     * @param finish_code
     * @param order_id
     * @param password
     * @return
     */
    public static Observable<BaseResponse> finishBookingWriteoff(String finish_code, String order_id, String password) {
        // Sends password, code and order id together; HashMap does not keep insertion order, so
        // the order of the puts does not matter.
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("finish_code", finish_code);
        map.put("order_id", order_id);
        return RxUtils.requestWithParams(HttpMethod.POST,
                "https://www.shop-service.example/shop/apps/booking/manage/index/finish", BaseResponse.class, map);
    }

    /**
     * 预约核销的数量
     *
     * @return
     */
    public static Observable<WriteoffBookingRecordCountBean> getBookingRecordCount() {
        // Takes no parameters; the booking statistics reply is expected as
        // WriteoffBookingRecordCountBean.
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/booking/manage/index/liststatistic",
                WriteoffBookingRecordCountBean.class);
    }

    /**
     * 获取预约核销记录
     *
     * @param page
     * @return
     */
    public static Observable<WriteoffBookingRecordListBean> getBookingRecords(String page, String keyword) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        // The booking list names its search key "keyword", while the order and time-goods lists
        // use "search"; changing a key changes what the server receives.
        map.put("keyword", keyword);
        map.put("pagesize", "15");
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/booking/manage/index/listbookingmobile",
                WriteoffBookingRecordListBean.class, map);
    }

    /**
     * 获取分时核销信息
     *
     * @param code
     * @return
     */
    public static Observable<WriteoffTimeGoodsBean> getTimeGoodsWriteoffInfo(String code, String order_id) {
        Map<String, String> map = new HashMap<>();
        // The code goes under "code" and the order id under the key "other".
        map.put("code", code);
        map.put("other", order_id);
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/timegoods/manage/check/writeoff-info",
                WriteoffTimeGoodsBean.class, map);
    }

    /**
     * 分时订单核销
     *
     * @param map
     * @return
     */
    public static Observable<BaseResponse> writeoffTimeGoods(Map<String, String> map) {
        // The caller's map goes out unchanged and this method adds no keys, so the caller must
        // supply every field the endpoint needs.
        return RxUtils.requestWithParams(HttpMethod.POST,
                "https://www.shop-service.example/shop/apps/timegoods/manage/check/wxapp-writeoff",
                BaseResponse.class, map);
    }

    /**
     * 获取分时商品订单核销记录列表
     *
     * @param page
     * @param search
     * @return
     */
    public static Observable<WriteoffTimeGoodsRecordListBean> getTimeGoodsRecords(String page, String search) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        // The search term goes under "search", like the order list.
        map.put("search", search);
        map.put("pagesize", "15");
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/timegoods/manage/check/list",
                WriteoffTimeGoodsRecordListBean.class, map);
    }

    /**
     * 获取分时商品订单核销数量
     *
     * @return
     */
    public static Observable<WriteoffTimeGoodsRecordCountBean> getTimeGoodsRecordCount() {
        // Takes no parameters; the time-goods statistics reply is expected as
        // WriteoffTimeGoodsRecordCountBean.
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/timegoods/manage/check/statistics",
                WriteoffTimeGoodsRecordCountBean.class);
    }

    /**
     * 获取优惠券的核销信息
     *
     * @param code
     * @return
     */
    public static Observable<WriteoffCouponBean> getCouponWriteoffInfo(String code) {
        Map<String, String> map = new HashMap<>();
        // Only the coupon code is sent, as a GET; the reply is expected as WriteoffCouponBean.
        map.put("code", code);
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/manage/member/coupon/get-verify-info",
                WriteoffCouponBean.class, map);
    }

    /**
     * 确认优惠券核销
     *
     * @param map
     * @return
     */
    public static Observable<BaseResponse> confirmCouponWriteoff(Map<String, String> map) {
        // As with writeoffTimeGoods, the caller builds the whole POST map and no keys are added
        // here.
        return RxUtils.requestWithParams(HttpMethod.POST,
                "https://www.shop-service.example/shop/manage/member/coupon/confirm-verify",
                BaseResponse.class, map);
    }

    /**
     * 获取优惠券核销记录
     *
     * @return
     */
    public static Observable<WriteoffCouponRecordBean> getCouponWriteoffRecords(String page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        // The coupon log uses a page size of 20 and takes no keyword, unlike the other record
        // lists.
        map.put("pagesize", "20");
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/manage/member/coupon/get-verify-logs",
                WriteoffCouponRecordBean.class, map);
    }
}
