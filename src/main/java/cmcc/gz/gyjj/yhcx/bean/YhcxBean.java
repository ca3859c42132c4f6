/*
 * Holds one lottery application record as six strings, filled from the server's JSON by
 * YhcxActivity and read back by YhcxAdapter for display, including the winning status, period and
 * serial number.
 */
package cmcc.gz.gyjj.yhcx.bean;

public class YhcxBean {
    //================= 公共数据 start  =================
    private String proposalNo;
    private String proposerName;
    /**
     * Winning-status text; YhcxActivity treats the exact value 已中签 as a won entry.
     */
    private String IsGagnerUnLot;
    private String Month;
    private String SerialNumber;
    private String Region;
    
    //================= 公共数据 end    =================
	public String getProposalNo() {
		return proposalNo;
	}
	public void setProposalNo(String proposalNo) {
		this.proposalNo = proposalNo;
	}
	public String getProposerName() {
		return proposerName;
	}
	public void setProposerName(String proposerName) {
		this.proposerName = proposerName;
	}
	public String getIsGagnerUnLot() {
		return IsGagnerUnLot;
	}
	public void setIsGagnerUnLot(String isGagnerUnLot) {
		IsGagnerUnLot = isGagnerUnLot;
	}
	public String getMonth() {
		return Month;
	}
	public void setMonth(String month) {
		Month = month;
	}
	public String getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}
	public String getRegion() {
		return Region;
	}
	public void setRegion(String region) {
		Region = region;
	}
    
}
