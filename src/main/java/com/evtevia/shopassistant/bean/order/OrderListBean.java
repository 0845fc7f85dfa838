/*
 * Adds no fields to the error and message it inherits.
 */
package com.evtevia.shopassistant.bean.order;

import com.easy.module.net.BaseResponse;

public class OrderListBean extends BaseResponse {
}
