/*
 * Collects nearby cell-tower identities and returns them as a JSON array of CellRecord objects,
 * capped at ten entries. startListening first takes a one-off snapshot from getCellLocation into a
 * shared static last record. On API 26 and up it then posts to the main looper a
 * PhoneStateListener that refills cellInfoList each time the cell location changes.
 * getCellJsonArray converts the GSM, LTE and CDMA entries of that list, skipping cells whose
 * identifiers are Integer.MAX_VALUE. Below API 26, or while the list is empty, it falls back to
 * the single last record, so until startListening has run it returns an empty array.
 */
package com.sdk.device.cell;

import android.Manifest;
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

import com.sdk.device.cell.model.CellRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class CellCollector {

    /**
     * Single shared instance built by getInstance; the Context passed on the first call is the one
     * kept, and later arguments are ignored.
     */
    private static CellCollector instance;
    private Context context;
    /**
     * Written by the listener on the main thread and iterated by getCellJsonArray on the caller's
     * thread. Copy-on-write gives each iteration a stable snapshot, but clear and addAll are
     * separate steps, so a reader may briefly see an empty list and get the fallback record.
     */
    private CopyOnWriteArrayList<CellInfo> cellInfoList = new CopyOnWriteArrayList<>();
    /**
     * Static, but assigned only in the constructor, which getInstance runs once.
     */
    private static TelephonyManager telephonyManager;
    /**
     * Bound to the main looper so the PhoneStateListener is created, and its callbacks delivered,
     * on a thread that has a Looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static snapshot set by startListening; stays null when there is no cell location or its ids
     * are -1, and then the fallback array is empty.
     */
    private static CellRecord lastCellRecord;

    private CellCollector(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity passed by
        // the caller.
        this.context = context.getApplicationContext();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static CellCollector getInstance(Context con) {
        if (instance == null) {
            synchronized (CellCollector.class) {
                if (instance == null) {
                    instance = new CellCollector(con);
                }
            }
        }

        return instance;
    }

    public JSONArray getCellJsonArray() {
        // Below API 26 the listener is never registered, so cellInfoList can only be empty here.
        if (Build.VERSION.SDK_INT < 26) {
            return getLastCellArray();
        }

        if (cellInfoList == null || cellInfoList.isEmpty()) {
            return getLastCellArray();
        }

        JSONArray cellArray = new JSONArray();
        try {
            // Checked before each entry, so at most ten records are produced. Skipped or
            // unsupported entries do not count, because cellNumber grows only when a record is
            // built.
            final int CELL_MAXIMUM = 10;
            int cellNumber = 0;
            for (CellInfo cellInfo : cellInfoList) {
                if (cellNumber >= CELL_MAXIMUM) {
                    return cellArray;
                }

                CellRecord cellRecord = null;
                if (cellInfo instanceof CellInfoGsm) {
                    CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                    CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
                    int lac = cellIdentityGsm.getLac();
                    int ci = cellIdentityGsm.getCid();
                    // A cell that reports no LAC or CID gives Integer.MAX_VALUE, so
                    // isInvalidCellId drops it; for example a neighbour GSM cell with an unknown
                    // CID is skipped.
                    if (isInvalidCellId(lac) || isInvalidCellId(ci)) {
                        continue;
                    }

                    cellRecord = new CellRecord();
                    cellRecord.type = "gsm";
                    cellRecord.mcc = String.valueOf(cellIdentityGsm.getMcc());
                    cellRecord.mnc = String.valueOf(cellIdentityGsm.getMnc());
                    cellRecord.areaCode = String.valueOf(lac);
                    cellRecord.cellId = String.valueOf(ci);

                    CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
                    if (null != cellSignalStrengthGsm) {
                        // Signal is stored as the ASU level string and left unset when no strength
                        // object is present.
                        cellRecord.signalLevel = String.valueOf(cellSignalStrengthGsm.getAsuLevel());
                    }
                } else if (cellInfo instanceof CellInfoLte) {
                    CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                    CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();

                    int tac = cellIdentityLte.getTac();
                    int ci = cellIdentityLte.getCi();
                    if (isInvalidCellId(tac) || isInvalidCellId(ci)) {
                        continue;
                    }

                    cellRecord = new CellRecord();
                    cellRecord.type = "lte";
                    cellRecord.mcc = String.valueOf(cellIdentityLte.getMcc());
                    cellRecord.mnc = String.valueOf(cellIdentityLte.getMnc());
                    cellRecord.areaCode = String.valueOf(tac);
                    cellRecord.cellId = String.valueOf(ci);

                    CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                    if (null != cellSignalStrengthLte) {
                        cellRecord.signalLevel = String.valueOf(cellSignalStrengthLte.getAsuLevel());
                    }
                } else if (cellInfo instanceof CellInfoCdma) {
                    CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                    CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
                    int networkId = cellIdentityCdma.getNetworkId();
                    int baseStationId = cellIdentityCdma.getBasestationId();
                    if (isInvalidCellId(networkId) || isInvalidCellId(baseStationId)) {
                        continue;
                    }

                    cellRecord = new CellRecord();
                    cellRecord.type = "cdma";
                    // CellIdentityCdma carries no MCC, so the first three characters of the
                    // network operator code are used; mcc stays unset when that code is shorter
                    // than three characters.
                    if (null != telephonyManager) {
                        String networkOperator = telephonyManager.getNetworkOperator();
                        if (null != networkOperator && networkOperator.length() >= 3) {
                            cellRecord.mcc = networkOperator.substring(0, 3);
                        }
                    }
                    // For CDMA the system id fills the mnc field.
                    cellRecord.mnc = String.valueOf(cellIdentityCdma.getSystemId());
                    cellRecord.areaCode = String.valueOf(networkId);
                    cellRecord.cellId = String.valueOf(baseStationId);

                    CellSignalStrengthCdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
                    if (null != cellSignalStrengthCdma) {
                        cellRecord.signalLevel = String.valueOf(cellSignalStrengthCdma.getAsuLevel());
                    }
                }

                // Still null for cell types other than GSM, LTE and CDMA, so those entries are
                // silently left out.
                if (null != cellRecord) {
                    cellArray.put(cellRecord.toJson());
                    cellNumber++;
                }
            }
        } catch (Exception e) {
            // Any records appended before the exception are still returned.
            e.printStackTrace();
        }
        return cellArray;
    }

    /**
     * Returns an array with either zero elements or the single snapshot record.
     */
    private JSONArray getLastCellArray() {
        JSONArray cellArray = new JSONArray();
        if (null != lastCellRecord) {
            cellArray.put(lastCellRecord.toJson());
        }
        return cellArray;
    }


    /**
     * 启动基站数据监听
     */
    public void startListening() {
        try {
            if (context == null) {
                return;
            }

            if (telephonyManager == null) {
                return;
            }

            // Without coarse location permission neither the snapshot nor the listener is set up.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            try {
                // Snapshot through the older CellLocation API; this is the only data path below
                // API 26.
                CellLocation cellLocation = telephonyManager.getCellLocation();
                if (null != cellLocation) {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (cellLocation instanceof GsmCellLocation) {
                        lastCellRecord = buildGsmRecord((GsmCellLocation) cellLocation, networkOperator);
                    } else if (cellLocation instanceof CdmaCellLocation) {
                        lastCellRecord = buildCdmaRecord((CdmaCellLocation) cellLocation, networkOperator);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same API 26 cut-off as getCellJsonArray, so the listener exists only where its list
            // is read.
            if (Build.VERSION.SDK_INT < 26) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each call to startListening registers a fresh listener object, limited to
                    // LISTEN_CELL_LOCATION events.
                    telephonyManager.listen(new PhoneStateListener() {
                        @Override
                        public void onCellLocationChanged(CellLocation location) {
                            super.onCellLocationChanged(location);
                            try{
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                // The location event carries no neighbour list, so the full cell
                                // list is queried again here, behind a fresh permission check.
                                List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                                updateCellInfo(cellInfoList);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onCellInfoChanged(List<CellInfo> cellInfo) {
                            super.onCellInfoChanged(cellInfo);
                            updateCellInfo(cellInfo);
                        }

                        // A null list is ignored and the previous data kept; any non-null list,
                        // even an empty one, replaces the contents.
                        private void updateCellInfo(List<CellInfo> cellInfo) {
                            if (null == cellInfo) {
                                return;
                            }

                            cellInfoList.clear();
                            cellInfoList.addAll(cellInfo);
                        }
                    }, PhoneStateListener.LISTEN_CELL_LOCATION);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 marks an unknown LAC or CID, and then no record is made. The operator code is MCC
     * followed by MNC, so "12345" gives mcc "123" and mnc "45"; only the two characters after the
     * MCC are taken, and codes shorter than five characters leave both unset.
     */
    private CellRecord buildGsmRecord(GsmCellLocation cellLocation, String networkOperator) {
        int lac = cellLocation.getLac();
        int cid = cellLocation.getCid();
        if (lac != -1 && cid != -1) {
            CellRecord cellRecord = new CellRecord();
            cellRecord.type = "gsm";
            cellRecord.areaCode = String.valueOf(lac);
            cellRecord.cellId = String.valueOf(cid);
            if (null != networkOperator && networkOperator.length() >= 5) {
                cellRecord.mcc = networkOperator.substring(0, 3);
                cellRecord.mnc = networkOperator.substring(3, 5);
            }
            return cellRecord;
        }
        return null;
    }

    /**
     * Same -1 rule for network and base station ids. mcc comes from the first three characters of
     * the operator code, while mnc always comes from the system id.
     */
    private CellRecord buildCdmaRecord(CdmaCellLocation cellLocation, String networkOperator) {
        int networkId = cellLocation.getNetworkId();
        int baseStationId = cellLocation.getBaseStationId();
        if (networkId != -1 && baseStationId != -1) {
            CellRecord cellRecord = new CellRecord();
            cellRecord.type = "cdma";
            cellRecord.areaCode = String.valueOf(networkId);
            cellRecord.cellId = String.valueOf(baseStationId);
            if (null != networkOperator && networkOperator.length() >= 3) {
                cellRecord.mcc = networkOperator.substring(0, 3);
            }
            cellRecord.mnc = String.valueOf(cellLocation.getSystemId());
            return cellRecord;
        }
        return null;
    }

    /**
     * Only Integer.MAX_VALUE counts as invalid; zero or negative ids pass through.
     */
    private boolean isInvalidCellId(int id) {
        if (id == Integer.MAX_VALUE) {
            return true;
        }

        return false;
    }

}
