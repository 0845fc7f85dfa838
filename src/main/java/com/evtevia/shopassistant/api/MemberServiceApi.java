/*
 * Wraps member-management endpoints of the mall API as static methods. Each puts string form
 * arguments into a map and returns the Observable from RxUtils.request. It covers listing and
 * viewing members, their trades, agent status, deletion and manual commission, balance or credit
 * recharge, coupons and member levels. Page sizes are fixed here: 15 for the member list and a
 * member's coupon records, 50 for coupons that can be added.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.member.CouponCanAddListBean;
import com.evtevia.shopassistant.bean.member.MemberCouponListBean;
import com.evtevia.shopassistant.bean.member.MemberDealBean;
import com.evtevia.shopassistant.bean.member.MemberInfoBean;
import com.evtevia.shopassistant.bean.member.MemberLevelSimpleListBean;
import com.evtevia.shopassistant.bean.member.MemberListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MemberServiceApi {
    public static Observable<MemberListBean> getMemberList(String page, String keywords) {
        Map<String, String> args = new HashMap<>();
        // page and keywords are sent as given; only the page size is fixed.
        args.put("page", page);
        args.put("keywords", keywords);
        args.put("pagesize", "15");

        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/manage/member/list",
                MemberListBean.class,
                args);
    }

    public static Observable<MemberInfoBean> getMemberInfo(String id) {
        Map<String, String> args = new HashMap<>();
        args.put("id", id);

        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/manage/member/get",
                MemberInfoBean.class,
                args);
    }

    public static Observable<MemberDealBean> getMemberTrade(String memberId) {
        Map<String, String> args = new HashMap<>();
        args.put("member_id", memberId);

        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/manage/member/get-trade",
                MemberDealBean.class,
                args);
    }

    public static Observable<BaseResponse> changeAgentStatus(String memberId, boolean enable) {
        Map<String, String> args = new HashMap<>();
        args.put("member_id", memberId);
        // enable true sends status 1 and false sends -1; no other value can be sent.
        args.put("status", enable ? "1" : "-1");

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/apps/commission/manage/agent/change-status",
                BaseResponse.class,
                args);
    }

    public static Observable<BaseResponse> deleteAgent(String memberId) {
        Map<String, String> args = new HashMap<>();
        args.put("member_id", memberId);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/apps/commission/manage/agent/delete",
                BaseResponse.class,
                args);
    }

    public static Observable<BaseResponse> manualCommission(String memberId) {
        Map<String, String> args = new HashMap<>();
        args.put("member_id", memberId);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/apps/commission/manage/agent/manual-commission",
                BaseResponse.class,
                args);
    }

    public static Observable<BaseResponse> rechargeMember(String memberId, String sum, String remark, boolean isBalance) {
        Map<String, String> args = new HashMap<>();
        args.put("member_id", memberId);
        // sum stays the caller's string and is not parsed or checked here.
        args.put("sum", sum);
        args.put("remark", remark);

        // isBalance picks the balance endpoint, otherwise the credit one; both receive the same
        // three arguments.
        return RxUtils.request(
                HttpMethod.POST,
                isBalance ? "https://www.mall-api.example/shop/manage/member/recharge/balance"
                        : "https://www.mall-api.example/shop/manage/member/recharge/credit",
                BaseResponse.class,
                args);
    }

    /**
     * 获取优惠券
     */
    public static Observable<MemberCouponListBean> getMemberCoupons(String memberId, String page) {
        Map<String, String> args = new HashMap<>();
        args.put("member_id", memberId);
        args.put("page", page);
        args.put("pagesize", "15");
        // status is always 0 in this query, so no other record status can be requested through
        // this method.
        args.put("status", "0");


        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/manage/member/coupon/record",
                MemberCouponListBean.class,
                args);
    }

    public static Observable<CouponCanAddListBean> getCouponsCanAdd(String memberId, String page, String keywords) {
        Map<String, String> args = new HashMap<>();
        // keywords filters the addable coupons; with member_id the server knows whose coupons to
        // exclude or mark, but this method only forwards the three values.
        args.put("member_id", memberId);
        args.put("page", page);
        args.put("keywords", keywords);
        args.put("pagesize", "50");

        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/manage/member/coupon/list",
                CouponCanAddListBean.class,
                args);

    }

    /**
     * The caller builds the whole argument map; nothing is added or checked here.
     */
    public static Observable<BaseResponse> sendCoupon(Map<String, String> args) {
        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/manage/member/coupon/send",
                BaseResponse.class,
                args);
    }



    /**
     * 获取会员等级
     */
    public static Observable<MemberLevelSimpleListBean> getMemberLevels() {

        // Takes no arguments, so the same level list is returned whatever member is being edited.
        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/manage/member/level/simple-list",
                MemberLevelSimpleListBean.class);
    }

    /**
     * 设置会员等级
     */
    public static Observable<BaseResponse> changeMemberLevel(String memberId, String levelId) {
        Map<String, String> args = new HashMap<>();
        args.put("member_id", memberId);
        args.put("level_id", levelId);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/manage/member/change-level",
                BaseResponse.class,
                args);
    }
}
