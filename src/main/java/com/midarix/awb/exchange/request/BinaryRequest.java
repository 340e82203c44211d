package com.midarix.awb.exchange.request;

/**
 * Carries raw bytes, sent as the body of a binary post.
 */
public class BinaryRequest extends Request {

    private static final long serialVersionUID = -3381206421640937361L;

    private byte[] source;

    public byte[] getSource() {
        return source;
    }

    public void setSource(byte[] source) {
        this.source = source;
    }
}
