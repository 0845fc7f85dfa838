/*
 * Wraps order endpoints of the mall API, each returning the Observable from RxUtils.request. It
 * covers list search, detail, price change, shipping, payment or completion, pickup and remarks.
 * getOrderList fills defaults into the caller's OrderSearchCondition before building its query and
 * puts the status into the URL path. Three paths are shared by a GET that reads data and a POST
 * that submits it: change-price, send and remark.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.order.OrderChangePriceListBean;
import com.evtevia.shopassistant.bean.order.OrderDetailBean;
import com.evtevia.shopassistant.bean.order.OrderListBean;
import com.evtevia.shopassistant.bean.order.OrderRemarksListBean;
import com.evtevia.shopassistant.bean.order.OrderSendInfoBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class OrderServiceApi {
    /**
     * Mutable holder of list-query fields. getOrderList writes its defaults back into these
     * fields, so a reused instance keeps them on the next call.
     */
    public static class OrderSearchCondition {
        public String keywords;
        public String goodsTitle;
        public String page;
        public String pageSize;
        public String keywordsType;
        public String memberId;
        public String facepayCodeId;
    }

    public static Observable<OrderListBean> getOrderList(String status, OrderSearchCondition searchCondition) {
        Map args = new HashMap();

        // keywords and goodsTitle go in unchecked and may be null.
        args.put("keywords", searchCondition.keywords);
        args.put("goods_title", searchCondition.goodsTitle);

        // Only a null page becomes 1; an empty string is sent as it is, unlike the fields below,
        // which also replace empty strings.
        if (searchCondition.page == null) {
            searchCondition.page = "1";
        }
        args.put("page", searchCondition.page);

        // Example: pageSize null or "" becomes 15, while "30" is kept.
        if (searchCondition.pageSize == null || searchCondition.pageSize.length() <= 0) {
            searchCondition.pageSize = "15";
        }
        args.put("pagesize", searchCondition.pageSize);

        if (searchCondition.keywordsType == null || searchCondition.keywordsType.length() <= 0) {
            searchCondition.keywordsType = "order_no";
        }
        args.put("keywords_type", searchCondition.keywordsType);

        // memberId and facepayCodeId default to empty strings, so both keys are always present in
        // the query.
        if (searchCondition.memberId == null || searchCondition.memberId.length() <= 0) {
            searchCondition.memberId = "";
        }
        args.put("member_id", searchCondition.memberId);

        if (searchCondition.facepayCodeId == null || searchCondition.facepayCodeId.length() <= 0) {
            searchCondition.facepayCodeId = "";
        }
        args.put("facepay_code_id", searchCondition.facepayCodeId);

        // status is appended to the path unchanged; with status x the URL ends in /order/list/x.
        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/manage/order/list/" + status,
                OrderListBean.class,
                args);
    }

    public static Observable<OrderDetailBean> getOrderDetail(String id) {
        Map<String, String> args = new HashMap<>();
        args.put("id", id);

        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/manage/order/detail/one",
                OrderDetailBean.class,
                args);
    }

    public static Observable<OrderChangePriceListBean> getPriceChanges(String id) {
        Map<String, String> args = new HashMap<>();
        args.put("id", id);

        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/manage/order/op/change-price",
                OrderChangePriceListBean.class,
                args);
    }

    /**
     * The caller supplies the whole map; the path is the one getPriceChanges reads with GET.
     */
    public static Observable<BaseResponse> changeOrderPrice(Map<String, String> args) {

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/manage/order/op/change-price",
                BaseResponse.class,
                args);
    }

    public static Observable<OrderSendInfoBean> getSendInfo(String id) {
        Map<String, String> args = new HashMap<>();
        args.put("id", id);

        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/manage/order/op/send",
                OrderSendInfoBean.class,
                args);
    }

    /**
     * Caller-built map, sent by POST to the path getSendInfo reads with GET.
     */
    public static Observable<BaseResponse> sendOrder(Map<String, String> args) {

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/manage/order/op/send",
                BaseResponse.class,
                args);
    }

    public static Observable<BaseResponse> completeOrder(String id, String password, boolean isPay) {
        Map<String, String> args = new HashMap<>();
        args.put("id", id);
        args.put("password", password);

        // isPay true goes to op/pay and false to op/finish; both receive id and password.
        return RxUtils.request(
                HttpMethod.POST,
                isPay ? "https://www.mall-api.example/shop/manage/order/op/pay"
                        : "https://www.mall-api.example/shop/manage/order/op/finish",
                BaseResponse.class,
                args);
    }

    public static Observable<BaseResponse> fetchOrder(String id, String password, String mobile) {
        Map<String, String> args = new HashMap<>();
        args.put("id", id);
        args.put("password", password);
        args.put("mobile", mobile);

        // Pickup sends id, password and mobile together.
        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/manage/order/op/fetch",
                BaseResponse.class,
                args);
    }

    public static Observable<OrderRemarksListBean> getOrderRemarks(String id) {
        Map<String, String> args = new HashMap<>();
        args.put("id", id);

        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/manage/order/op/remark",
                OrderRemarksListBean.class,
                args);
    }

    public static Observable<BaseResponse> addOrderRemark(String id, String remark) {
        Map<String, String> args = new HashMap<>();
        args.put("id", id);
        args.put("remark", remark);

        // Same path as getOrderRemarks, but a POST that adds one remark.
        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/manage/order/op/remark",
                BaseResponse.class,
                args);
    }
}
