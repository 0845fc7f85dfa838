/*
 * Carries only BaseResponse's error and message; declares no fields.
 */
package com.evtevia.shopassistant.bean.writeoff;

import com.easy.module.net.BaseResponse;

public class WriteoffTimeGoodsRecordCountBean extends BaseResponse {
}
