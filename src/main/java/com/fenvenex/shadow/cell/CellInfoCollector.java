/*
 * Gathers the device's cell-tower identities and turns them into JSON records holding country
 * code, network code, area code, cell id, signal level and radio type. getInstance returns one
 * shared object. startCellListening should run first. It returns early if coarse-location
 * permission is missing. Otherwise it stores a one-time legacy snapshot in lastCellRecord and, on
 * API 26 and up, registers a listener on the main thread that refills cellInfos. getCellRecords
 * reads cellInfos, or falls back to the snapshot when the list is empty or the API level is below
 * 26. Exceptions are caught and printed, so callers get an empty or partial array instead.
 */
package com.fenvenex.shadow.cell;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.fenvenex.shadow.cell.model.CellRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class CellInfoCollector {

    /**
     * Snapshot from the legacy CellLocation API, written by startCellListening. It is null if no
     * snapshot was taken, if the location was neither GSM nor CDMA, or if a builder saw -1 for
     * either id.
     */
    private static CellRecord lastCellRecord;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile CellInfoCollector instance;

    private Context appContext;

    private Handler mainHandler;

    /**
     * Static, yet set in the constructor, so it holds the service from the context given to the
     * first getInstance call.
     */
    private static TelephonyManager telephonyManager;

    /**
     * Refilled by listener callbacks on the main thread while getCellRecords may iterate it
     * elsewhere; copy-on-write iteration walks a fixed snapshot and never throws
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CellInfo> cellInfos = new CopyOnWriteArrayList<>();

    private CellInfoCollector(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        appContext = context.getApplicationContext();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Only the context of the first call is used; contexts passed to later calls are ignored.
     */
    public static CellInfoCollector getInstance(Context context) {
        if (instance == null) {
            synchronized (CellInfoCollector.class) {
                if (instance == null) {
                    instance = new CellInfoCollector(context);
                }
            }
        }
        return instance;
    }

    public JSONArray getCellRecords() {
        // Below API 26 the listener is never registered and cellInfos stays empty, so the answer
        // comes straight from the legacy snapshot.
        if (Build.VERSION.SDK_INT < 26) return getFallbackRecords();
        if (cellInfos == null || cellInfos.isEmpty()) {
            return getFallbackRecords();
        }
        JSONArray records = new JSONArray();
        try {
            int num = 0;
            for (CellInfo cellInfo : cellInfos) {
                // Caps the output at ten records. num counts only records actually added, so cells
                // skipped for invalid ids do not use up the quota.
                if (num >= 10) break;
                CellRecord record = null;
                if (cellInfo instanceof CellInfoGsm) {
                    CellInfoGsm gsm = (CellInfoGsm) cellInfo;
                    CellIdentityGsm cellId = gsm.getCellIdentity();
                    int lac = cellId.getLac();
                    int cid = cellId.getCid();
                    // Cells whose area or cell id is unreported are dropped; for example, a
                    // neighbor reporting cid Integer.MAX_VALUE produces no record.
                    if (!isInvalidCode(lac) && !isInvalidCode(cid)) {
                        record = new CellRecord();
                        record.radioType = CellRecord.TYPE_GSM;
                        record.mcc = String.valueOf(cellId.getMcc());
                        record.mnc = String.valueOf(cellId.getMnc());
                        record.lac = String.valueOf(lac);
                        record.cid = String.valueOf(cid);
                        CellSignalStrengthGsm css = gsm.getCellSignalStrength();
                        if (css != null) {
                            record.signalStrength = String.valueOf(css.getAsuLevel());
                        }
                    }
                } else if (cellInfo instanceof CellInfoLte) {
                    CellInfoLte lte = (CellInfoLte) cellInfo;
                    CellIdentityLte cellId = lte.getCellIdentity();
                    // For LTE, the tracking area code and cell identity fill the lac and cid
                    // slots.
                    int lac = cellId.getTac();
                    int cid = cellId.getCi();
                    if (!isInvalidCode(lac) && !isInvalidCode(cid)) {
                        record = new CellRecord();
                        record.radioType = CellRecord.TYPE_LTE;
                        record.mcc = String.valueOf(cellId.getMcc());
                        record.mnc = String.valueOf(cellId.getMnc());
                        record.lac = String.valueOf(lac);
                        record.cid = String.valueOf(cid);
                        CellSignalStrengthLte css = lte.getCellSignalStrength();
                        if (css != null) {
                            record.signalStrength = String.valueOf(css.getAsuLevel());
                        }
                    }
                } else if (cellInfo instanceof CellInfoCdma) {
                    CellInfoCdma cdma = (CellInfoCdma) cellInfo;
                    CellIdentityCdma cellId = cdma.getCellIdentity();
                    // For CDMA, the network id and base station id serve as lac and cid, and the
                    // system id fills mnc.
                    int lac = cellId.getNetworkId();
                    int cid = cellId.getBasestationId();
                    if (!isInvalidCode(lac) && !isInvalidCode(cid)) {
                        record = new CellRecord();
                        record.radioType = CellRecord.TYPE_CDMA;
                        if (telephonyManager != null) {
                            String networkOperator = telephonyManager.getNetworkOperator();
                            if (networkOperator != null && networkOperator.length() >= 3) {
                                // The country code is the first three characters of the operator
                                // string; "46003" gives "460". Shorter strings leave mcc null.
                                record.mcc = networkOperator.substring(0, 3);
                            }
                        }
                        record.mnc = String.valueOf(cellId.getSystemId());
                        record.lac = String.valueOf(lac);
                        record.cid = String.valueOf(cid);
                        CellSignalStrengthCdma css = cdma.getCellSignalStrength();
                        if (css != null) {
                            record.signalStrength = String.valueOf(css.getAsuLevel());
                        }
                    }
                }
                if (record != null) {
                    records.put(record.toJson());
                    num++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Returns an array holding at most the one legacy snapshot, or an empty array when none was
     * taken.
     */
    private JSONArray getFallbackRecords() {
        JSONArray jsonArray = new JSONArray();
        if (lastCellRecord != null) {
            jsonArray.put(lastCellRecord.toJson());
        }
        return jsonArray;
    }

    /**
     * The lint warning is suppressed because the permission is checked by hand just below.
     */
    @SuppressLint("MissingPermission")
    public void startCellListening() {
        try {
            if (appContext == null) return;
            if (telephonyManager == null) return;
            // Without coarse-location permission the method does nothing, leaving both the
            // snapshot and the listener unset.
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
            try {
                // One-shot read of the serving cell. It runs on every API level, so the fallback
                // is filled even when the listener is also registered.
                CellLocation location = telephonyManager.getCellLocation();
                if (location != null) {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (location instanceof GsmCellLocation) {
                        lastCellRecord = buildGsmRecord((GsmCellLocation) location, networkOperator);
                    } else if (location instanceof CdmaCellLocation) {
                        lastCellRecord = buildCdmaRecord((CdmaCellLocation) location, networkOperator);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= 26) {
                // Posting to the main looper builds the PhoneStateListener on a thread that has a
                // Looper, and its callbacks are delivered on that thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        telephonyManager.listen(new PhoneStateListener() {
                            @Override
                            public void onCellLocationChanged(CellLocation location) {
                                super.onCellLocationChanged(location);
                                try {
                                    if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                                            == PackageManager.PERMISSION_GRANTED) {
                                        // On a serving-cell change the full cell list is fetched
                                        // again. The permission is rechecked because it can be
                                        // revoked after registration.
                                        updateCellInfos(telephonyManager.getAllCellInfo());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCellInfoChanged(List<CellInfo> list) {
                                super.onCellInfoChanged(list);
                                updateCellInfos(list);
                            }

                            private void updateCellInfos(List<CellInfo> list) {
                                // A null list leaves the previous contents in place instead of
                                // emptying them.
                                if (list == null) return;
                                cellInfos.clear();
                                cellInfos.addAll(list);
                            }
                        }, PhoneStateListener.LISTEN_CELL_LOCATION);
                    }
                });
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A lac or cid of -1 means unknown and yields null, which also clears lastCellRecord. An
     * operator string such as "46001" gives mcc "460" and mnc "01". Strings shorter than five
     * characters leave both null. Signal strength is never set here.
     */
    private CellRecord buildGsmRecord(GsmCellLocation location, String networkOperator) {
        int lac = location.getLac();
        int cid = location.getCid();
        if (lac == -1 || cid == -1) {
            return null;
        }
        CellRecord cellRecord = new CellRecord();
        cellRecord.radioType = CellRecord.TYPE_GSM;
        cellRecord.lac = String.valueOf(lac);
        cellRecord.cid = String.valueOf(cid);
        if (networkOperator != null && networkOperator.length() >= 5) {
            cellRecord.mcc = networkOperator.substring(0, 3);
            cellRecord.mnc = networkOperator.substring(3, 5);
        }
        return cellRecord;
    }

    /**
     * Same pattern for CDMA: network and base-station ids become lac and cid, and -1 for either
     * yields null. mcc comes from the first three operator characters and mnc from the system id.
     */
    private CellRecord buildCdmaRecord(CdmaCellLocation location, String networkOperator) {
        int lac = location.getNetworkId();
        int cid = location.getBaseStationId();
        if (lac == -1 || cid == -1) {
            return null;
        }
        CellRecord cellRecord = new CellRecord();
        cellRecord.radioType = CellRecord.TYPE_CDMA;
        cellRecord.lac = String.valueOf(lac);
        cellRecord.cid = String.valueOf(cid);
        if (networkOperator != null && networkOperator.length() >= 3) {
            cellRecord.mcc = networkOperator.substring(0, 3);
        }
        cellRecord.mnc = String.valueOf(location.getSystemId());
        return cellRecord;
    }

    // Integer.MAX_VALUE marks a value the platform could not report
    private boolean isInvalidCode(int code) {
        return code == Integer.MAX_VALUE;
    }

}
