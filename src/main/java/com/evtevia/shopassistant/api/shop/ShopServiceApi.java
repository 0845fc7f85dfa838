/*
 * Wraps the shop-level endpoints as static methods that each return an Observable from
 * RxUtils.request. They cover the update check, the shop list, shop info, shop and store
 * switching, dashboard and statistics data, notices, settings, permissions and rankings. Most
 * methods build a fresh HashMap of parameters. getShopList, getShopStoreInfo and getWriteOffRank
 * take the caller's map instead, and getShopList writes into it. getTopRank chooses between two
 * URLs by its int argument and returns the raw body as a String.
 */
package com.evtevia.shopassistant.api.shop;

import android.text.TextUtils;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.number.GoodChartBean;
import com.evtevia.shopassistant.bean.number.GoodsPayBean;
import com.evtevia.shopassistant.bean.number.StaticIndexBean;
import com.evtevia.shopassistant.bean.number.StoreStatisticsBean;
import com.evtevia.shopassistant.bean.number.StoreStatisticsScreenBean;
import com.evtevia.shopassistant.bean.shop.AppListBean;
import com.evtevia.shopassistant.bean.shop.NoticeListBean;
import com.evtevia.shopassistant.bean.shop.SettingsBean;
import com.evtevia.shopassistant.bean.shop.ShopDatasBean;
import com.evtevia.shopassistant.bean.shop.ShopListBean;
import com.evtevia.shopassistant.bean.shop.ShopStoreInfoBean;
import com.evtevia.shopassistant.bean.shop.StoreDashboardBean;
import com.evtevia.shopassistant.bean.shop.StoreDatasBean;
import com.evtevia.shopassistant.bean.shop.StoreDealInfoBean;
import com.evtevia.shopassistant.bean.shop.StoreOrdersBean;
import com.evtevia.shopassistant.bean.shop.WriteOffScoreBean;
import com.evtevia.shopassistant.bean.store.RemoteVersionData;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ShopServiceApi {

    /**
     * 判断是否有新版本
     */
    public static Observable<RemoteVersionData> checkAppUpdate() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/manageapp/manage/update/check", RemoteVersionData.class);
    }

    /**
     * 获取商城列表
     */
    public static Observable<ShopListBean> getShopList(Map<String, String> map) {
        // The caller's map is changed in place: "source" is set to "assistant" and stays in the
        // map after the call. The map must therefore be mutable, since an immutable map throws
        // UnsupportedOperationException on put.
        map.put("source", "assistant");
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/api/site/account/shops/list", ShopListBean.class, map);
    }

    /**
     * 获取商城信息
     */
    public static Observable<ShopStoreInfoBean> getShopStoreInfo(Map<String, String> map) {
        // The caller's map is sent as is, with nothing added.
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/api/site/account/shops/index/shop-info", ShopStoreInfoBean.class, map);
    }

    /**
     * 切换商城
     */
    public static Observable<BaseResponse> switchShop(String paraShopId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", paraShopId);
        // "enter_flag" is always "1" when switching shops. switchStore sends only "id".
        param.put("enter_flag", "1");
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/api/site/account/shops/switch", BaseResponse.class, param);
    }

    /**
     * 切换门店
     */
    public static Observable<BaseResponse> switchStore(String paramStoreId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", paramStoreId);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/api/site/account/shops/switch-store", BaseResponse.class, param);
    }

    /**
     * 获取商城管理首页数据
     */
    public static Observable<StoreDashboardBean> getStoreDashboard() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/dashboard", StoreDashboardBean.class);
    }

    /**
     * 是否有客服
     */
    public static Observable<BaseResponse> hasCustomer() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/dashboard/has-customer", BaseResponse.class);
    }

    /**
     * 获取交易数据
     */
    public static Observable<StoreDealInfoBean> getStoreDealInfo(String type) {
        // type is put without a check, so a null argument becomes a null map value handed to
        // RxUtils.request.
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", type);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/dashboard/deal-info", StoreDealInfoBean.class, param);
    }

    /**
     * 获取订单概况
     */
    public static Observable<StoreOrdersBean> getStoreOrders() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/order/index", StoreOrdersBean.class);
    }

    /**
     * 获取今日或者昨日的统计数据
     */
    public static Observable<StaticIndexBean> getStaticIndex(String isYesterday) {
        Map<String, String> param = new HashMap<String, String>();
        // The flag is passed on as a string, exactly as the caller gives it.
        param.put("is_yesterday", isYesterday);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/statistics/index", StaticIndexBean.class, param);
    }

    /**
     * 获取支付商品数量
     */
    public static Observable<GoodsPayBean> getGoodsPayNumber(String date) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("date", date);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/statistics/goods/number", GoodsPayBean.class, param);
    }

    /**
     * 获取商品销售图表
     */
    public static Observable<GoodChartBean> getGoodChart(String start, String end) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("start", start);
        param.put("end", end);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/statistics/goods/chart", GoodChartBean.class, param);
    }

    /**
     * 获取交易数据
     */
    public static Observable<ShopDatasBean> getShopTrade(String start, String end) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("start", start);
        param.put("end", end);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/statistics/trade", ShopDatasBean.class, param);
    }

    /**
     * 获取门店每日统计数据
     */
    public static Observable<StoreDatasBean> getStoreDailyData(String start, String end, String screen) {
        Map<String, String> param = new HashMap<String, String>();
        // The range is sent as two array-style keys, "time[0]" for start and "time[1]" for end.
        // "screen_type" is fixed to "day", and only the screen condition comes from the caller.
        param.put("time[0]", start);
        param.put("time[1]", end);
        param.put("screen_type", "day");
        param.put("screen_condition", screen);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/store/store-statistic/get-daily-data", StoreDatasBean.class, param);
    }


    /**
     * 获取商城公告
     */
    public static Observable<NoticeListBean> getNoticeList(String paramPage) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", paramPage);
        // The page size is fixed at 15, so callers only choose the page number.
        param.put("pagesize", "15");
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/site/notice/list", NoticeListBean.class, param);
    }

    /**
     * 获取公共设置
     */
    public static Observable<SettingsBean> getSettings() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/api/site/settings/get", SettingsBean.class);
    }

    /**
     * 获取权限
     */
    public static Observable<PowerBean> getPower() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/perm/get", PowerBean.class);
    }

    /**
     * 获取总支付金额
     */
    public static Observable<BaseResponse> getAllPayPrice() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/statistics/trade/get-all-pay-price", BaseResponse.class);
    }

    /**
     * 获取排行榜
     *
     * @param time  时间类型
     * @param start 开始时间
     * @param end   结束时间
     * @param type  1 商品 其他 会员
     */
    public static Observable<String> getTopRank(String time, String start, String end, int type) {
        Map<String, String> param = new HashMap<String, String>();
        // The "type" key carries the time argument. The int parameter named type is not sent and
        // only selects the URL below.
        param.put("type", time);
        // TextUtils.isEmpty is true for both null and "", so either value leaves out the key
        // rather than sending it empty.
        if (!TextUtils.isEmpty(start)) {
            param.put("start", start);
        }
        if (!TextUtils.isEmpty(end)) {
            param.put("end", end);
        }
        // A type of 1 selects the top-goods ranking, and every other value, such as 0 or 2,
        // selects the top-member ranking.
        String url = type == 1 ? "https://www.shop.example/shop/manage/statistics/goods/get-top-good" : "https://www.shop.example/shop/manage/statistics/member/get-top-member";
        // String.class is passed as the response type, so this Observable emits the body as a
        // String rather than a bean.
        return RxUtils.request(HttpMethod.GET, url, String.class, param);
    }

    /**
     * 获取门店统计
     */
    public static Observable<StoreStatisticsBean> getStoreStatistics(String type) {
        Map<String, String> param = new HashMap<>();
        // Only null leaves out the key. An empty string is still sent as "type" with an empty
        // value.
        if (type != null)
            param.put("type", type);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/store/store-statistic/detail", StoreStatisticsBean.class, param);
    }

    /**
     * 获取门店统计筛选条件
     */
    public static Observable<StoreStatisticsScreenBean> getStoreScreens(String startTime, String endTime) {
        // The JSON text is built by hand. With startTime "a" and endTime "b" the value is
        // {"start_time":"a","end_time":"b"}, and a null argument becomes the text null inside the
        // quotes.
        String time = "{" + "\"start_time\":\"" + startTime + "\"" + ",\"end_time\":\"" + endTime + "\"}";
        Map<String, String> param = new HashMap<>();
        param.put("time", time);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/manage/store-statistic/get-all-screen", StoreStatisticsScreenBean.class, param);
    }

    /**
     * 获取已有权限的应用列表
     */
    public static Observable<AppListBean> getAppList() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/manage/perm/has", AppListBean.class);
    }

    /**
     * 获取核销排行
     */
    public static Observable<WriteOffScoreBean> getWriteOffRank(Map<String, String> param) {
        // The caller's map goes to the verify-rank endpoint unchanged.
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/store/store-statistic/verify-rank", WriteOffScoreBean.class, param);
    }
}
