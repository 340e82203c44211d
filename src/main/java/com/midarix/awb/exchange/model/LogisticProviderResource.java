/*
 * Bean pairing a logistic provider's code with its display name, both plain text set and read
 * without checks.
 */
package com.midarix.awb.exchange.model;

/**
 * A logistic provider that airway bills belong to.
 */
public class LogisticProviderResource {

    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
