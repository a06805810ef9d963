/*
 * Robolectric tests that serve a shadowed TelephonyManager a list of cell infos, or a legacy cell
 * location under API 26, and check what CellInfoKt.getCellId and getLac return. The gsm and cdma
 * helpers build cells and serve hands them to the shadow. Each assertion reads straight after a
 * serve call, so it sees only that list.
 */
package com.pelrotor.android.cell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CellInfoKtTest {

    /**
     * The shadow wraps this same instance, so whatever serve or setCellLocation puts on it is what
     * CellInfoKt reads.
     */
    private final TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
    private final ShadowTelephonyManager shadowTelephony = shadowOf(telephony);

    private static CellInfo gsm(int lac, int cid) {
        return CellInfoGsmBuilder.newBuilder()
                .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setLac(lac).setCid(cid).build()).build();
    }

    private static CellInfo cdma(int baseStationId) {
        CellInfoCdma info = new CellInfoCdma();
        // The third argument is the base station id, which the tests expect back as the cell id,
        // as with cdma(99) giving 99.
        info.setCellIdentity(new CellIdentityCdma(1, 2, baseStationId, 0, 0, null, null));
        return info;
    }

    private void serve(CellInfo... cells) {
        // Each call replaces the whole list; a call with no cells serves an empty list.
        shadowTelephony.setAllCellInfo(List.of(cells));
    }

    @Test
    public void cellIdOfTheFirstGsmOrCdmaCellElseMinusOne() {
        // Only the first cell in list order counts, so swapping the GSM and CDMA cells turns the
        // result from 1234 into 99.
        serve(gsm(41, 1234), cdma(99));
        assertEquals(1234, CellInfoKt.getCellId(telephony));
        serve(cdma(99), gsm(41, 1234));
        assertEquals(99, CellInfoKt.getCellId(telephony));
        // A lone LTE cell gives -1 even though it carries ci 5, and so does an empty list.
        serve(CellInfoLteBuilder.newBuilder()
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(5).build()).build());
        assertEquals(-1, CellInfoKt.getCellId(telephony));
        serve();
        assertEquals(-1, CellInfoKt.getCellId(telephony));
    }

    @Test
    public void lacOfTheFirstCellOnlyWhenItIsGsm() {
        serve(gsm(41, 1234));
        assertEquals(41, CellInfoKt.getLac(telephony));
        // getLac gives -1 when the first cell is CDMA, even though a GSM cell with lac 41 follows
        // it.
        serve(cdma(99), gsm(41, 1234));
        assertEquals(-1, CellInfoKt.getLac(telephony));
    }

    @Test
    public void beforeApi26TheCellLocationIsRead() {
        // SDK_INT is saved and restored in finally, so later tests in the same JVM never run with
        // API 25.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            readCellLocation();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private void readCellLocation() {
        // This cell info would give cid 8 and lac 7. Expecting 1234 and 41 proves that under API
        // 26 the cell location is read instead.
        serve(gsm(7, 8));
        GsmCellLocation gsmLocation = new GsmCellLocation();
        gsmLocation.setLacAndCid(41, 1234);
        shadowTelephony.setCellLocation(gsmLocation);
        assertEquals(1234, CellInfoKt.getCellId(telephony));
        assertEquals(41, CellInfoKt.getLac(telephony));

        CdmaCellLocation cdmaLocation = new CdmaCellLocation();
        // 99 is passed as the base station id. The test expects it back as the cell id, and -1 as
        // the lac of a CDMA location.
        cdmaLocation.setCellLocationData(99, 0, 0);
        shadowTelephony.setCellLocation(cdmaLocation);
        assertEquals(99, CellInfoKt.getCellId(telephony));
        assertEquals(-1, CellInfoKt.getLac(telephony));
    }
}
