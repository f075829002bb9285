/*
 * Checks RYSDKHelper's bridge methods the way a Unity game calls them: each test passes JSON
 * strings to the helper and compares the Log.i lines that the ReYunGame and TrackingIO classes
 * write under their own tags. setUp gives the helper an Activity through
 * UnityPlayer.currentActivity, initializes both SDKs and then clears the log, so assertions see
 * only the test's own calls. Which SDK receives an event depends on the flags of the latest init
 * call.
 */
package com.bellario.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives RYSDKHelper as a Unity game does and reads what reached the SDK stand-ins from the log.
 */
@RunWith(RobolectricTestRunner.class)
public class RYSDKHelperTest {

  /**
   * Shared payment payload in which every value, numbers included, is a JSON string. The replace
   * calls below rely on "\"6\"" matching only currencyAmount (not "60") and "\"7\"" matching only
   * level.
   */
  private static final String PAY = "{\"transactionId\":\"t1\",\"paymentType\":\"alipay\",\"currencyType\":\"CNY\","
          + "\"currencyAmount\":\"6\",\"virtualCoinAmount\":\"60\",\"iapName\":\"gems\",\"iapAmount\":\"2\",\"level\":\"7\"}";

  /**
   * Obtained through Instance() rather than a constructor.
   */
  private RYSDKHelper helper;

  @Before
  public void setUp() {
    // setup() runs the Activity through its start-up lifecycle; the field must be set before init
    // below so the SDKs are initialized with this Activity.
    UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    helper = RYSDKHelper.Instance();
    // Both flags are "True", so every test starts with both SDKs on, whatever flags an earlier
    // test passed.
    helper.init("True", "gameKey", "True", "trackingKey", "ch1");
    // Drops init's log lines so that assertSent counts only what the test itself triggers.
    ShadowLog.clear();
  }

