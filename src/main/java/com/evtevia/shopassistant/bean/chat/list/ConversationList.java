/*
 * Declares no fields; only the inherited error and message exist.
 */
package com.evtevia.shopassistant.bean.chat.list;

import com.easy.module.net.BaseResponse;

public class ConversationList extends BaseResponse {
}
