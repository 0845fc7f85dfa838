/*
 * Reply type with nothing beyond BaseResponse's error and message fields.
 */
package com.evtevia.shopassistant.bean.account;

import com.easy.module.net.BaseResponse;

public class ForgetInfoBean extends BaseResponse {
}
