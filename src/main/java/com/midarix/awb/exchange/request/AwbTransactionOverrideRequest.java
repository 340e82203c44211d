/*
 * Mutable holder for an override request identified by awbNo and gdnRefNo, together with the
 * acting user; getters return the stored strings unchanged, and unset fields stay null.
 */
package com.midarix.awb.exchange.request;

public class AwbTransactionOverrideRequest extends Request {

    /**
     * Fixed id keeps the serialized form stable as long as it is unchanged.
     */
    private static final long serialVersionUID = 9220617804948884577L;
    private String awbNo;

    private String gdnRefNo;

    private String user;

    public String getAwbNo() {
        return awbNo;
    }

    public void setAwbNo(String awbNo) {
        this.awbNo = awbNo;
    }

    public String getGdnRefNo() {
        return gdnRefNo;
    }

    public void setGdnRefNo(String gdnRefNo) {
        this.gdnRefNo = gdnRefNo;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
