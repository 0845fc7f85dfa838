/*
 * Reply type that adds nothing to BaseResponse's error and message.
 */
package com.evtevia.shopassistant.bean.msgCenter;

import com.easy.module.net.BaseResponse;

public class MsgCenterDetailBean extends BaseResponse {
}
