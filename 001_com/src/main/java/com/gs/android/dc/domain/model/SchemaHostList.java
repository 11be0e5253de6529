/*
 * Keeps an ordered host list per scheme, seeded from the comma-separated DataHost strings, plus a
 * toggle choosing which list bestSchemaHost and getSchemaHostList read. setHttpList, setHttpsList
 * and sortSchemaHosts reorder a list so preferred hosts lead; every public method is synchronized
 * on the instance.
 */
package com.gs.android.dc.domain.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;

public class SchemaHostList {

    private boolean isHttps = false;
    private LinkedList httpList = new LinkedList<String>();
    private LinkedList httpsList = new LinkedList<String>();

    /**
     * DataHost.init must have set both host strings first, since splitting a null field throws
     * NullPointerException.
     */
    public SchemaHostList() {
        String[] httpHosts = DataHost.data_http_host.split(",");
        String[] httpsHosts = DataHost.data_https_host.split(",");

        httpList.addAll(Arrays.asList(httpHosts));
        httpsList.addAll(Arrays.asList(httpsHosts));
    }

    public synchronized SchemaHostList setHttpList(String schemaHostList) {
        this.parse(httpList, schemaHostList);
        return this;
    }

    public synchronized SchemaHostList setHttpsList(String schemaHostList) {
        this.parse(httpsList, schemaHostList);
        return this;
    }

    // 将给定的主机按原顺序移到列表最前面
    private void parse(LinkedList srcList, String schemaHostList) {
        String[] hostList = schemaHostList.split(",");
        int hostSize = hostList.length;

        // Walking backwards with addFirst keeps the input order, e.g. list [a,b,c] with "c,d"
        // gives [d,a,b,c] then [c,d,a,b]; a host already present is removed first, so it appears
        // once.
        for (int i = hostSize - 1; i >= 0; i--) {
            String host = hostList[i];
            if (srcList.contains(host)) {
                srcList.remove(host);
            }
            srcList.addFirst(host);
        }
    }

    public synchronized String bestSchemaHost() {
        if (isHttps) {
            return (String) httpsList.get(0);
        }
        return (String) httpList.get(0);
    }

    /**
     * Only 1 selects the https list; any other value selects http.
     */
    public synchronized void setHttpsToggle(int httpsToggle) {
        if (httpsToggle == 1) {
            isHttps = true;
        } else {
            isHttps = false;
        }
    }

    public synchronized ArrayList getSchemaHostList() {
        if (isHttps) {
            return new ArrayList(httpsList);
        }
        return new ArrayList(httpList);
    }

    public synchronized void sortSchemaHosts(String scheme, String keepUpHost) {
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(keepUpHost)) {
            return;
        }
        LinkedList list = null;
        String keepHost = scheme + "://" + keepUpHost;
        // Schemes other than http or https, compared in lowercase, leave list null so sort does
        // nothing; keepHost keeps the scheme as passed.
        if (TextUtils.equals(scheme.toLowerCase(Locale.getDefault()), "http")) {
            list = this.httpList;
        } else if (TextUtils.equals(scheme.toLowerCase(Locale.getDefault()), "https")) {
            list = this.httpsList;
        }
        sort(list, keepHost);
    }

    // 轮转列表，直到 bestHost 位于首位
    private void sort(LinkedList list, String bestHost) {
        if (list != null) {
            int size = list.size();
            // Rotates head to tail until bestHost leads, e.g. [a,b,c] with c becomes [b,c,a] then
            // [c,a,b]; with no match, size steps restore the original order.
            for (int i = 0; i < size; ++i) {
                String host = (String) list.getFirst();
                if (TextUtils.equals(host, bestHost)) {
                    return;
                } else {
                    list.addLast(host);
                    list.removeFirst();
                }
            }
        }
    }


}
