/*
 * Reads the identity of the device's first reported cell from a TelephonyManager, returning its
 * cell id or location area code as an int, with -1 when no usable cell is found. Both functions
 * branch on the platform level: from Android O they take the first entry of getAllCellInfo, and
 * below it they read the single getCellLocation result. The cell id is read from both GSM and CDMA
 * cells, while the area code comes only from GSM cells. The class holds no state, so calls may
 * come in any order.
 */
package com.pelrotor.android.cell;

import android.os.Build;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CellInfoKt {

    // Cell id of the first known cell (GSM cid or CDMA base station id), -1 if unknown.
    public static final int getCellId(@NotNull TelephonyManager telephonyManager) {
        Object info;
        int cid;
        Intrinsics.checkParameterIsNotNull(telephonyManager, "telephonyManager");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List allCellInfo = telephonyManager.getAllCellInfo();
            // A null list fails this intrinsic check and throws instead of yielding -1; an empty
            // list passes, firstOrNull returns null and the result is -1.
            Intrinsics.checkExpressionValueIsNotNull(allCellInfo, "allCellInfo");
            // Only the first entry is examined, even if later ones are GSM or CDMA; a list
            // starting with a CellInfoLte entry gives -1.
            info = CollectionsKt.firstOrNull(allCellInfo);
            if (info instanceof CellInfoGsm) {
                cid = ((CellInfoGsm) info).getCellIdentity().getCid();
            } else if (info instanceof CellInfoCdma) {
                // CDMA cells put the base station id where GSM puts the cid, so callers cannot
                // tell the two kinds apart from the value alone.
                cid = ((CellInfoCdma) info).getCellIdentity().getBasestationId();
            } else {
                cid = -1;
            }
        } else {
            // Below O a null location matches neither instanceof test and falls through to -1.
            CellLocation cellLocation = telephonyManager.getCellLocation();
            if (cellLocation instanceof GsmCellLocation) {
                cid = ((GsmCellLocation) cellLocation).getCid();
            } else if (cellLocation instanceof CdmaCellLocation) {
                cid = ((CdmaCellLocation) cellLocation).getBaseStationId();
            } else {
                cid = -1;
            }
        }
        return cid;
    }

    // Location area code of the first known GSM cell, -1 if unknown.
    public static final int getLac(@NotNull TelephonyManager telephonyManager) {
        Object info;
        int lac;
        Intrinsics.checkParameterIsNotNull(telephonyManager, "telephonyManager");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List allCellInfo = telephonyManager.getAllCellInfo();
            Intrinsics.checkExpressionValueIsNotNull(allCellInfo, "allCellInfo");
            info = CollectionsKt.firstOrNull(allCellInfo);
            // A CDMA cell has no area code here, so it yields -1 just like an unknown cell.
            if (info instanceof CellInfoGsm) {
                lac = ((CellInfoGsm) info).getCellIdentity().getLac();
            } else {
                lac = -1;
            }
        } else {
            CellLocation cellLocation = telephonyManager.getCellLocation();
            if (cellLocation instanceof GsmCellLocation) {
                lac = ((GsmCellLocation) cellLocation).getLac();
            } else {
                lac = -1;
            }
        }
        return lac;
    }
}
