/*
 * Builds SQL text over the data_usage table and runs it through
 * ApplicationUtil.getInstance().selectListFromQuery, which returns each result row as a list of
 * strings. loadappUsageDataList gives per-app sums for one network type within a time window.
 * totalDataUsageList gives the wifi and mobile totals over a similar window. Both methods pick
 * their group by comparing a string to "talbevel" and pass the shared static context to every
 * query.
 */
package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Per-app data usage is split into two groups: rows with app_id -1, -2 or -3 form the "talbevel"
 * group, and every other app_id forms the other group.
 */
public class dataUsageEntity {
    /**
     * Shared by every instance and passed to each selectListFromQuery call; no method in this
     * class assigns it.
     */
    static Context context;

    /**
     * index 0 sums mobile_data_usage and any other index sums wifi_data_usage. testCol must not be
     * null, and only the exact text "talbevel" selects the first group. Both time bounds are
     * inclusive.
     */
    public ArrayList<ArrayList<String>> loadappUsageDataList(int index, String testCol,long startTime, long endTime) {
        ArrayList<ArrayList<String>> usageDataList1 = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> usageDataList2 = new ArrayList<ArrayList<String>>();

        // Starts empty. The talbevel branch replaces it with whatever the query returns, while the
        // other branch only appends to it, so that branch returns an empty list rather than null
        // when both queries find nothing.
        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();

        if (testCol.equals("talbevel")){
            if (index == 0) {
                // The negative ids and the time bounds are joined into the text as plain numbers:
                // startTime 1000 and endTime 2000 give timestamp >= 1000 and timestamp <= 2000.
                // GROUP BY app_id yields one row per app with the columns app_id, sum, app_name
                // and package_name. Rows whose mobile usage is 0 are dropped before summing.
                String query1 = "SELECT distinct (app_id), SUM(mobile_data_usage) as sum , app_name,package_name FROM data_usage where timestamp  >= " + startTime+ " and timestamp  <= " + endTime + "  AND  mobile_data_usage  !=0 AND  (app_id =" + -1 +"  OR  app_id =" + -2 + "  OR  app_id =" + -3 + ")  GROUP BY app_id ORDER by SUM(mobile_data_usage) DESC";
                result = ApplicationUtil.getInstance().selectListFromQuery(query1,context);

            } else {
                // Same as the mobile query, with wifi_data_usage in the sum, the zero filter and
                // the ordering.
                String query2 = "SELECT distinct (app_id), SUM(wifi_data_usage) as sum, app_name,package_name FROM data_usage where timestamp  >= " + startTime+ " and timestamp  <= " + endTime + " AND  wifi_data_usage  !=0 AND  (app_id =" + -1 +"  OR  app_id =" + -2 + "  OR  app_id =" + -3 + ")  GROUP BY app_id ORDER by SUM(wifi_data_usage) DESC";
                result = ApplicationUtil.getInstance().selectListFromQuery(query2,context);

            }
        }else{
            // For the other group, rows named 'talbeVel' are queried separately and put first, so
            // they lead the list even when another app used more. Each part is sorted by its own
            // sum, largest first.
            if (index == 0) {
                String query1 = "SELECT distinct (app_id), SUM(mobile_data_usage) as sum , app_name,package_name FROM data_usage where timestamp  >= " + startTime + " and timestamp  <= " + endTime + "  AND  mobile_data_usage  !=0 AND  app_id !=" + -1 + "  AND  app_id !=" + -2 + "  AND  app_id !=" + -3 + " AND app_name ='talbeVel' " + "  GROUP BY app_id ORDER by SUM(mobile_data_usage) DESC";
                // Takes the rest of the group. A row whose app_name is NULL matches neither = nor
                // != under SQL null rules, so it appears in neither part.
                String query2 = "SELECT distinct (app_id), SUM(mobile_data_usage) as sum , app_name,package_name FROM data_usage where timestamp  >= " + startTime + " and timestamp  <= " + endTime + "  AND  mobile_data_usage  !=0 AND  app_id !=" + -1 + "  AND  app_id !=" + -2 + "  AND  app_id !=" + -3 + " AND app_name !='talbeVel' " + "  GROUP BY app_id ORDER by SUM(mobile_data_usage) DESC";
                usageDataList1 = ApplicationUtil.getInstance().selectListFromQuery(query1,context);
                usageDataList2 = ApplicationUtil.getInstance().selectListFromQuery(query2,context);

                int i = 0;
                    // A null result from either query is skipped rather than failing, so one part
                    // can still be returned without the other.
                    if (usageDataList1 != null && !usageDataList1.isEmpty()) {
                        for (i = 0; i < usageDataList1.size(); i++) {
                            result.add(usageDataList1.get(i));
                        }
                    }

                if (usageDataList2 != null) {
                    for (i = 0; i < usageDataList2.size(); i++) {
                        result.add(usageDataList2.get(i));
                    }

                }


            } else {
                // Wifi counterpart of the two mobile queries: query3 holds the 'talbeVel' rows
                // that go first, and query4 holds the rest.
                String query3 = "SELECT distinct (app_id), SUM(wifi_data_usage) as sum, app_name,package_name FROM data_usage where timestamp  >= " + startTime + " and timestamp  <= " + endTime + " AND  wifi_data_usage  !=0 AND  app_id !=" + -1 + "  AND  app_id !=" + -2 + "  AND  app_id !=" + -3 + "  AND app_name ='talbeVel'" +" GROUP BY app_id ORDER by SUM(wifi_data_usage) DESC";
                String query4 = "SELECT distinct (app_id), SUM(wifi_data_usage) as sum, app_name,package_name FROM data_usage where timestamp  >= " + startTime + " and timestamp  <= " + endTime + " AND  wifi_data_usage  !=0 AND  app_id !=" + -1 + "  AND  app_id !=" + -2 + "  AND  app_id !=" + -3 + " AND app_name !='talbeVel' " +" GROUP BY app_id ORDER by SUM(wifi_data_usage) DESC";
                usageDataList1 = ApplicationUtil.getInstance().selectListFromQuery(query3,context);
                usageDataList2 = ApplicationUtil.getInstance().selectListFromQuery(query4,context);
                int i = 0;
                    if (usageDataList1 != null && !usageDataList1.isEmpty()) {
                        for (i = 0; i < usageDataList1.size(); i++) {
                            result.add(usageDataList1.get(i));
                        }

                    }


                if (usageDataList2 != null) {
                    for (i = 0; i < usageDataList2.size(); i++) {
                        result.add(usageDataList2.get(i));
                    }

                }
            }
        }

        return result;
    }
    /**
     * Returns the query result whose single row holds SUM(wifi_data_usage) and then
     * SUM(mobile_data_usage), with both time bounds inclusive. selColumn must not be null, and
     * only the exact text "talbevel" selects the app_id -1, -2, -3 group. There is no GROUP BY, so
     * a window with no matching rows still gives one row, whose two sums are NULL under SQL rules.
     */
    public ArrayList<ArrayList<String>> totalDataUsageList(String selColumn,long startTime, long endTime) {

        ArrayList<ArrayList<String>> result = null;

        if (selColumn.equals("talbevel")) {

            String query1 = "SELECT SUM(wifi_data_usage), SUM(mobile_data_usage) FROM data_usage where timestamp  >= "+ startTime+ " and timestamp  <= " + endTime + " AND  (app_id =" + -1  +"  OR  app_id =" + -2 + "  OR  app_id =" + -3 + ")  ";
            result = ApplicationUtil.getInstance().selectListFromQuery(query1,context);

        } else {

            String query = "SELECT SUM(wifi_data_usage), SUM(mobile_data_usage) FROM data_usage where timestamp  >= "+ startTime + " and timestamp  <= " + endTime + " AND  app_id !=" + -1  +"  AND  app_id !=" + -2 + "  AND  app_id !=" + -3 + "  ";
            result = ApplicationUtil.getInstance().selectListFromQuery(query,context);
        }
        return result;
    }

}
