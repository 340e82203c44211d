package com.midarix.awb.exchange.response;

/**
 * Holds the raw bytes of a binary answer.
 */
public class BinaryResponse extends Response {

    private static final long serialVersionUID = 5129384618812237403L;

    private byte[] result;

    public byte[] getResult() {
        return result;
    }

    public void setResult(byte[] result) {
        this.result = result;
    }
}