  /**
   * Returns the messages logged under tag since the last ShadowLog.clear(), in call order.
   */
  private static List<String> sent(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  /**
   * Requires exactly one line per SDK, or none where the argument is null; an empty ArrayList
   * equals Collections.emptyList() under List.equals.
   */
  private static void assertSent(String tracking, String game) {
    assertEquals(tracking == null ? Collections.emptyList() : Arrays.asList(tracking), sent("TrackingIO"));
    assertEquals(game == null ? Collections.emptyList() : Arrays.asList(game), sent("ReYunGame"));
  }

  @Test
  public void initStartsBothSdksWithTheirKeys() {
    // Called again after setUp cleared the log, so each SDK's init line is its first. endsWith is
    // used because the first logged argument is the Activity's toString().
    helper.init("True", "gameKey", "True", "trackingKey", "ch1");
    assertTrue(sent("TrackingIO").get(0).endsWith(", trackingKey, ch1)"));
    assertTrue(sent("ReYunGame").get(0).endsWith(", gameKey, ch1)"));
  }

  @Test
  public void firstINRegistersTheAccount() {
    helper.firstIN("{\"accountId\":\"u1\",\"accountType\":\"guest\",\"gender\":\"F\",\"age\":\"20\",\"serverId\":\"s1\",\"roleName\":\"hero\"}");
    // TrackingIO gets only the account ID, while ReYunGame gets every field, with "F" turned into
    // Gender.F.
    assertSent("setRegisterWithAccountID(u1)", "setRegisterWithAccountID(u1, guest, F, 20, s1, hero)");
  }

  @Test
  public void loginSuccessReportsTheLogin() {
    helper.loginSuccess("{\"accountId\":\"u1\",\"gender\":\"M\",\"age\":\"20\",\"serverId\":\"s1\",\"roleName\":\"hero\",\"level\":\"7\"}");
    assertSent("setLoginSuccessBusiness(u1)", "setLoginWithAccountID(u1, 7, s1, hero, M, 20)");

    ShadowLog.clear();
    helper.loginSuccess("{\"accountId\":\"u1\",\"gender\":\"M\",\"age\":\"20\",\"serverId\":\"s1\",\"roleName\":\"hero\",\"level\":\"\"}");
    // An empty level string becomes 0 rather than failing the call.
    assertSent("setLoginSuccessBusiness(u1)", "setLoginWithAccountID(u1, 0, s1, hero, M, 20)");
  }

  @Test
  public void startPayReportsThePaymentStart() {
    helper.startPay(PAY);
    assertSent("setPaymentStart(t1, alipay, CNY, 6.0)", "setPaymentStart(t1, alipay, CNY, 6.0, 60.0, gems, 2)");

    ShadowLog.clear();
    helper.startPay(PAY.replace("\"6\"", "\"\""));
    // Blanking only currencyAmount also makes the ReYunGame call carry 0.0 virtual coins, an empty
    // iapName and 0 iapAmount, while TrackingIO gets the same three strings with 0.0.
    assertSent("setPaymentStart(t1, alipay, CNY, 0.0)", "setPaymentStart(t1, alipay, CNY, 0.0, 0.0, , 0)");
  }

  @Test
  public void paySuccessReportsThePayment() {
    helper.paySuccess(PAY);
    assertSent("setPayment(t1, alipay, CNY, 6.0)", "setPayment(t1, alipay, CNY, 6.0, 60.0, gems, 2, 7)");

    ShadowLog.clear();
    helper.paySuccess(PAY.replace("\"7\"", "\"seven\""));
    // A non-numeric level gives 0 and leaves the other fields as in PAY; TrackingIO's call has no
    // level, so it is unchanged.
    assertSent("setPayment(t1, alipay, CNY, 6.0)", "setPayment(t1, alipay, CNY, 6.0, 60.0, gems, 2, 0)");
  }

  @Test
  public void costReportsTheEconomyToTheGameSdk() {
    helper.cost("{\"itemName\":\"sword\",\"itemTotalPrice\":\"99\",\"itemAmount\":\"1\"}");
    // Economy goes to ReYunGame only; itemTotalPrice "99" arrives as the float 99.0.
    assertSent(null, "setEconomy(sword, 1, 99.0)");

    ShadowLog.clear();
    helper.cost("{\"itemName\":\"sword\",\"itemTotalPrice\":\"99\",\"itemAmount\":\"one\"}");
    // A non-numeric itemAmount becomes 0.
    assertSent(null, "setEconomy(sword, 0, 99.0)");
  }

  @Test
  public void questReportsTheQuestToTheGameSdk() {
    // The status key is read as "QuestStatus", and setQuest takes id, status, type, an order that
    // differs from the JSON.
    helper.Quest("{\"questId\":\"q-90\",\"questType\":\"main\",\"QuestStatus\":\"c\"}");
    assertSent(null, "setQuest(q-90, c, main)");
  }

  @Test
  public void setCustomEventSendsTheRawJsonAndAFlatMap() {
    helper.setCustomEvent("level_up", "{\"lv\":3}");
    // TrackingIO receives the JSON text unchanged; ReYunGame receives a HashMap, which prints as
    // {lv=3}.
    assertSent("setEventJsonString(level_up, {\"lv\":3})", "setEvent(level_up, {lv=3})");
  }

  @Test
  public void exitSDKExitsBothSdks() {
    helper.exitSDK();
    assertSent("exitSdk()", "exitSdk()");
  }

  @Test
  public void onlyTheExactTrueStartsAnSdkAndAnSdkLeftOffGetsNoEvent() {
    // The first flag goes with the game key; lowercase "true" leaves ReYunGame off.
    helper.init("true", "gameKey", "True", "trackingKey", "ch1");
    helper.cost("{\"itemName\":\"sword\",\"itemTotalPrice\":\"99\",\"itemAmount\":\"1\"}");
    helper.Quest("{\"questId\":\"q-90\",\"questType\":\"main\",\"QuestStatus\":\"a\"}");
    helper.exitSDK();
    assertEquals(Collections.emptyList(), sent("ReYunGame"));
    // Only init and exitSdk reach TrackingIO, because cost and Quest are sent to ReYunGame alone.
    assertEquals(2, sent("TrackingIO").size());

    ShadowLog.clear();
    helper.init("True", "gameKey", "False", "trackingKey", "ch1");
    helper.exitSDK();
    assertEquals(Collections.emptyList(), sent("TrackingIO"));
    // With TrackingIO off, ReYunGame's two lines are its init and exitSdk.
    assertEquals(2, sent("ReYunGame").size());
  }

  @Test
  public void aPayloadMissingAKeyStillReportsWithDefaults() {
    helper.firstIN("{\"accountId\":\"u1\",\"accountType\":\"guest\"}");
    // A missing gender gives UNKNOWN, and missing age, serverId and roleName give empty strings.
    assertSent("setRegisterWithAccountID(u1)", "setRegisterWithAccountID(u1, guest, UNKNOWN, , , )");
  }

  @Test
  public void anUnknownOrMissingQuestStatusGivesF() {
    helper.Quest("{\"questId\":\"q-90\",\"questType\":\"main\",\"QuestStatus\":\"x\"}");
    helper.Quest("{\"questId\":\"q-91\",\"questType\":\"main\"}");
    // Both the unknown "x" and an absent QuestStatus map to QuestStatus.f.
    assertEquals(Arrays.asList("setQuest(q-90, f, main)", "setQuest(q-91, f, main)"), sent("ReYunGame"));
  }

  @Test
  public void aCustomEventThatIsNotJsonStillReachesTrackingIO() {
    helper.setCustomEvent("ev", "not json");
    // Text that does not parse still goes to TrackingIO as is, while ReYunGame gets an empty map.
    assertSent("setEventJsonString(ev, not json)", "setEvent(ev, {})");
  }
}
