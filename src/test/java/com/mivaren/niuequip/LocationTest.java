/*
 * Feeds hand-built AMapLocation fixes straight into the MapRouteLocationUtil singleton's
 * onLocationChanged. It then reads back the stored "location" preference and the last log line
 * under the tag "test_location".
 */
package com.mivaren.niuequip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.MapRouteLocationUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** One AMap fix is stored as the preference location = "lat,lng"; a failed fix stores nothing. */
public class LocationTest extends AppHarness {

    /**
     * In these tests, error code 0 is a successful fix and any other code (12 here) is a failure.
     */
    private static AMapLocation fix(int errorCode, double lat, double lng) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(errorCode);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    /**
     * Returns the newest entry for the tag; fails with an index error if nothing was logged.
     */
    private static String lastLog() {
        return ShadowLog.getLogsForTag("test_location").get(ShadowLog.getLogsForTag("test_location").size() - 1).msg;
    }

    @Test
    public void oneFixIsStoredAsLatLng() {
        MapRouteLocationUtil util = MapRouteLocationUtil.getInstance(app());
        util.startLoaction();
        // Example: 31.2304 and 121.4737 are stored as "31.2304,121.4737", joined by a comma with
        // no space.
        util.onLocationChanged(fix(0, 31.2304, 121.4737));
        assertEquals("31.2304,121.4737", BaseUtils.getPreference(app(), "location"));
        assertEquals("纬度:31.2304经度:121.4737", lastLog());
    }

    @Test
    public void stoppedLocationStartsAgain() {
        // After a stop, getInstance and startLoaction must still lead to a stored fix.
        MapRouteLocationUtil.getInstance(app()).stopLoaction();
        MapRouteLocationUtil util = MapRouteLocationUtil.getInstance(app());
        util.startLoaction();
        util.onLocationChanged(fix(0, 39.9042, 116.4074));
        assertEquals("39.9042,116.4074", BaseUtils.getPreference(app(), "location"));
    }

    @Test
    public void failedFixStoresNothingAndLogs() {
        AMapLocation failed = fix(12, 0, 0);
        failed.setErrorInfo("缺少定位权限");
        MapRouteLocationUtil.getInstance(app()).onLocationChanged(failed);
        // With a failed fix nothing is stored, so the preference reads back empty.
        assertEquals("", BaseUtils.getPreference(app(), "location"));
        assertTrue(lastLog(), lastLog().startsWith("获取位置信息失败：") && lastLog().contains("缺少定位权限"));
    }
}
