/*
 * Holds a driving licence's fields as public strings named the same as those of
 * CarOwnerLicenseInfo. It can be filled field by field, through a five-argument constructor or
 * through one taking all fourteen values. isValid checks only the five fields the short
 * constructor sets.
 */
package com.velsabex.android.network.model;

public class DrivingLicenseRequest {
    public String name;
    public String sex;
    public String nationality;
    public String address;
    public String dateOfBirth;
    public String dateOfFirstIssue;
    public String classField;
    public String startDate;
    public String endDate;
    public String cardCode;
    public String archivesCode;
    public String record;
    public String issuingAuthority;
    public String filePath;

    public DrivingLicenseRequest() {}

    /**
     * Sets only the fields isValid requires; the other nine stay null, which isValid accepts.
     */
    public DrivingLicenseRequest(String name, String dateOfFirstIssue, String classField, String endDate, String cardCode) {
        this.name = name;
        this.dateOfFirstIssue = dateOfFirstIssue;
        this.classField = classField;
        this.endDate = endDate;
        this.cardCode = cardCode;
    }

    public DrivingLicenseRequest(String name, String sex, String nationality, String address, String dateOfBirth, 
                                String dateOfFirstIssue, String classField, String startDate, String endDate, 
                                String cardCode, String archivesCode, String record, String issuingAuthority, String filePath) {
        this.name = name;
        this.sex = sex;
        this.nationality = nationality;
        this.address = address;
        this.dateOfBirth = dateOfBirth;
        this.dateOfFirstIssue = dateOfFirstIssue;
        this.classField = classField;
        this.startDate = startDate;
        this.endDate = endDate;
        this.cardCode = cardCode;
        this.archivesCode = archivesCode;
        this.record = record;
        this.issuingAuthority = issuingAuthority;
        this.filePath = filePath;
    }

    public boolean isValid() {
        // Each required field must be non-null and still contain a character after trim; for
        // example a name of "  " trims to empty and fails, while a blank sex or address never
        // affects the result.
        return name != null && !name.trim().isEmpty() &&
               dateOfFirstIssue != null && !dateOfFirstIssue.trim().isEmpty() &&
               classField != null && !classField.trim().isEmpty() &&
               endDate != null && !endDate.trim().isEmpty() &&
               cardCode != null && !cardCode.trim().isEmpty();
    }
}
