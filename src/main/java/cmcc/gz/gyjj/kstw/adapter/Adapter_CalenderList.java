/*
 * Feeds a calendar grid with one cell per NewDay from a list that the caller passes in and that is
 * held by reference, not copied. Inflated cells are reused through a ViewHolder stored as the view
 * tag. Each cell's text, text colour, icon and background are chosen from the day's month offset,
 * ban code and stata flag. The holidayBan switch, set before drawing, decides how ban-4 days look.
 */
package cmcc.gz.gyjj.kstw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.kstw.bean.NewDay;

import java.util.ArrayList;

public class Adapter_CalenderList extends BaseAdapter {

    private Context mContext;
    private ArrayList<NewDay> days;
    /**
     * Picks the style for ban-4 (HOLIDAY) days and is true by default. When true, holidays use the
     * text and background of the ban-1 available branch; when false, they use those of the ban-2/3
     * branch.
     */
    private boolean holidayBan = true;

    public Adapter_CalenderList(Context mContext, ArrayList<NewDay> days) {
        this.mContext = mContext;
        this.days = days;
    }

    /**
     * Only later getView calls see the new value, so cells already drawn keep their look until
     * they are redrawn.
     */
    public void setHolidayBan(boolean holidayBan) {
        this.holidayBan = holidayBan;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain list positions, so an id follows the list order rather than the day
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewDay data = (NewDay) getItem(position);
        ViewHolder holder = null;
        // Child views are inflated and looked up only for a fresh cell. A recycled cell already
        // carries its holder in the tag, so the lookups are skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.calendar_item1, null);
            holder.day = (TextView) convertView.findViewById(R.id.calendar_day);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.image_calendar_item);
            holder.relativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rel_calendar_item);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Branch order matters: a day outside the current month (month != 0) gets the muted style
        // with a hidden icon whatever its ban code. So a neighbouring month's ban-1 day never
        // shows an exam icon. Every branch sets the text, text colour, icon visibility and
        // background, so a recycled cell keeps nothing from the day it showed before.
        if (data.getMonth() != 0) {
            holder.day.setText(data.getDate() + "");
            holder.day.setTextColor(0xffaaaaaa);
            holder.image.setVisibility(View.INVISIBLE);
            holder.relativeLayout.setBackgroundColor(0xfff5f5f5);

        } else if (data.getBan() == 1 && data.getStata()) {
            // Ban 1 (RUN) with stata true is an exam day that can be taken, shown with icon
            // bg_kstw_4.
            holder.day.setText(data.getDate() + "");
            holder.day.setTextColor(0xff15a046);
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.bg_kstw_4);
            holder.relativeLayout.setBackgroundColor(0xffd9f1e2);
        } else if (data.getBan() == 3 || data.getBan() == 2
                || (data.getBan() == 1 && !data.getStata())) {

            // Ban 2 (FREE), ban 3 (BAN) and a ban-1 day with stata false share this style and icon
            // bg_kstw_5. For example, ban=1 with stata=false fails the previous test and lands
            // here.
            holder.day.setText(data.getDate() + "");
            holder.day.setTextColor(0xffff645b);
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.bg_kstw_5);
            holder.relativeLayout.setBackgroundColor(0xfffdc4bd);
        } else if (data.getBan() == 4) {
            // Holidays always show the bg_kstw_2 icon; only the text colour and background follow
            // holidayBan.
            if (holidayBan) {
                holder.day.setText(data.getDate() + "");
                holder.day.setTextColor(0xff15a046);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.bg_kstw_2);
                holder.relativeLayout.setBackgroundColor(0xffd9f1e2);
            } else {
                holder.day.setText(data.getDate() + "");
                holder.day.setTextColor(0xffff645b);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.bg_kstw_2);
                holder.relativeLayout.setBackgroundColor(0xfffdc4bd);

            }
        } else {
            // This covers ban 0 (EMPTY) and any code not listed above: a plain cell with the icon
            // hidden.
            holder.day.setText(data.getDate() + "");
            holder.day.setTextColor(0xff7a7a7a);
            holder.image.setVisibility(View.INVISIBLE);
            holder.relativeLayout.setBackgroundColor(0xffffffff);
        }
        return convertView;

    }

    /**
     * Holds the child views that are looked up once per inflated cell.
     */
    private final class ViewHolder {
        private LinearLayout line_1, line_2, line_3, line_4;
        private RelativeLayout relativeLayout;
        private TextView day;
        private ImageView image;
    }
}
