// Stand-in for the ReYun game analytics SDK, which no registry serves: each call RYSDKHelper makes
// writes one Log.i line, tagged ReYunGame, with the method's name and its arguments.
package com.reyun.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class ReYunGame {

  public enum Gender { M, F, UNKNOWN }

  public enum QuestStatus { a, c, f }

  private static void log(String method, Object... args) {
    Log.i("ReYunGame", method + "(" + TextUtils.join(", ", args) + ")");
  }

  public static void initWithKeyAndChannelId(Activity activity, String appKey, String channelId) {
    log("initWithKeyAndChannelId", activity, appKey, channelId);
  }

  public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender, String age, String serverId, String roleName) {
    log("setRegisterWithAccountID", accountId, accountType, gender, age, serverId, roleName);
  }

  public static void setLoginWithAccountID(String accountId, int level, String serverId, String roleName, Gender gender, String age) {
    log("setLoginWithAccountID", accountId, level, serverId, roleName, gender, age);
  }

  public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
    log("setPaymentStart", transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount);
  }

  public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount, int level) {
    log("setPayment", transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount, level);
  }

  public static void setEconomy(String itemName, int itemAmount, float itemTotalPrice) {
    log("setEconomy", itemName, itemAmount, itemTotalPrice);
  }

  public static void setQuest(String questId, QuestStatus questStatus, String questType) {
    log("setQuest", questId, questStatus, questType);
  }

  public static void setEvent(String eventName, HashMap<String, String> map) {
    log("setEvent", eventName, map);
  }

  public static void exitSdk() {
    log("exitSdk");
  }
}
