/*
 * A plain data holder for three string fields; two instances are treated as equal when their qgbt
 * values match, and the other fields are ignored.
 */
package cmcc.gz.gyjj.qgpd.bean;

public class Bean_qgpd {
    public String qgbt;
    public String qgsj;
    public String qgnr;

    @Override
    public boolean equals( Object p_bean )
    {
        if(p_bean==null)
        {
            return false;
        }
        if(((Bean_qgpd) p_bean).qgbt.equals(qgbt))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
