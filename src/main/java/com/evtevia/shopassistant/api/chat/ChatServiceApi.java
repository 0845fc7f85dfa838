/*
 * Static builders of Observables for the customer-service chat module: current, history, queued
 * and searched session lists, messages, visitor details, order notices, reception settings and
 * agent lists. Each method puts its arguments into a HashMap of string parameters and passes the
 * HTTP method, the endpoint, the bean class expected for the response and that map to
 * RxUtils.requestWithParams, or calls RxUtils.request when there are no arguments. The class has
 * no fields, so calls share no state and can be made in any order.
 */
package com.evtevia.shopassistant.api.chat;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.chat.ChatAccessInfo;
import com.evtevia.shopassistant.bean.chat.CustomerListBean;
import com.evtevia.shopassistant.bean.chat.CustomerSetting;
import com.evtevia.shopassistant.bean.chat.MemberInfo;
import com.evtevia.shopassistant.bean.chat.MemberStatusBean;
import com.evtevia.shopassistant.bean.chat.MessageListBean;
import com.evtevia.shopassistant.bean.chat.OnlineChannelBean;
import com.evtevia.shopassistant.bean.chat.OrderNoticeList;
import com.evtevia.shopassistant.bean.chat.list.ConversationDetailResponse;
import com.evtevia.shopassistant.bean.chat.list.ConversationInitResult;
import com.evtevia.shopassistant.bean.chat.list.ConversationList;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ChatServiceApi {
    /**
     * 获取聊天信息初始化消息
     *
     * @return
     */
    public static Observable<ConversationInitResult> getConversationInit() {
        // Takes no parameters; the initial chat data is expected as ConversationInitResult.
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/customer/init",
                ConversationInitResult.class);

    }

    /**
     * 获取聊天会话列表
     *
     * @param keyword
     * @return
     */
    public static Observable<ConversationList> getSessions(String keyword) {
        Map<String, String> map = new HashMap<>();
        // The single search term is sent under the plural key "keywords".
        map.put("keywords", keyword);
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/customer/get-sessions",
                ConversationList.class, map);

    }

    /**
     * 获取历史会话列表
     *
     * @param keyword
     * @return
     */
    public static Observable<ConversationList> getHistorySessions(String keyword) {
        Map<String, String> map = new HashMap<>();
        // Same key and result type as getSessions; only the history endpoint differs.
        map.put("keywords", keyword);
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/customer/get-history-sessions",
                ConversationList.class, map);

    }

    /**
     * 获取聊天内容
     *
     * @param last_id
     * @param session_id
     * @return
     */
    public static Observable<MessageListBean> getMessages(String last_id, String session_id) {
        Map<String, String> map = new HashMap<>();
        map.put("last_id", last_id);
        map.put("session_id", session_id);
        // is_history is always sent as "0" here; last_id and session_id are passed through as
        // given.
        map.put("is_history", "0");
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/customer/get-messages",
                MessageListBean.class, map);

    }

    /**
     * 获取访客地址信息
     *
     * @param memberId
     * @param sessionId
     * @return
     */
    public static Observable<ChatAccessInfo> getMemberAccess(String memberId, String sessionId) {
        Map<String, String> map = new HashMap<>();
        // Both the member and the session id are sent, under member_id and session_id.
        map.put("member_id", memberId);
        map.put("session_id", sessionId);
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/manage/session/member/get-access",
                ChatAccessInfo.class, map);

    }

    /**
     * 获取访客信息
     *
     * @param memberId
     * @return
     */
    public static Observable<MemberInfo> getMemberInfo(String memberId) {
        Map<String, String> map = new HashMap<>();
        // Only member_id is sent; the reply is expected as MemberInfo.
        map.put("member_id", memberId);
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/manage/session/member/get-info",
                MemberInfo.class, map);

    }

    /**
     * 获取默认的聊天设置
     *
     * @return
     */
    public static Observable<CustomerSetting> getCustomerSettings() {
        // Takes no parameters; the default chat settings are expected as CustomerSetting.
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/customer/get-settings",
                CustomerSetting.class);

    }

    /**
     * 获取订单列表
     *
     * @param last_order_id
     * @return
     */
    public static Observable<OrderNoticeList> getOrderNotices(String last_order_id) {
        Map<String, String> map = new HashMap<>();
        // The caller's last_order_id is sent as the only parameter.
        map.put("last_order_id", last_order_id);
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/manage/order/list",
                OrderNoticeList.class, map);

    }

    /**
     * 清除订单列表
     *
     * @return
     */
    public static Observable<BaseResponse> clearOrderNotices() {
        // Takes no parameters and is sent as a GET; the reply is read only as a BaseResponse.
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/manage/order/clear",
                BaseResponse.class);

    }

    /**
     * 设置系统接待
     *
     * @param params
     * @return
     */
    public static Observable<BaseResponse> setSystemSettings(Map<String, String> params) {
        // The caller's map is posted unchanged, so every reception setting must already be in it.
        return RxUtils.requestWithParams(HttpMethod.POST,
                "https://www.shop-service.example/shop/apps/customer/manage/settings/system/set",
                BaseResponse.class, params);

    }

    /**
     * 设置坐席安排
     *
     * @param params
     * @return
     */
    public static Observable<BaseResponse> setAssignSettings(Map<String, String> params) {
        // As with setSystemSettings, the agent-assignment map comes entirely from the caller.
        return RxUtils.requestWithParams(HttpMethod.POST,
                "https://www.shop-service.example/shop/apps/customer/manage/settings/assign/set",
                BaseResponse.class, params);

    }

    /**
     * 获取接入列表
     *
     * @param priority
     * @param from
     * @param channel
     * @return
     */
    public static Observable<ConversationList> getQueueSessions(String priority,
                                                                String from, String channel) {
        Map<String, String> map = new HashMap<>();
        // The three filters are sent as given under priority, from and channel, and the result is
        // a ConversationList like the other session lists.
        map.put("priority", priority);
        map.put("from", from);
        map.put("channel", channel);
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/customer/get-queue-sessions",
                ConversationList.class, map);

    }

    /**
     * 获取会话详情
     *
     * @param id
     * @return
     */
    public static Observable<ConversationDetailResponse> getSessionDetail(String id) {
        Map<String, String> map = new HashMap<>();
        // The session is named by the key "id".
        map.put("id", id);
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/customer/get-one-session",
                ConversationDetailResponse.class, map);

    }

    /**
     * 获取在线渠道
     *
     * @return
     */
    public static Observable<OnlineChannelBean> getOnlineChannels() {
        // Takes no parameters; the online channel list is expected as OnlineChannelBean.
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/customer/get-online-channels",
                OnlineChannelBean.class);

    }

    /**
     * 获取坐席信息
     *
     * @param id
     * @return
     */
    public static Observable<CustomerListBean> getCustomerList(String id, boolean onlyOnline) {
        Map<String, String> map = new HashMap<>();
        // The id is sent as shop_id, and the boolean becomes "1" for true and "0" for false, so
        // onlyOnline=true sends only_online=1.
        map.put("shop_id", id);
        map.put("only_online", onlyOnline ? "1" : "0");
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/manage/customer/list",
                CustomerListBean.class, map);

    }

    /**
     * Fetches one member's status, sending the id under member_id; the reply is expected as
     * MemberStatusBean.
     */
    public static Observable<MemberStatusBean> getMemberStatus(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("member_id", id);
        return RxUtils.requestWithParams(HttpMethod.GET,
                "https://www.shop-service.example/shop/apps/customer/customer/get-member-status",
                MemberStatusBean.class, map);

    }

    /**
     * 发送微信消息
     *
     * @param messageId
     * @param text
     * @return
     */
    public static Observable<MemberStatusBean> sendWechatMessage(String messageId, String text) {
        Map<String, String> map = new HashMap<>();
        // Posts the message id and the text; the reply is read as MemberStatusBean, the same bean
        // type that getMemberStatus uses.
        map.put("message_id", messageId);
        map.put("text", text);
        return RxUtils.requestWithParams(HttpMethod.POST,
                "https://www.shop-service.example/shop/apps/customer/customer/send-wechat-message",
                MemberStatusBean.class, map);

    }

    /**
     * 搜索会话
     *
     * @param keyword
     * @return
     */
    public static Observable<ConversationList> searchSessions(String keyword) {
        Map<String, String> map = new HashMap<>();
        // Uses the same "keywords" key as getSessions but is sent as a POST to the search
        // endpoint.
        map.put("keywords", keyword);
        return RxUtils.requestWithParams(HttpMethod.POST,
                "https://www.shop-service.example/shop/apps/customer/customer/search-sessions",
                ConversationList.class, map);

    }

}
