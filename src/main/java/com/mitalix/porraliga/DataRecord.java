/*
 * Pairs a title, a subtitle and an int crest with the ServicioDatos given at construction; the
 * constructor only copies its four arguments into fields.
 */
package com.mitalix.porraliga;

public class DataRecord {

    final ServicioDatos dataService;

    public String title;
    public String subtitle;
    public int crest;

    public DataRecord(ServicioDatos dataService, String title, String subtitle, int crest) {

        this.dataService = dataService;

        this.title = title;
        this.subtitle = subtitle;
        this.crest = crest;
    }
}
