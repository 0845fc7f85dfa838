/*
 * Adds nothing to BaseResponse: only error and message exist here.
 */
package com.evtevia.shopassistant.bean.goods;

import com.easy.module.net.BaseResponse;

public class GoodsStoreBean extends BaseResponse {
}
