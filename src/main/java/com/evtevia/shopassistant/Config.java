/*
 * Builds the forgot-password captcha image URL at 130 by 50, with the stored session id and a
 * millisecond timestamp. ApiConfig.apiKey reads SpManager once, when the interface is initialized.
 */
package com.evtevia.shopassistant;

import com.evtevia.shopassistant.utils.SpManager;

public class Config {
    public static String buildCaptchaUrl() {
        return "https://www.mall-api.example/utility/captcha/get?type=forget&client-type=assistant&width="
                + 130 + "&height=" + 50 + "&session-id=" + SpManager.getSessionId() + "&time=" + System.currentTimeMillis();
    }

    public interface ApiConfig {
        String apiKey = SpManager.getApiKey();

    }
}
