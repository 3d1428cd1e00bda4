package hkq.freshingair.tab.activity.home;

import android.content.pm.PackageManager;
import android.view.View;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.StandIn;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityWeatherTest {
    private static final int[] BAR = {R.id.tv_city, R.id.tv_weather, R.id.tv_outaqi};
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View screen;

    @Before
    public void openMain() {
        controller = StandIn.openMain(StandIn.USER, StandIn.PWD);
        main = controller.get();
        screen = main.getWindow().getDecorView();
    }

    @After
    public void closeMain() {
        controller.pause().stop().destroy();
    }

    @Test
    public void thePermissionResultStartsTheCityLookupThenWeatherAndOutdoorAqiShow() {
        // onCreate's storage request is still open when the location request comes, so Android answers that one at
        // once with an empty result: the first lookup. The answer to a request (here: all granted) starts another.
        StandIn.idleUntil(() -> "深圳市|27℃/多云|42".equals(StandIn.texts(screen, BAR)), 10000);
        int lookups = Backend.hits("/cityjson");
        int weather = Backend.hits("/s6/weather/now");
        answerLocationRequest(PackageManager.PERMISSION_GRANTED);
        StandIn.idleUntil(() -> Backend.hits("/s6/weather/now") > weather, 10000);
        assertEquals(lookups + 1, Backend.hits("/cityjson"));
        StandIn.idleUntil(() -> "深圳市|27℃/多云|42".equals(StandIn.texts(screen, BAR)), 10000);
    }

    @Test
    public void aDeniedLocationPermissionSaysSoAndLooksUpNothing() {
        StandIn.idleUntil(() -> "深圳市".equals(StandIn.texts(screen, R.id.tv_city)), 10000);
        int lookups = Backend.hits("/cityjson");
        answerLocationRequest(PackageManager.PERMISSION_DENIED);
        assertEquals("权限未通过，不能使用", StandIn.toast());
        settle();
        assertEquals(lookups, Backend.hits("/cityjson"));
    }

    @Test
    public void anUnknownCityLeavesWeatherAndOutdoorAqiAsTheyWere() {
        StandIn.idleUntil(() -> "深圳市|27℃/多云|42".equals(StandIn.texts(screen, BAR)), 10000);
        int weather = Backend.hits("/s6/weather/now");
        int air = Backend.hits("/s6/air/now");
        // The city service places every caller here (127.0.0.1) in 深圳市, so the unknown city comes the way the
        // lookup hands its city on; the weather service answers it with its not-found status.
        main.showLocation("拉萨市");
        StandIn.idleUntil(() -> Backend.hits("/s6/weather/now") > weather && Backend.hits("/s6/air/now") > air, 10000);
        settle();
        assertEquals("拉萨市|27℃/多云|42", StandIn.texts(screen, BAR));
    }

    /** Delivers the result of the latest permission request, every permission answered alike, as the system does. */
    private void answerLocationRequest(int answer) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Idles the main looper for a second, time for answers in flight to arrive. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        StandIn.idleUntil(() -> System.currentTimeMillis() > end, 5000);
    }
}
