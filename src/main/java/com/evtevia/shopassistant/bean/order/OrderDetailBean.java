/*
 * Reply type that declares no fields of its own beyond error and message.
 */
package com.evtevia.shopassistant.bean.order;

import com.easy.module.net.BaseResponse;

public class OrderDetailBean extends BaseResponse {
}
