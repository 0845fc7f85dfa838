/*
 * Reply type that adds no fields to BaseResponse's error and message.
 */
package com.evtevia.shopassistant.bean.account;

import com.easy.module.net.BaseResponse;

public class AccountInfoBean extends BaseResponse {
}
