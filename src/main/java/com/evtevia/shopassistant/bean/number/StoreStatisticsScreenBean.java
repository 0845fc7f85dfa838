/*
 * Reply type with nothing but BaseResponse's error and message.
 */
package com.evtevia.shopassistant.bean.number;

import com.easy.module.net.BaseResponse;

public class StoreStatisticsScreenBean extends BaseResponse {
}
