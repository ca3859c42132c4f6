/*
 * Describes one calendar cell: its day of month, a ban code taken from the constants below, a
 * month offset and a stata flag. It is mapped to the NewDay table through the afinal annotations,
 * with id as the key column. The constants are marked Transient so they are kept out of the
 * columns. The calendar adapter reads month first, then ban and stata, to style each cell.
 */
package cmcc.gz.gyjj.kstw.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "NewDay")
public class NewDay {
    @Transient
    public static final String format = "yyyy-MM-dd";
    @Transient
    public static final int EMPTY = 0;
    @Transient
    public static final int RUN = 1;
    @Transient
    public static final int BAN = 3;
    @Transient
    public static final int FREE = 2;
    @Transient
    public static final int HOLIDAY = 4;
    /**
     * The string key comes from the caller; nothing in this class generates it.
     */
    @Id(column = "id")
    private String id;
    private int date, ban, month;
    // stata表示是否能考，date表示在月当中的某一天,ban=0表示空白四为空对齐日历,ban=1表示有考试，ban=2表示空閑不考試,ban=3表示禁考,ban=4表示节日
    // month表示月份，month=0表示当前月份，其他值表示相邻月份
    private boolean stata;

    /**
     * Shortcut for a filler cell with ban EMPTY and stata true. For example, NewDay(id, 30, 1) is
     * day 30 of a neighbouring month.
     */
    public NewDay(String id, int date, int month) {
        this(id, date, NewDay.EMPTY, month, true);
    }

    /**
     * 初始化
     *
     * @param date  在月当中的某一天
     * @param ban   ban=0表示空白四为空对齐日历,ban=1表示有考试，ban=2表示空閑不考試,ban=3表示禁考,ban=4表示节日
     * @param month month=0表示当前月份，其他值表示相邻月份
     * @param stata 是否能考
     */
    public NewDay(String id, int date, int ban, int month, boolean stata) {
        setId(id);
        setDate(date);
        setBan(ban);
        setMonth(month);
        setStata(stata);
    }

    /**
     * Leaves date, ban and month at 0 and stata false, which reads as an EMPTY day of the current
     * month.
     */
    public NewDay() {
    }

    public boolean getStata() {
        return stata;
    }

    public void setStata(boolean stata) {
        this.stata = stata;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getBan() {
        return ban;
    }

    public void setBan(int ban) {
        this.ban = ban;
    }

}
