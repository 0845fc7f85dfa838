/*
 * Adds no fields; error and message both come from BaseResponse.
 */
package com.evtevia.shopassistant.bean.shop;

import com.easy.module.net.BaseResponse;

public class ShopStoreInfoBean extends BaseResponse {
}
