/*
 * Holds the three strings one result row displays: SIM ID, phone number and operator. It is a
 * plain bean with a getter and setter per field, and it does no checking, so any field may be
 * null.
 */
package vallanor.com.simdetails;

/**
 * One SIM found by a search, as its row shows it
 */
public class SimVo {
    private String simId;
    private String phnNo;
    private String operator;

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getPhnNo() {
        return phnNo;
    }

    public void setPhnNo(String phnNo) {
        this.phnNo = phnNo;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
