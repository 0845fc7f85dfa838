package cn.tortanex.xls.wxapi;

import com.evtevia.shopassistant.wxapi.MyWXEntryActivity;

/**
 * 微信
 */
public class WXEntryActivity extends MyWXEntryActivity {
}
