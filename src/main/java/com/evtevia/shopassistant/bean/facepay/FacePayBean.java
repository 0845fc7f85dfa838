/*
 * Reply type with nothing beyond BaseResponse's error and message.
 */
package com.evtevia.shopassistant.bean.facepay;

import com.easy.module.net.BaseResponse;

public class FacePayBean extends BaseResponse {
}
