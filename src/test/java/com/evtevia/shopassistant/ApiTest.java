/*
 * Unit tests that drive each API class against the inherited recording server. call subscribes to
 * an API call and checks that the reply's message names the expected method and path. It then
 * takes the recorded request, checks where the params travelled, and returns them for comparison
 * with maps built by map. Several tests put SpManager values first, because those stored values
 * change the path or params an API call produces.
 */
package com.evtevia.shopassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.MsgCenterServiceApi;
import com.evtevia.shopassistant.api.OrderServiceApi;
import com.evtevia.shopassistant.api.WriteoffServiceApi;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.api.facepay.FacePayServiceApi;
import com.evtevia.shopassistant.api.goods.GoodsServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import shopserver.ShopServer;

/** Each API job through its class: method, path and params at the server, and the parsed reply. */
public class ApiTest extends AppTestBase {
    /** The params of the request, checked to travel in the query (GET) or a form (POST). */
    private Map<String, String> call(Observable<? extends BaseResponse> call, String method, String path)
            throws InterruptedException {
        // The message must equal the method, a space and the path, e.g. "GET
        // /shop/manage/dashboard", which proves where the request went before the request itself
        // is read.
        assertEquals(method + " " + path, reply(call).message);
        RecordedRequest request = server.take();
        assertEquals(method, request.getMethod());
        if (method.equals("GET")) {
            // A GET must carry everything in the query, so its body is zero bytes.
            assertEquals(0, request.getBodySize());
        } else {
            // A POST must leave the query empty and send its params form-encoded.
            assertNull(request.getRequestUrl().query());
            assertEquals("application/x-www-form-urlencoded", request.getHeader("Content-Type"));
        }
        return ShopServer.params(request);
    }

