/*
 * AppUserBean subclass that adds a public weixin string field.
 */
package cmcc.gz.gyjj.main.account.bean;

import cmcc.gz.app.common.base.bean.AppUserBean;

public class DemoAppUserBean extends AppUserBean {
    public String weixin;
    
    public DemoAppUserBean(){
    }
}
