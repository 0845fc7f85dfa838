/*
 * Wraps each account endpoint of the mall API as a static method that returns the Observable built
 * by RxUtils.request from an HTTP method, a URL, a response class and, where needed, a map of
 * string form arguments. It covers login init and session id, login by password, WeChat code or
 * union id, WeChat binding, QR-code login, the forgot-password steps, operator profile and
 * password, logout, push token and agreement. The forgot-password calls getForgetInfo,
 * sendForgetCode, verifyForgetCode and resetPassword repeat the same account, type and session id
 * keys. The three login methods clear stored state before their request.
 */
package com.evtevia.shopassistant.api;

import android.os.Build;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.account.AccountInfoBean;
import com.evtevia.shopassistant.bean.account.AgreementBean;
import com.evtevia.shopassistant.bean.account.ForgetInfoBean;
import com.evtevia.shopassistant.bean.account.LoginBean;
import com.evtevia.shopassistant.bean.account.LoginInitBean;
import com.evtevia.shopassistant.bean.account.SessionBean;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class AccountServiceApi {
    // 登录初始信息
    public static Observable<LoginInitBean> getLoginInit() {
        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/apps/manageapp/manage/account/init",
                LoginInitBean.class);
    }

    // 获取会话ID
    public static Observable<SessionBean> getSessionId() {
        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/api/site/account/login/get-sessionid",
                SessionBean.class);
    }

    // 通过密码登录
    public static Observable<LoginBean> loginByPassword(String account, String password) {
        // Stored session and user info are cleared as soon as this method is called, before the
        // Observable is subscribed. A login that is never subscribed, or that fails, still leaves
        // the previous login cleared.
        SpManager.clearSession();
        SpManager.clearUserInfo();

        Map<String, String> args = new HashMap<>();
        args.put("account", account);
        args.put("password", password);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/api/site/account/login/post",
                LoginBean.class,
                args);
    }

    // 微信登录
    public static Observable<LoginBean> loginByWechat(String code) {
        // Clears the previous login first, as in loginByPassword.
        SpManager.clearSession();
        SpManager.clearUserInfo();

        Map<String, String> args = new HashMap<>();
        args.put("code", code);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/apps/manageapp/manage/account/wechat-login",
                LoginBean.class,
                args);
    }

    // 微信登录(通过unionId)
    public static Observable<LoginBean> loginByUnionId(String unionId) {
        // Same clearing as the other login methods; note the form key is the lowercase unionid.
        SpManager.clearSession();
        SpManager.clearUserInfo();

        Map<String, String> args = new HashMap<>();
        args.put("unionid", unionId);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/apps/manageapp/manage/account/wechat-login-unionid",
                LoginBean.class,
                args);
    }

    // 微信绑定
    public static Observable<BaseResponse> bindWechat(String code, String uid) {
        // Unlike the login methods, binding does not clear stored session or user info, so it runs
        // under the current login.
        Map<String, String> args = new HashMap<>();
        args.put("code", code);
        args.put("uid", uid);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/apps/manageapp/manage/account/wechat-bind",
                BaseResponse.class, args);
    }

    // 扫描二维码登录
    public static Observable<BaseResponse> scanQrcodeLogin(String code, String uid) {
        // Like bindWechat, this sends code and uid without touching the stored session.
        Map<String, String> args = new HashMap<>();
        args.put("code", code);
        args.put("uid", uid);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/apps/manageapp/manage/account/qrcode-scan",
                BaseResponse.class, args);
    }

    // 找回密码页面信息
    public static Observable<ForgetInfoBean> getForgetInfo() {
        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/api/site/account/forget",
                ForgetInfoBean.class);
    }

    // 发送找回密码的验证码
    public static Observable<BaseResponse> sendForgetCode(String account, boolean isMobile, String sessionId, String captchaCode) {
        Map<String, String> args = new HashMap<>();
        args.put("account", account);
        args.put("session_id", sessionId);
        args.put("action", "forget");
        args.put("captcha_code", captchaCode);
        // isMobile true sends type mobile and false sends email; action is always forget.
        args.put("type", isMobile ? "mobile" : "email");

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/api/site/account/verify-code/send",
                BaseResponse.class, args);
    }

    // 验证验证码
    public static Observable<BaseResponse> verifyForgetCode(String account, String type, String verifyCode, String question, String answer, String sessionId) {
        // 封装请求参数
        Map<String, String> args = new HashMap<>();
        args.put("account", account);
        // type is passed through unchanged here, while sendForgetCode derives it from a boolean.
        args.put("type", type);
        args.put("verify_code", verifyCode);
        args.put("question", question);
        args.put("answer", answer);
        args.put("session_id", sessionId);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/api/site/account/forget/verify-code",
                BaseResponse.class, args);
    }

    // 账号信息
    public static Observable<AccountInfoBean> getAccountInfo() {
        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/manage/setting/operator/get-login-user",
                AccountInfoBean.class);
    }

    // 修改店务员信息
    public static Observable<BaseResponse> editManager(String memberId, String name, String contact) {
        Map<String, String> args = new HashMap<>();
        args.put("member_id", memberId);
        args.put("name", name);
        args.put("contact", contact);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/manage/setting/operator/edit-manager",
                BaseResponse.class, args);
    }

    // 修改店务员密码
    public static Observable<BaseResponse> changePassword(String originalPassword, String newPassword) {
        Map<String, String> args = new HashMap<>();
        args.put("original_password", originalPassword);
        args.put("new_password", newPassword);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/api/site/account/change-password",
                BaseResponse.class, args);
    }

    // 退出登录
    public static Observable<BaseResponse> logout() {
        // Sends no arguments and, unlike the login calls, clears nothing in SpManager.
        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/api/site/account/logout",
                BaseResponse.class);
    }

    public static Observable<BaseResponse> resetPassword(
            String sessionId,
            String type,
            String account,
            String captchaCode,
            String verifyCode,
            String question,
            String answer,
            String password) {

        // All eight fields from the forgot-password steps go into one form; each key is put even
        // when the caller passes null.
        Map<String, String> args = new HashMap<>();
        args.put("session_id", sessionId);
        args.put("type", type);
        args.put("account", account);
        args.put("captcha_code", captchaCode);
        args.put("verify_code", verifyCode);
        args.put("question", question);
        args.put("answer", answer);
        args.put("password", password);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/api/site/account/forget/post",
                BaseResponse.class, args);
    }

    public static Observable<BaseResponse> setAppToken(String appToken) {
        Map<String, String> args = new HashMap<>();
        // Build.BRAND is the device maker string and is sent alongside the push token.
        args.put("app_device", Build.BRAND);
        args.put("app_token", appToken);

        return RxUtils.request(
                HttpMethod.POST,
                "https://www.mall-api.example/shop/apps/manageapp/manage/token/set",
                BaseResponse.class, args);

    }

    public static Observable<AgreementBean> getAgreement() {
        return RxUtils.request(
                HttpMethod.GET,
                "https://www.mall-api.example/shop/apps/manageapp/manage/agreement/get",
                AgreementBean.class);
    }
}
