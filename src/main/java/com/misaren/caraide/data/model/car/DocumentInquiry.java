/*
 * Plain holder for a document query result: time, license, file number and score.
 */
package com.misaren.caraide.data.model.car;

public class DocumentInquiry {

    private String time;
    private String license;
    private String fileNumber;
    private int score;

    public String getTime() {
        // Never returns null: an unset time yields a fixed literal date instead, so callers can
        // show it without a null check.
        return time == null ? "2017-04-07" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
