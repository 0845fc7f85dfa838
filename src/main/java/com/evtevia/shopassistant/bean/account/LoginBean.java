/*
 * Reply to the WeChat sign-in; holds only BaseResponse's error and message.
 */
package com.evtevia.shopassistant.bean.account;

import com.easy.module.net.BaseResponse;

public class LoginBean extends BaseResponse {
}