    /**
     * Reads the arguments as key, value pairs: map("a", "1") gives {a=1}. A repeated key keeps the
     * later value, and an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void signInClearsTheOldSessionFirstAndTheCaptchaCarriesTheSessionId() throws Exception {
        call(AccountServiceApi.getLoginInit(), "GET", "/shop/apps/manageapp/manage/account/init");
        call(AccountServiceApi.getSessionId(), "GET", "/shop/api/site/account/login/get-sessionid");
        SpManager.putString("session_id", "s-1");
        // The stored session id must appear as its own query parameter, with & on both sides.
        assertTrue(Config.buildCaptchaUrl().contains("&session-id=s-1&"));

        SpManager.putString("token", "t");
        SpManager.putBoolean("is_store", true);
        SpManager.putBoolean("is_merch", true);
        // Called without subscribing: the old session, token and role flags must already be gone,
        // so the clearing happens when the Observable is built, not when it runs.
        AccountServiceApi.loginByUnionId("u-1");
        assertEquals("", SpManager.getSessionId());
        assertEquals("", SpManager.getToken());
        assertFalse(SpManager.isStore() || SpManager.isMerch());
        // The second loginByUnionId is subscribed and must post only unionid.
        assertEquals(map("unionid", "u-1"),
                call(AccountServiceApi.loginByUnionId("u-1"), "POST", "/shop/apps/manageapp/manage/account/wechat-login-unionid"));
        assertEquals(map("code", "c-1"),
                call(AccountServiceApi.loginByWechat("c-1"), "POST", "/shop/apps/manageapp/manage/account/wechat-login"));
        // Logout lives under /api/site rather than /shop, like the password and recovery calls.
        call(AccountServiceApi.logout(), "POST", "/api/site/account/logout");
    }

    @Test
    public void passwordRecoverySendsMobileOrEmailCodes() throws Exception {
        call(AccountServiceApi.getForgetInfo(), "GET", "/api/site/account/forget");
        String send = "/api/site/account/verify-code/send";
        // true picks type mobile and false type email; the full email map shows that action is
        // forget and that the session and captcha travel along.
        assertEquals("mobile", call(AccountServiceApi.sendForgetCode("138", true, "s", "c"), "POST", send).get("type"));
        Map<String, String> email = call(AccountServiceApi.sendForgetCode("a@b.c", false, "s", "c"), "POST", send);
        assertEquals(map("account", "a@b.c", "session_id", "s", "action", "forget", "captcha_code", "c", "type", "email"), email);
        // Each later recovery step is checked by one telling param: verify_code, then password.
        assertEquals("v", call(AccountServiceApi.verifyForgetCode("a", "email", "v", "q", "an", "s"), "POST",
                "/api/site/account/forget/verify-code").get("verify_code"));
        assertEquals("new", call(AccountServiceApi.resetPassword("s", "email", "a", "c", "v", "q", "an", "new"), "POST",
                "/api/site/account/forget/post").get("password"));
    }

    @Test
    public void accountCallsAndTheApiKey() throws Exception {
        call(AccountServiceApi.getAccountInfo(), "GET", "/shop/manage/setting/operator/get-login-user");
        assertEquals(map("member_id", "1", "name", "Li", "contact", "139"),
                call(AccountServiceApi.editManager("1", "Li", "139"), "POST", "/shop/manage/setting/operator/edit-manager"));
        assertEquals(map("original_password", "a", "new_password", "b"),
                call(AccountServiceApi.changePassword("a", "b"), "POST", "/api/site/account/change-password"));
        call(AccountServiceApi.getAgreement(), "GET", "/shop/apps/manageapp/manage/agreement/get");
        // setAppToken adds the device brand from Build.BRAND as app_device next to the token.
        assertEquals(map("app_device", Build.BRAND, "app_token", "push-1"),
                call(AccountServiceApi.setAppToken("push-1"), "POST", "/shop/apps/manageapp/manage/token/set"));
        assertEquals(map("code", "c", "uid", "7"),
                call(AccountServiceApi.bindWechat("c", "7"), "POST", "/shop/apps/manageapp/manage/account/wechat-bind"));
        assertEquals(map("code", "q", "uid", "7"),
                call(AccountServiceApi.scanQrcodeLogin("q", "7"), "POST", "/shop/apps/manageapp/manage/account/qrcode-scan"));
        SpManager.putString("api_key", "key-1");
        // The stored api_key must show through Config.ApiConfig.apiKey right after putString, with
        // no restart.
        assertEquals("key-1", Config.ApiConfig.apiKey);
    }

    @Test
    public void orderListWritesItsDefaultsBackAndCompletionPaysOrFinishes() throws Exception {
        OrderServiceApi.OrderSearchCondition condition = new OrderServiceApi.OrderSearchCondition();
        condition.keywords = "A1";
        // getOrderList fills missing fields with page 1, pagesize 15, keywords_type order_no and
        // empty member_id and facepay_code_id, and writes those defaults back into the condition,
        // as the asserts below check.
        Map<String, String> params = call(OrderServiceApi.getOrderList("1", condition), "GET", "/shop/manage/order/list/1");
        assertEquals(map("keywords", "A1", "page", "1", "pagesize", "15", "keywords_type", "order_no",
                "member_id", "", "facepay_code_id", ""), params);
        assertEquals("1", condition.page);
        assertEquals("15", condition.pageSize);
        assertEquals("order_no", condition.keywordsType);
        assertEquals("", condition.memberId);

        // A page of "" is sent unchanged, while a pageSize of "" is refilled with 15.
        condition.page = "";
        condition.pageSize = "";
        assertEquals("", call(OrderServiceApi.getOrderList("2", condition), "GET", "/shop/manage/order/list/2").get("page"));
        assertEquals("15", condition.pageSize);

        // true pays the order through op/pay with its id and password; false finishes it through
        // op/finish.
        assertEquals(map("id", "9", "password", "p"),
                call(OrderServiceApi.completeOrder("9", "p", true), "POST", "/shop/manage/order/op/pay"));
        call(OrderServiceApi.completeOrder("9", "p", false), "POST", "/shop/manage/order/op/finish");
        call(OrderServiceApi.getPriceChanges("9"), "GET", "/shop/manage/order/op/change-price");
        call(OrderServiceApi.addOrderRemark("9", "r"), "POST", "/shop/manage/order/op/remark");
    }

    @Test
    public void membersAgentStatusAndRechargeKind() throws Exception {
        // The member list adds pagesize 15 to page and keywords.
        assertEquals(map("page", "2", "keywords", "k", "pagesize", "15"),
                call(MemberServiceApi.getMemberList("2", "k"), "GET", "/shop/manage/member/list"));
        String status = "/shop/apps/commission/manage/agent/change-status";
        assertEquals("1", call(MemberServiceApi.changeAgentStatus("5", true), "POST", status).get("status"));
        // false sends -1, not 0.
        assertEquals("-1", call(MemberServiceApi.changeAgentStatus("5", false), "POST", status).get("status"));
        // true recharges the balance and false the credit, with the same member_id, sum and
        // remark.
        assertEquals(map("member_id", "5", "sum", "10", "remark", "r"),
                call(MemberServiceApi.rechargeMember("5", "10", "r", true), "POST", "/shop/manage/member/recharge/balance"));
        call(MemberServiceApi.rechargeMember("5", "10", "r", false), "POST", "/shop/manage/member/recharge/credit");
    }

    @Test
    public void goodsListsFollowTheStoredFlagsAndSaveAddsOrEditsByTheGoodsIdKey() throws Exception {
        // Before is_store is set the shop-wide list path is used; setting it switches to the store
        // path with the same params.
        call(GoodsServiceApi.getGoodsList(map("page", "1")), "GET", "/shop/manage/goods/list");
        SpManager.putBoolean("is_store", true);
        assertEquals(map("page", "1"),
                call(GoodsServiceApi.getGoodsList(map("page", "1")), "GET", "/shop/apps/store/store/goods/list"));

        // saveGoods picks add or edit by whether the goods_id key exists, so an empty id still
        // edits.
        call(GoodsServiceApi.saveGoods(map("title", "t")), "POST", "/shop/manage/goods/add");
        call(GoodsServiceApi.saveGoods(map("goods_id", "")), "POST", "/shop/manage/goods/edit");

        // is_merch, not is_store, picks between audit-list and merch-goods-list, since is_store is
        // already true for both calls.
        call(GoodsServiceApi.getGoodsAuditList(map()), "GET", "/shop/apps/merch/manage/goods/audit-list");
        SpManager.putBoolean("is_merch", true);
        call(GoodsServiceApi.getGoodsAuditList(map()), "GET", "/shop/apps/merch/manage/goods/merch-goods-list");
        // false sends status 0.
        assertEquals("0", call(GoodsServiceApi.changeGoodsOnSaleAndStock("1,2", false), "POST",
                "/shop/manage/goods/change-on-sale-and-stock").get("status"));
    }

    @Test
    public void writeOffOrdersBookingTimeGoodsAndCoupons() throws Exception {
        // Write-off records send the keyword as search, with pagesize 15.
        assertEquals(map("page", "1", "search", "k", "pagesize", "15"), call(WriteoffServiceApi.getWriteoffRecords("1", "k"),
                "GET", "/shop/manage/order/verify/verify-log"));
        call(WriteoffServiceApi.confirmWriteoff("f", "o"), "POST", "/shop/manage/order/verify/finish");
        // Booking finish posts password, finish_code and order_id.
        assertEquals(map("password", "p", "finish_code", "f", "order_id", "o"), call(WriteoffServiceApi.finishBookingWriteoff("f", "o", "p"),
                "POST", "/shop/apps/booking/manage/index/finish"));
        assertEquals(map("code", "c", "other", "o"), call(WriteoffServiceApi.getTimeGoodsWriteoffInfo("c", "o"),
                "GET", "/shop/apps/timegoods/manage/check/writeoff-info"));
        // Coupon write-off records page by 20, unlike the 15 of the other lists.
        assertEquals("20", call(WriteoffServiceApi.getCouponWriteoffRecords("1"),
                "GET", "/shop/manage/member/coupon/get-verify-logs").get("pagesize"));
    }

    @Test
    public void customerChat() throws Exception {
        assertEquals(map("keywords", "k"), call(ChatServiceApi.getSessions("k"), "GET", "/shop/apps/customer/customer/get-sessions"));
        call(ChatServiceApi.searchSessions("k"), "POST", "/shop/apps/customer/customer/search-sessions");
        // true for only_online travels as "1".
        assertEquals(map("shop_id", "3", "only_online", "1"), call(ChatServiceApi.getCustomerList("3", true),
                "GET", "/shop/apps/customer/manage/customer/list"));
    }

    @Test
    public void shopsAndDashboard() throws Exception {
        Map<String, String> options = map("source", "app");
        // getShopList overwrites source with assistant both in the sent params and in the caller's
        // own map, which the next line checks.
        assertEquals(map("source", "assistant"), call(ShopServiceApi.getShopList(options), "GET", "/api/site/account/shops/list"));
        assertEquals("assistant", options.get("source"));
        // Switching shops is a GET that adds enter_flag 1.
        assertEquals(map("id", "4", "enter_flag", "1"), call(ShopServiceApi.switchShop("4"), "GET", "/api/site/account/shops/switch"));
        call(ShopServiceApi.getStoreDashboard(), "GET", "/shop/manage/dashboard");
        call(ShopServiceApi.getSettings(), "GET", "/api/site/settings/get");
    }

    @Test
    public void statisticsTopRankAndStoreStatistics() throws Exception {
        // getTopRank yields the raw body as a String, so the path is found with contains rather
        // than through message.
        String goods = reply(ShopServiceApi.getTopRank("week", "", null, 1));
        assertTrue(goods, goods.contains("GET /shop/manage/statistics/goods/get-top-good"));
        // A last argument of 1 goes to the goods ranking and sends only type; the empty start and
        // the null end are both left out.
        assertEquals(map("type", "week"), ShopServer.params(server.take()));
        // A last argument of 2 switches to the member ranking, and a non-empty start and end are
        // sent.
        reply(ShopServiceApi.getTopRank("day", "a", "b", 2));
        RecordedRequest member = server.take();
        assertEquals("/shop/manage/statistics/member/get-top-member", member.getRequestUrl().encodedPath());
        assertEquals(map("type", "day", "start", "a", "end", "b"), ShopServer.params(member));

        String detail = "/shop/apps/store/store/store-statistic/detail";
        // Here null leaves type out, but an empty string is sent as type "", unlike start in
        // getTopRank.
        assertEquals(map(), call(ShopServiceApi.getStoreStatistics(null), "GET", detail));
        assertEquals(map("type", ""), call(ShopServiceApi.getStoreStatistics(""), "GET", detail));
        // The daily data call spreads the range into time[0] and time[1] and fixes screen_type to
        // day.
        assertEquals(map("time[0]", "a", "time[1]", "b", "screen_type", "day", "screen_condition", "s"),
                call(ShopServiceApi.getStoreDailyData("a", "b", "s"), "GET", "/shop/apps/store/store/store-statistic/get-daily-data"));
    }

    @Test
    public void facePayCodes() throws Exception {
        call(FacePayServiceApi.getFacePayInit(), "GET", "/shop/apps/facepay/manage/helper/init");
        // Resetting a face-pay code posts only its id.
        assertEquals(map("id", "8"), call(FacePayServiceApi.resetFacePayCode("8"), "POST", "/shop/apps/facepay/manage/code/reset"));
    }

    @Test
    public void messageCentre() throws Exception {
        // The message list pages by 30.
        assertEquals(map("page", "1", "pagesize", "30"), call(MsgCenterServiceApi.getMessageList("1"),
                "GET", "/shop/apps/manageapp/manage/message/list"));
        // The int id 12 is sent as the string "12".
        assertEquals(map("id", "12"), call(MsgCenterServiceApi.getMessageDetail(12),
                "GET", "/shop/apps/manageapp/manage/message/detail"));
    }
}
