/*
 * Reply type that declares nothing beyond error and message.
 */
package com.evtevia.shopassistant.bean.shop;

import com.easy.module.net.BaseResponse;

public class ShopListBean extends BaseResponse {
}
