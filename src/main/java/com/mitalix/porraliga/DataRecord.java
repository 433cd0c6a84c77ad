package com.mitalix.porraliga;

/**
 * Public fields stay mutable, and only dataService is fixed at construction.
 */
public class DataRecord {

    final ServicioDatos dataService;

    public String title;
    public String subtitle;
    public int count;

    public DataRecord(ServicioDatos ds, String t, String s, int c) {

        dataService = ds;

        title = t;
        subtitle = s;
        count = c;
    }
}
