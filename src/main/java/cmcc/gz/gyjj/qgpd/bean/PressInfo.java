/*
 * A serializable record of one published item, holding its text fields, a numeric published value,
 * a picture, a download URL and an integer id. Equality compares only the id, so two items with
 * the same id count as equal whatever their title or content.
 */
package cmcc.gz.gyjj.qgpd.bean;

import java.io.Serializable;

public class PressInfo  implements Serializable {

    public String title;
    public String ids;
    public String summary;
    public String content;
    public String operName;
    public Long published;
    public String picture;
    public Integer id;
    public String releasemechanism;

    public String down_url;


    @Override
    public boolean equals( Object p_bean )
    {
        if(p_bean==null)
        {
            return false;
        }
        if(((PressInfo) p_bean).id.equals(id))
        {
            return true;
        }
        else
        {
            return false;
        }
    }


}
