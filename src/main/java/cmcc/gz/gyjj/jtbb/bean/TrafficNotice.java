/*
 * Serializable traffic notice whose equals and hashCode both depend only on id, so contains() and
 * hash lookups treat two notices with the same id as the same notice.
 */
package cmcc.gz.gyjj.jtbb.bean;

import java.io.Serializable;

public class TrafficNotice implements Serializable {
    public Integer id;
    public String title;
    public String type;
    public String summary;
    public String picture;
    public String state;
    public String content;
    public String operate_user_id;
    public Long operate_dt;
    public Long published;
    public String releasemechanism;
    public Integer isshow;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared with getClass(), an instance of a subclass never equals a
        // plain TrafficNotice.
        if (o == null || getClass() != o.getClass()) return false;

        TrafficNotice that = (TrafficNotice) o;

        return id.equals(that.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
