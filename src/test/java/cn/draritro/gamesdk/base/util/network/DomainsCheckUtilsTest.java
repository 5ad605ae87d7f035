package cn.draritro.gamesdk.base.util.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DomainsCheckUtilsTest {

    @Test
    public void marksOnlyReachableDomainsAndKeepsThemAcrossStarts() throws Exception {
        List<DomainCheckPing> result = new ArrayList<>();
        DomainsCheckUtils.setDomain(DomainsCheckEnum.gnsdk, Arrays.asList("unknown.main-host.example", "gnsdk.main-host.example"));
        DomainsCheckUtils.setCallback(result::addAll);
        DomainsCheckUtils.startPing();
        for (long end = System.currentTimeMillis() + 10000; result.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        result.removeIf(ping -> ping.getDomainType() != DomainsCheckEnum.gnsdk);
        assertEquals("[gnsdk unknown.main-host.example usable=false, gnsdk gnsdk.main-host.example usable=true]", result.toString());
        assertEquals(result.toString(), DomainCheckPing.getByJson(DomainCheckPing.toJson(result)).toString());
    }
}
