/*
 * Pairs a File with a KeyBen value, the type that ServerApi.getAuth returns; both fields stay
 * public and mutable.
 */
package com.misaren.caraide.data.model.scanning;

import java.io.File;

/**
 * @Description: 证件识别
 */
public class DocumentIdentify {
    public File file;
    public KeyBen keyBen;

    public DocumentIdentify(File file, KeyBen keyBen) {
        this.file = file;
        this.keyBen = keyBen;
    }
}
