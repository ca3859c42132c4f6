/*
 * Holds one leave message and its reply, with dates both as Date objects and as epoch-millisecond
 * Longs, and praise data kept as strings; equality compares only id.
 */
package cmcc.gz.gyjj.jmhd.bean;

import java.util.Date;

public class PoliceLeaveMessage {
  public String id;
  public Integer parentId;

  public String  leaveContent;
  public Integer isPublic;

  public String replyContent;
  public Date leaveDate;

  //留言开始时间
  public Date leaveDateS;

  //留言结束时间
  public Date leaveDateE;

  //留言开始时间
  public String leaveDateS1;

  //留言结束时间
  public String leaveDateE1;	  
  public Date replyDate;
  public Long replyDateInfo;
  public Long leaveDateInfo;
  public Integer state;

  public Integer operateUserId;
  public Date operateDt;
  
  /*--附加属性--*/
  public String operateUserName;
  public String ids;
  public String phone;
  public Integer userId;
  /**
   * Praise count stored as text; the praise flow parses it as an int.
   */
  public String messagePraise;
  /**
   * "0" means the current user has not praised this message; the adapters treat any other value as
   * praised.
   */
  public String myMessagePraise;
  public String recommend;
  public boolean equals(Object o){
		return (this.id).equals(((PoliceLeaveMessage)o).id);
	}
}
