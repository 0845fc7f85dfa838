/*
 * Reply type adding no fields to the inherited error and message.
 */
package com.evtevia.shopassistant.bean.account;

import com.easy.module.net.BaseResponse;

public class LoginInitBean extends BaseResponse {
}
