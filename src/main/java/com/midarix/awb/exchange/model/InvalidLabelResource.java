package com.midarix.awb.exchange.model;

/**
 * A word not allowed in a product name, and the word that replaces it.
 */
public class InvalidLabelResource {

    private String invalidLabel;

    private String replacement;

    public String getInvalidLabel() {
        return invalidLabel;
    }

    public void setInvalidLabel(String invalidLabel) {
        this.invalidLabel = invalidLabel;
    }

    public String getReplacement() {
        return replacement;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }
}
