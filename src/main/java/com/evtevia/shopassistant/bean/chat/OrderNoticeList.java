/*
 * Reply type with only BaseResponse's error and message fields.
 */
package com.evtevia.shopassistant.bean.chat;

import com.easy.module.net.BaseResponse;

public class OrderNoticeList extends BaseResponse {
}
