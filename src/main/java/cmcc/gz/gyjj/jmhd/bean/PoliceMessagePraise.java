/*
 * Holds one praise record: a message id, a user id, a state and operator fields.
 */
package cmcc.gz.gyjj.jmhd.bean;

import java.util.Date;

public class PoliceMessagePraise {
  public Integer id;
  public Integer messageId;
  public Integer userId;
  public Integer state;
  public Integer operateUserId;
  public Date operateDt;
}
