/*
 * Keeps a local country_data table of country names and dial codes filled and in step with the
 * server. setCountryListINDB seeds the table from the built-in arrays on a first login.
 * checkNewCountryOnServer downloads countryList.php in the background and hands the parsed entries
 * to saveCountryData, which upserts rows by server_id and broadcasts the change.
 * getCountryDataFromDb reads rows back as display strings, while getCountryList returns the same
 * endpoint as Gson objects without touching the table. The two writers are static synchronized, so
 * they never run at the same time.
 */
package com.talbevel.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.google.gson.Gson;
import com.talbevel.app.background.TlsSocketFactory2;
import com.talbevel.app.bean.CoyuntryDataWithTermsandConditions;
import com.talbevel.app.bean.ContactAddress;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.webservice.client.ServiceResponseParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.xml.sax.SAXException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CountryDataUtil {
    /**
     * These are parallel arrays: name i goes with code i. saveCountryFormFileToDb indexes both by
     * the names array's length, so both arrays must keep the same length and order.
     */
    public static String[] countryNameListDb =
            new String[]{"Egypt", "Burundi", "India", "Kenya", "Rwanda", "Tanzania", "Uganda", "United States", "South Sudan"};
    public static String[] countryCodeListDb =
            new String[]{"20", "257", "91", "254", "250", "255", "256", "1", "211"};

    /**
     * Does nothing when offline. Otherwise it starts a thread and returns at once; the table
     * changes later, and listeners learn of it through the broadcast from saveCountryData.
     */
    public static void checkNewCountryOnServer(final Context ctx) {
        if (ApplicationUtil.checkInternetConn(ctx)) {
            new Thread(new Runnable() {
                HttpsURLConnection connectionHTTPS = null;
                HttpURLConnection connection = null;
                String response = null;
                int responseCode = 0;
                InputStream inputStream = null;
                String result = "";

                @Override
                public void run() {
                    try {

                        String url = ApplicationConstantBase.SERVICE_URL
                                + "/countryList.php";
                        URL urlObj = new URL(url);
                        new ArrayList<>();
                        // The same flag is tested again for the body stream and for the
                        // disconnect, each time picking the matching HTTPS or plain connection.
                        if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                            KeyStore trusted_store = KeyStore.getInstance(KeyStore.getDefaultType());
                            trusted_store.load(null, null);
                            SSLSocketFactory sf1 = new TlsSocketFactory2(trusted_store);
                            sf1.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
                            connectionHTTPS = (HttpsURLConnection) urlObj.openConnection();
                            connectionHTTPS.setUseCaches(false);
                            connectionHTTPS.setDoInput(true);
                            connectionHTTPS.setDoOutput(false);
                            connectionHTTPS.setRequestProperty("Connection", "Close");
                            connectionHTTPS.connect();
                            responseCode = connectionHTTPS.getResponseCode();
                            response = connectionHTTPS.getResponseMessage();

                        } else {
                            connection = null;
                            connection = (HttpURLConnection) urlObj.openConnection();
                            connection.setUseCaches(false);
                            connection.setDoInput(true);
                            connection.setDoOutput(false);
                            connection.setRequestProperty("Connection", "Close");
                            connection.connect();
                            responseCode = connection.getResponseCode();
                            response = connection.getResponseMessage();

                        }

                        // The body is read only when a status message exists and the code is 200
                        // or 301 to 304. Any other code ends the run with nothing saved and no
                        // broadcast.
                        if (response != null && responseCode != 0) {
                            if (responseCode == 200 || responseCode == 301 || responseCode == 302
                                    || responseCode == 303 || responseCode == 304) {
                                if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                                    inputStream = connectionHTTPS.getInputStream();
                                } else {
                                    inputStream = connection.getInputStream();
                                }
                                if (inputStream != null) {
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                                    String line = "";
                                    // Lines are joined with no separator, so a body of two lines
                                    // "a" and "b" reaches the parser as "ab". The reader uses the
                                    // platform default charset.
                                    while ((line = reader.readLine()) != null)
                                        result += line;
                                }
                                inputStream.close();
                                ArrayList<ContactAddress> dataObjList =
                                        ServiceResponseParser.getInstance().parseCountryData(result);
                                saveCountryData(dataObjList, ctx);

                            }
                        }
                    } catch (ClientProtocolException e) {
                        ApplicationUtil.loggerInfo(e);
                    } catch (IOException e) {
                        ApplicationUtil.loggerInfo(e);
                    } catch (SAXException e) {
                        ApplicationUtil.loggerInfo(e);
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    } finally {
                        //close open connection
                        if (ApplicationConstantBase.SITE_URL_IS_HTTPS) {
                            if (connectionHTTPS != null) {
                                connectionHTTPS.disconnect();
                            }
                        } else {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Returns two parallel lists: index 0 holds labels like "+91 India" and index 1 holds codes
     * like "+91". With no rows, the outer list is empty rather than holding two empty lists, so
     * callers must check its size before get(0).
     */
    public static ArrayList<ArrayList<String>> getCountryDataFromDb(Context ctx) {
        ArrayList<ArrayList<String>> countryList = new ArrayList<>();
        ArrayList<ArrayList<String>> countryDataList =
                ApplicationUtil.getInstance().uploadListFromDBCountryList("country_data",
                        new String[]{"country_full_name,country_code"}, null, ctx);
        // The labels below read get(0) as the name and get(1) as the code, so they depend on the
        // column order requested above.
        if (countryDataList != null && countryDataList.size() > 0) {
            ArrayList<String> fullNameCountry = new ArrayList<String>();
            ArrayList<String> fullCountryCode = new ArrayList<String>();
            for (int i = 0; i < countryDataList.size(); i++) {
                fullNameCountry.add("+" + countryDataList.get(i).get(1) + " " +
                        countryDataList.get(i).get(0));

                fullCountryCode.add("+" + countryDataList.get(i).get(1));
            }
            countryList.add(fullNameCountry);
            countryList.add(fullCountryCode);

        }
        return countryList;
    }

    /**
     * Returns null when the request or the Gson parse throws, so callers must handle null.
     */
    public static CoyuntryDataWithTermsandConditions[] getCountryList() {
        CoyuntryDataWithTermsandConditions[] coyuntryDataWithTermsandConditions = null;
        ArrayList<ContactAddress> dataObjList = new ArrayList<ContactAddress>();
        String url = ApplicationConstantBase.SERVICE_URL
                + "/countryList.php";
        try {
            String response = OkHttpNetworkCallProvider.okHttpGetRequest(url);
            Gson gson = new Gson();

            coyuntryDataWithTermsandConditions = gson.fromJson(response, CoyuntryDataWithTermsandConditions[].class);
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }

        return coyuntryDataWithTermsandConditions;
    }

    /**
     * First collects the server ids already stored. Each downloaded entry is inserted if its id is
     * new; otherwise it is updated in place and its id is removed from the list. After the loop,
     * the list holds only ids that were stored but not downloaded. Example: stored 1, 2, 3 and
     * downloaded 2, 3, 4 inserts 4, updates 2 and 3, and leaves 1.
     */
    private synchronized static void saveCountryData(ArrayList<ContactAddress> dataObjList, Context ctx) {
        ArrayList<String> serverIdList = new ArrayList<String>();
        ArrayList<ArrayList<String>> countryDataList =
                ApplicationUtil.getInstance().uploadListFromDB("country_data",
                        new String[]{"server_id"}, null, ctx);
        if (countryDataList != null && !countryDataList.isEmpty()) {
            for (int i = 0; i < countryDataList.size(); i++) {
                serverIdList.add(countryDataList.get(i).get(0));
            }
        }
        for (int i = 0; i < dataObjList.size(); i++) {
            ContentValues values = new ContentValues();
            // Field mapping: first line is the server id, second line the short name, town the
            // full name, and postal code the dial code.
            values.put("server_id", dataObjList.get(i).getFirstLine());
            values.put("country_short_name", dataObjList.get(i).getSecondLine());
            values.put("country_full_name", dataObjList.get(i).getTown());
            values.put("country_code", dataObjList.get(i).getPostalCode());

            if (!serverIdList.contains(dataObjList.get(i).getFirstLine())) {
                ApplicationUtil.getInstance().saveCourseInDB("country_data", null,
                        values, ctx);

            } else {
                ApplicationUtil.getInstance().updateDataInDB("country_data", values,
                        ctx, "server_id" + " =" + DatabaseUtils.sqlEscapeString(String.valueOf(dataObjList.get(i).getFirstLine())), null);
                serverIdList.remove(dataObjList.get(i).getFirstLine());
            }
        }
        // Runs only when something was downloaded and some stored id was missing from it. Its
        // clause matches rows with a null server_id, which is how saveCountryFormFileToDb writes
        // its rows.
        if (dataObjList != null && !dataObjList.isEmpty() && !serverIdList.isEmpty()) {
            String whereClause = "where " + "server_id" + " IS NULL";
            ApplicationUtil.getInstance().deleteRowInTable("country_data", whereClause, ctx);
        }
        // Sent after every save, even an empty one. It goes through LocalBroadcastManager, so only
        // in-process receivers registered for this action get it.
        Intent intent = new Intent("com.app.countryDataUpdated");
        intent.setAction("com.app.countryDataUpdated");
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    /**
     * Makes sure the table exists, then upserts each seed country keyed by dial code: a missing
     * code is inserted, an existing one is overwritten. Rows written here carry no server_id.
     */
    public synchronized static void saveCountryFormFileToDb(Context ctx) {
        ApplicationUtil.createCountryTableIfNotExist(ctx);

        for (int i = 0; i < countryNameListDb.length; i++) {
            ContentValues values = new ContentValues();
            values.put("country_full_name", countryNameListDb[i]);
            values.put("country_code", countryCodeListDb[i]);
            ArrayList<ArrayList<String>> countryDataList =
                    ApplicationUtil.getInstance().uploadListFromDB("country_data",
                            new String[]{"country_code"}, "country_code" + " ='" + countryCodeListDb[i] + "'", ctx);

            if (countryDataList == null || countryDataList.size() <= 0) {
                ApplicationUtil.getInstance().saveCourseInDB("country_data", null,
                        values, ctx);

            } else {
                ApplicationUtil.getInstance().updateDataInDB("country_data", values,
                        ctx, "country_code" + " ='" + countryCodeListDb[i] + "'", null);
            }
        }
    }

    /**
     * Seeds the table on a new thread, only when anyUserFirstLogin returns true. Any exception is
     * logged and dropped.
     */
    public static void setCountryListINDB(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserEntity userEntity = new UserEntity();
                try {
                    if (userEntity.anyUserFirstLogin()) {
                        saveCountryFormFileToDb(context);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }
}
