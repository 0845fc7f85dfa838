/*
 * Reply type with only BaseResponse's error and message fields.
 */
package com.evtevia.shopassistant.bean.member;

import com.easy.module.net.BaseResponse;

public class MemberLevelSimpleListBean extends BaseResponse {
}
