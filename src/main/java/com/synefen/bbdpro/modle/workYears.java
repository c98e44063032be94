/*
 * Holds two strings, a code value and a label, each null until its setter stores one; setters
 * check nothing.
 */
package com.synefen.bbdpro.modle;

public class workYears {
    private String codeValue;
    private String label;
    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }
    public String getCodeValue() {
        return codeValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    public String getLabel() {
        return label;
    }


}
