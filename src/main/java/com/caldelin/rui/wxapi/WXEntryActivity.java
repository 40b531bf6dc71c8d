/*
 * Declares an entry activity whose behaviour comes entirely from AbsWXCallbackActivity.
 */
package com.caldelin.rui.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
