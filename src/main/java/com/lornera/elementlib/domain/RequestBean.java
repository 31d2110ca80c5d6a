package com.lornera.elementlib.domain;

import java.util.LinkedHashMap;

/**
 * A request: its parameters, in sending order, and the class the JSON reply is parsed into (none
 * means the reply is not parsed).
 */
public class RequestBean {
    /**
     * Insertion order is the sending order of the query and form pairs and SOAP elements, and it
     * is the path order for getDataHttpGetUrl.
     */
    private LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
    private Class<?> parseClass;

    public LinkedHashMap<String, Object> getRequestDataMap() {
        return requestDataMap;
    }

    public void setRequestDataMap(LinkedHashMap<String, Object> requestDataMap) {
        // Must not be null: every ElementNetUtil call iterates this map.
        this.requestDataMap = requestDataMap;
    }

    public Class<?> getParseClass() {
        return parseClass;
    }

    public void setParseClass(Class<?> parseClass) {
        this.parseClass = parseClass;
    }
}
