/*
 * Reply type with nothing but the inherited error and message.
 */
package com.evtevia.shopassistant.bean.member;

import com.easy.module.net.BaseResponse;

public class CouponCanAddListBean extends BaseResponse {
}
