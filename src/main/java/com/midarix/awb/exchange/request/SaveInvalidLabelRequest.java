/*
 * Holds invalid labels, their replacements and the acting user, as two separately stored arrays
 * plus a string.
 */
package com.midarix.awb.exchange.request;

public class SaveInvalidLabelRequest extends Request {

    private static final long serialVersionUID = -1069844905484383835L;

    /**
     * C-style bracket placement; the type is the same String[] the accessors use. This array and
     * replacements are set independently, and no length relation between them is checked here.
     */
    private String invalidLabels[];

    private String replacements[];

    private String user;

    public String[] getInvalidLabels() {
        return invalidLabels;
    }

    public void setInvalidLabels(String[] invalidLabels) {
        this.invalidLabels = invalidLabels;
    }

    public String[] getReplacements() {
        return replacements;
    }

    public void setReplacements(String[] replacements) {
        this.replacements = replacements;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
