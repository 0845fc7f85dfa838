package club.dorritec.shopassistant.wxapi;

import com.evtevia.shopassistant.wxapi.MyWXEntryActivity;

/**
 * 微信
 */
public class WXEntryActivity extends MyWXEntryActivity {
}
