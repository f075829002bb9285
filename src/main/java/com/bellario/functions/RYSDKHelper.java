/*
 * Forwards game events, passed in as plain strings and JSON text, to the TrackingIO and ReYunGame
 * SDKs. A single lazily created instance looks up the host activity once by reflection and keeps
 * it in a static field. Each public method logs its input and then posts a Runnable to that
 * activity's UI thread. There the JSON is parsed into typed values and handed to whichever SDKs
 * init enabled. init must run first, because the two enable flags stay null until it sets them and
 * every Runnable unboxes them.
 */
package com.bellario.functions;

import android.app.Activity;
import android.util.Log;

import com.reyun.sdk.ReYunGame;
import com.reyun.sdk.ReYunGame.Gender;
import com.reyun.sdk.ReYunGame.QuestStatus;
import com.reyun.sdk.TrackingIO;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RYSDKHelper  {

  //singleton
  public static RYSDKHelper Instance()
  {
    if(helper == null){
      helper = new RYSDKHelper();
    }
    return helper;

  }

  // 通过反射获取 UnityPlayer.currentActivity
  private RYSDKHelper() {
    // Loads the class by name and reads its public static currentActivity field. Passing the class
    // object to Field.get works because the receiver is ignored for static fields. Any failure,
    // such as a missing class, a missing field or a failed cast, is printed and leaves _activity
    // unset.
    try {
      _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
      _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");

      if ( _unityPlayerActivityField != null )
      {
        _activity = (Activity)_unityPlayerActivityField.get(_unityPlayerClass);
      }

    } catch ( Exception e ) {
      e.printStackTrace();
    }

  }

  //提供一个全局访问点
  private static RYSDKHelper helper = null;
  /**
   * Shared by all the Runnables below. Only the constructor assigns it, so it holds whatever
   * activity was current when the instance was first created.
   */
  private static Activity _activity;

  // 一些成员变量和当需要启动报表、游戏中的哪个的 标志位
  private Boolean isNeedTracking;
  /**
   * Boxed flags are null until init assigns them. Evaluating either one in a Runnable before init
   * has run throws on unboxing.
   */
  private Boolean isNeedGame;

  private Class<?> _unityPlayerClass;
  private Field _unityPlayerActivityField;

  /**
   * Both flags are assigned before the Runnable is posted, so the SDK initialisation sees the
   * values chosen here.
   */
  public void init(String _isNeedGame, final String gameKey, String _isNeedTracking, final String trackingKey, final String channelId ) {
    Log.i("RYSDKHelper", "RYSDKHelper::init Called!!!  " +
            "_isNeedGame = " + _isNeedGame + "  gameKey = " + gameKey + "  _isNeedTracking = " + _isNeedTracking +
            "  trackingKey = " + trackingKey + "  channelId = " + channelId);

    // Only the exact string "True" enables an SDK, so "true" or "TRUE" disables it. A null
    // argument throws at equals.
    if (_isNeedGame.equals("True")){
      isNeedGame = true;
    }else {
      isNeedGame = false;
    }

    if (_isNeedTracking.equals("True")){
      isNeedTracking = true;
    }else {
      isNeedTracking = false;
    }

    _activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (isNeedTracking) {
          TrackingIO.initWithKeyAndChannelId(_activity, trackingKey, channelId);
        }

        if (isNeedGame) {
          ReYunGame.initWithKeyAndChannelId(_activity, gameKey, channelId);
        }
      }
    });
  }

  /**
   * Reports a registration. All reads share one try block, so a missing key stops parsing at that
   * point, and that field and every later one keep their defaults. For example, if "age" is
   * absent, serverId and roleName are sent as "" as well.
   */
  public void firstIN(final String data) {
    Log.i("RYSDKHelper", "RYSDKHelper::firstIN Called!!!  data = " + data );

    _activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        String accountId = "";
        String accountType = "";
        Gender gender = Gender.UNKNOWN;
        String age = "";
        String serverId = "";
        String roleName = "";
        try {

          JSONObject jsonObject = new JSONObject(data);
          accountId = jsonObject.getString("accountId");
          accountType = jsonObject.getString("accountType");

          String gender_s = jsonObject.getString("gender");
          // Only "M" and "F" select a gender; any other value keeps Gender.UNKNOWN.
          if (gender_s.equals("M")){
            gender = Gender.M;
          }else if (gender_s.equals("F")){
            gender = Gender.F;
          }

          age = jsonObject.getString("age");

          serverId = jsonObject.getString("serverId");
          roleName = jsonObject.getString("roleName");
          
        } catch (JSONException e) {
          e.printStackTrace();
        }


        // Tracking receives only the account id, while the game SDK gets all six values.
        if (isNeedTracking) {

          TrackingIO.setRegisterWithAccountID(accountId);
        }

        if (isNeedGame) {
          ReYunGame.setRegisterWithAccountID(accountId, accountType, gender, age, serverId, roleName);
        }
      }
    });

  }


  /**
   * Reports a login. Parsing works as in firstIN, plus "level", which arrives as a string and is
   * parsed: "12" gives 12, while "12.5" or a missing key leaves level at 0. NumberFormatException
   * is caught as well, so the call still goes out with defaults.
   */
  public void loginSuccess(final String data) {
    Log.i("RYSDKHelper", "RYSDKHelper::loginSuccess Called!!! data = " + data );

    _activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        String accountId = "";
        int level = 0;
        String serverId = "";
        String roleName = "";
        Gender gender = Gender.UNKNOWN;
        String age = "";

        try {
          JSONObject jsonObject = new JSONObject(data);
          accountId = jsonObject.getString("accountId");
          String gender_s = jsonObject.getString("gender");
          if (gender_s.equals("M")){
            gender = Gender.M;
          }else if (gender_s.equals("F")){
            gender = Gender.F;
          }
          age = jsonObject.getString("age");
          serverId = jsonObject.getString("serverId");
          roleName = jsonObject.getString("roleName");
          String level_s = jsonObject.getString("level");
          level = Integer.parseInt(level_s);
        } catch (JSONException | NumberFormatException e) {
          e.printStackTrace();
        }
        
        if (isNeedTracking) {
          TrackingIO.setLoginSuccessBusiness(accountId);
        }

        if (isNeedGame) {
          ReYunGame.setLoginWithAccountID(accountId, level, serverId, roleName, gender, age);
        }
      }
    });

  }


  /**
   * Reports the start of a payment. Amounts arrive as JSON strings and are parsed, so "6.00" gives
   * currencyAmount 6.0. Only the first four values go to tracking.
   */
  public void startPay(final String data) {
    Log.i("RYSDKHelper", "RYSDKHelper::startPay Called!!! data = " + data );
    
    _activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        String transactionId = "";
        String paymentType = "";
        String currencyType = "";
        float currencyAmount = 0f;
        float virtualCoinAmount = 0f;
        String iapName = "";
        long iapAmount = 0;

        try {
          JSONObject jsonObject = new JSONObject(data);
          transactionId = jsonObject.getString("transactionId");
          paymentType = jsonObject.getString("paymentType");
          currencyType = jsonObject.getString("currencyType");

          currencyAmount = Float.parseFloat(jsonObject.getString("currencyAmount"));

          virtualCoinAmount = Float.parseFloat(jsonObject.getString("virtualCoinAmount"));

          iapName = jsonObject.getString("iapName");

          iapAmount = Long.parseLong(jsonObject.getString("iapAmount"));

        } catch (JSONException | NumberFormatException e) {
          e.printStackTrace();
        }


        if (isNeedTracking) {

          TrackingIO.setPaymentStart(transactionId, paymentType, currencyType, currencyAmount);
        }

        if (isNeedGame) {

          // iapAmount is parsed as a long and narrowed to int here, so values above
          // Integer.MAX_VALUE wrap; 4294967297 becomes 1.
          ReYunGame.setPaymentStart(transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, (int) iapAmount);
        }
      }
    });
    
  }


  /**
   * Reports a completed payment. Parsing matches startPay, with "level" read last, so a bad level
   * leaves the earlier values intact and only level at 0.
   */
  public void paySuccess(final String data) {
    Log.i("RYSDKHelper", "RYSDKHelper::paySuccess Called!!! data = " + data );

    _activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        String transactionId = "";
        String paymentType = "";
        String currencyType = "";
        float currencyAmount = 0f;
        float virtualCoinAmount = 0f;
        String iapName = "";
        long iapAmount = 0;
        int level = 0;
        try {
          JSONObject jsonObject = new JSONObject(data);
          transactionId = jsonObject.getString("transactionId");
          paymentType = jsonObject.getString("paymentType");
          currencyType = jsonObject.getString("currencyType");

          currencyAmount = Float.parseFloat(jsonObject.getString("currencyAmount"));

          virtualCoinAmount = Float.parseFloat(jsonObject.getString("virtualCoinAmount"));

          iapName = jsonObject.getString("iapName");

          iapAmount = Long.parseLong(jsonObject.getString("iapAmount"));

          String level_s = jsonObject.getString("level");
          level = Integer.parseInt(level_s);

        } catch (JSONException | NumberFormatException e) {
          e.printStackTrace();
        }

        if (isNeedTracking) {

          TrackingIO.setPayment(transactionId, paymentType, currencyType, currencyAmount);
        }

        if (isNeedGame) {
          // As in startPay, the long iapAmount is narrowed to int for the game SDK, while tracking
          // gets no item or level data.
          ReYunGame.setPayment(transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, (int) iapAmount, level);
        }
      }
    });
    
  }


  /**
   * Reports an in-game purchase to the game SDK only; tracking is never called here even when
   * enabled.
   */
  public void cost(final String data) {
    Log.i("RYSDKHelper", "RYSDKHelper::cost Called!!!  data = " + data );

    _activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        String itemName = "";
        long itemAmount = 0;
        float itemTotalPrice = 0f;

        try {

          JSONObject jsonObject = new JSONObject(data);
          itemName = jsonObject.getString("itemName");

          String itemTotalPrice_s = jsonObject.getString("itemTotalPrice");
          itemTotalPrice = Float.parseFloat(itemTotalPrice_s);

          String itemAmount_s = jsonObject.getString("itemAmount");
          itemAmount = Long.parseLong(itemAmount_s);

        } catch (JSONException | NumberFormatException e) {
          e.printStackTrace();
        }

        if (isNeedGame) {
          // itemAmount is parsed as a long and narrowed to int for this call, with the same
          // wrapping as iapAmount.
          ReYunGame.setEconomy(itemName, (int) itemAmount, itemTotalPrice);
        }
      }
    });
  }


  /**
   * Reports quest progress to the game SDK only. Unlike the other payload keys, the status key is
   * capitalised as "QuestStatus". Only JSONException is caught.
   */
  public void Quest(final String data) {
    Log.i("RYSDKHelper", "RYSDKHelper::Quest Called!!! data = " + data );

    _activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        String questId = "";
        // Status defaults to QuestStatus.f. Only the exact strings "a", "c" and "f" change it, so
        // an unknown value or a failed read sends f.
        QuestStatus questStatus = QuestStatus.f;
        String questType = "";

        try {
          JSONObject jsonObject = new JSONObject(data);
          questId = jsonObject.getString("questId");
          questType = jsonObject.getString("questType");
          String questStatus_s = jsonObject.getString("QuestStatus");

          if (questStatus_s.equals("a")){
            questStatus = QuestStatus.a;
          }else if (questStatus_s.equals("c")){
            questStatus = QuestStatus.c;
          }else if (questStatus_s.equals("f")){
            questStatus = QuestStatus.f;
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

        if (isNeedGame) {
          ReYunGame.setQuest(questId, questStatus, questType);
        }

      }
    });

  }

  /**
   * Sends a named custom event. The two SDKs receive the data in different forms.
   */
  public void setCustomEvent(final String eventName, final String data) {
    Log.i("RYSDKHelper", "RYSDKHelper::setCustomEvent Called!!! data = " + data );

    _activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The map collects each top-level key with its getString value. If parsing fails, it keeps
        // only the keys read before the failure, and is empty when the text is not a JSON object.
        HashMap<String, String> map = new HashMap<>();
        try {
          JSONObject jsonObject = new JSONObject(data);
          Iterator<String> iterator = jsonObject.keys();

          while(iterator.hasNext()){
            String key = iterator.next();
            String value = jsonObject.getString(key);
            map.put(key, value);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

          if (isNeedTracking) {

            // Tracking gets the raw data string unchanged, whether or not it parsed.
            TrackingIO.setEventJsonString(eventName, data);
          }

          if (isNeedGame) {
            ReYunGame.setEvent(eventName, map);
        }
      }
    });

  }

  /**
   * Shuts down each SDK that init enabled, on the UI thread like the other calls.
   */
  public void exitSDK() {
    Log.i("RYSDKHelper", "RYSDKHelper::exitSDK Called!!!" );

    _activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (isNeedTracking) {
          TrackingIO.exitSdk();
        }

        if (isNeedGame) {
          ReYunGame.exitSdk();
        }
      }
    });

  }

}
