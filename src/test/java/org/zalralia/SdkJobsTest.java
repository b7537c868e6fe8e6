/*
 * Tests the script-facing getters and events backed by ConfigStore, the manifest, SdkHelper,
 * Adjust and EngageLab, reading each answer through call().
 */
package org.zalralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Test;

public class SdkJobsTest extends GameTestBase {

    /**
     * Calls each action with an empty param and keeps the answers in order.
     */
    private static List<String> answers(String... actions) {
        return Stream.of(actions).map(action -> call(action, "")).collect(Collectors.toList());
    }

    @Test
    public void configGettersAnswerTheConfigOrTheirFallback() throws Exception {
        start(null);
        String[] getters = {"GetAdjustKey", "GetProjectCode", "GetBrandId", "GetProjectId", "GetNationCode", "GetPackageId"};
        assertEquals(List.of("adjusttoken01", "A", "101", "201", "PH", "301"), answers(getters));
        // An empty config makes every key missing, so each getter gives its own fallback.
        setField(ConfigStore.class, ConfigStore.getInstance(), "config", new JSONObject());
        try {
            assertEquals(List.of("", "B", "1", "1", "", "1"), answers(getters));
        } finally {
            // Putting null back makes the next ConfigStore.init read config.json again, since init
            // skips loading while config is set.
            setField(ConfigStore.class, ConfigStore.getInstance(), "config", null);
        }
    }

    @Test
    public void appFactsComeFromTheManifest() {
        start(null);
        assertEquals(List.of("2", "com.juejin.allgameB01", "1.0.0"),
                answers("GetEnvironment", "GetPackageName", "GetAppVersion"));
    }

    @Test
    public void deviceAndPushIdsStayTheSameOnLaterCallsAndStarts() {
        start(null);
        List<String> ids = answers("GetUUid", "GetEngagelabRegistrationId");
        // 36 characters is a UUID in its hyphenated form. A second start reads the same
        // preferences, so both ids repeat.
        assertEquals(36, ids.get(0).length());
        assertFalse(ids.get(1).isEmpty());
        assertEquals(ids, answers("GetUUid", "GetEngagelabRegistrationId"));
        start(null);
        assertEquals(ids, answers("GetUUid", "GetEngagelabRegistrationId"));
    }

    @Test
    public void pointsTrackAdjustEventsAndAPurchaseNeedsAWholeNumber() {
        start(null);
        call("SendRegisterPoint", "");
        call("SendFirstLoginPoint", "");
        call("SendPurchasePoint", "25");
        // A revenue that is not a whole number, or is empty, tracks no event. Events without
        // revenue log null for both fields, because the stub's Double stays unset.
        call("SendPurchasePoint", "9.99");
        call("SendPurchasePoint", "");
        assertEquals(List.of("event reg001 revenue null null", "event login1 revenue null null",
                "event pay001 revenue 25.0 USD"), logs("Adjust"));
    }

    @Test
    public void attributionAndReferrerAreWhatTheServicesReported() throws Exception {
        // The referrer stub reads this property during start. It is cleared right after so that
        // other tests get the organic default.
        System.setProperty("install.referrer", "utm_source=ads&utm_campaign=spring");
        try {
            start(null);
        } finally {
            System.clearProperty("install.referrer");
        }
        JSONObject attribution = new JSONObject(call("GetAdjustAttribution", ""));
        assertEquals("Organic", attribution.getString("trackerName"));
        assertEquals("Organic", attribution.getString("network"));
        assertEquals("utm_source=ads&utm_campaign=spring", call("GetReferrerID", ""));
    }

    @Test
    public void callbackDataIsTheExtrasOfTheNotificationThatOpenedTheApp() throws Exception {
        // The int extra stays a number in the JSON. A start with no intent has no extras and
        // answers "".
        start(new Intent().putExtra("url", "https://example.org/a").putExtra("id", 7));
        JSONObject data = new JSONObject(call("GetEngagelabCallBackData", ""));
        assertEquals("https://example.org/a", data.getString("url"));
        assertEquals(7, data.getInt("id"));
        start(null);
        assertEquals("", call("GetEngagelabCallBackData", ""));
    }
}
