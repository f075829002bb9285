// Stand-in for the ReYun TrackingIO analytics SDK, which no registry serves: each call RYSDKHelper
// makes writes one Log.i line, tagged TrackingIO, with the method's name and its arguments.
package com.reyun.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class TrackingIO {

  private static void log(String method, Object... args) {
    Log.i("TrackingIO", method + "(" + TextUtils.join(", ", args) + ")");
  }

  public static void initWithKeyAndChannelId(Activity activity, String appKey, String channelId) {
    log("initWithKeyAndChannelId", activity, appKey, channelId);
  }

  public static void setRegisterWithAccountID(String accountId) {
    log("setRegisterWithAccountID", accountId);
  }

  public static void setLoginSuccessBusiness(String accountId) {
    log("setLoginSuccessBusiness", accountId);
  }

  public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
    log("setPaymentStart", transactionId, paymentType, currencyType, currencyAmount);
  }

  public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
    log("setPayment", transactionId, paymentType, currencyType, currencyAmount);
  }

  public static void setEventJsonString(String eventName, String json) {
    log("setEventJsonString", eventName, json);
  }

  public static void exitSdk() {
    log("exitSdk");
  }
}
