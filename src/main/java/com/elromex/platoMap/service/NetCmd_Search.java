/*
 * Holds the parameters of a keyword or position search and formats them into the
 * P.searchByKeyword_url template. Keyword and point are URL-encoded on read, while the numeric
 * values and the zone code are inserted as they are. Every parameter has a default, so any setter
 * may be skipped.
 */
package com.elromex.platoMap.service;

import android.content.Context;

import com.elromex.platoMap.P;
import com.elromex.platoMap.vo.GeoPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class NetCmd_Search extends IHttpCmd {
    private static final String UTF_8 = "utf-8";

    public NetCmd_Search(Context context) {
        super(context);
        initUrl(context);

    }

    /**
     * This is called from the constructor, so an override runs before the subclass's own field
     * initializers have run.
     */
    protected void initUrl(Context context) {
        setUrlTemplate(P.searchByKeyword_url);
    }

    /**
     * These defaults go into the URL literally when no setter is called: page 1, 10 rows, an empty
     * keyword, and -1 for both distance and typeID.
     */
    protected int pageNow = 1;
    protected int pageSize = 10;
    protected String keyword = "";
    protected GeoPoint geoPoint = null;
    protected double distance = -1;
    protected int typeID = -1;
    protected String zoneCode = "";

    @Override
    public String getExecUrl() {
        String url = null;
        try {
            // The argument order must match the template: typeID, pageNow, pageSize, keyword,
            // point WKT, distance, zoneCode.
            url = String.format(getUrlTemplate(), getTypeID(), getPageNow(), getPageSize(), getKeyword(), getGeoPointWKT(), getDistance(), getZoneCode());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public int getPageNow() {
        return pageNow;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getKeyword() throws UnsupportedEncodingException {
        // A null keyword becomes an empty string. Otherwise the keyword is form-encoded, so "a b"
        // becomes "a+b".
        return keyword != null ? URLEncoder.encode(keyword, UTF_8) : "";
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getGeoPointWKT() throws UnsupportedEncodingException {
        // Without a point this yields an empty string, so the position parameter is sent empty
        // rather than omitted.
        return geoPoint != null ? URLEncoder.encode(geoPoint.toWKT(), UTF_8) : "";
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getTypeID() {
        return typeID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    /**
     * Unlike the keyword, the zone code is not URL-encoded before it goes into the URL.
     */
    public String getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }
}
