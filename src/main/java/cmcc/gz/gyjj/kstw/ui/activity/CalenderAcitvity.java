/*
 * Shows a month grid for an X-days-on, Y-days-off driving pattern. The user marks run days by
 * tapping, and the code derives the free (ban 2), banned (ban 3) and holiday (ban 4) days that
 * follow from them; ban 0 means empty and 1 a run day. Day grids are kept per month in a sliding
 * list with indices for the previous, current and next month, because Calculate reads the
 * neighbours to carry a streak across a month boundary. Run days and the X/Y values are stored in
 * a FinalDb database, and holidays are fetched per year from a server and stored there too; their
 * arrival triggers a recalculation. Every edit sets hasChange, so savaDays writes the month when
 * the user changes month or the screen stops.
 */
package cmcc.gz.gyjj.kstw.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.kstw.adapter.Adapter_CalenderList;
import cmcc.gz.gyjj.kstw.bean.Holiday;
import cmcc.gz.gyjj.kstw.bean.NewDay;
import cmcc.gz.gyjj.kstw.ui.View.FocousTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class CalenderAcitvity extends GyjjBaseActivity {
    /**
     * Direction codes passed to refreshData.
     */
    public static final int NEXT = 0;
    public static final int PREV = 1;

    public TextView calender_title = null;
    public GridView calenderview = null;
    public LinearLayout prev_month = null;
    public LinearLayout next_month = null;
    public View b_back = null;

    /**
     * Length of the run streak (X) and of the stop period (Y) in days; setXY keeps them in step
     * with the records stored under the ids "X" and "Y".
     */
    private int X;
    private int Y;

    private String year;

    private Adapter_CalenderList calenderList;

    /**
     * Cached day grids in date order; p_month, c_month and n_month index into it and stay
     * consecutive, and Calculate needs an entry on both sides of c_month.
     */
    private ArrayList<ArrayList<NewDay>> month_data = new ArrayList<ArrayList<NewDay>>();
    /**
     * The list the adapter was built on. It is cleared and refilled rather than replaced, so the
     * adapter keeps showing it. It holds the same NewDay objects as month_data at c_month, so
     * changes made through either list are seen in both.
     */
    private ArrayList<NewDay> month = new ArrayList<NewDay>();

    private int p_month;
    private int c_month;
    private int n_month;

    private int monthBegin; //本月第一个有效日
    private int monthStop; //本月最后一个有效日

    private int n_begin; //下个月第一个有效日
    private int p_last; //上个月最后一个有效日

    /**
     * Years whose holidays were stored successfully; getHolidayData skips the request for any year
     * present here.
     */
    private HashMap hasGetYear;

    /**
     * When true, setRunAndStopData lists holiday days with the run days instead of with the stop
     * days.
     */
    private boolean holidayBan;

    /**
     * The month on screen; refreshData moves it one month at a time, and the titles are read from
     * it.
     */
    private Calendar cd;

    private FinalDb db = null;

    private Activity instance;

    /**
     * Set by every edit; savaDays writes the current month to the database only while it is true.
     */
    private Boolean hasChange= false;

    private TextView kstwTitle ;

    private FocousTextView textRunData;
    private FocousTextView textStopData;

    /**
     * Created once by getDialog and reused for later taps on the reset button.
     */
    private Dialog resetDialog;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is played after the default back handling finishes the screen.
        AnimUtils.animActionFinish(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar);
        instance = this;
        db = FinalDb.create(instance);
        calender_title = (TextView) findViewById(R.id.calender_title);
        calenderview = (GridView) findViewById(R.id.calenderview);
        prev_month = (LinearLayout) findViewById(R.id.prev_month);
        next_month = (LinearLayout) findViewById(R.id.next_month);
        b_back = findViewById(R.id.b_back);
        kstwTitle = (TextView)findViewById(R.id.text_kstw_title);
        textRunData = (FocousTextView)findViewById(R.id.text_calendar_rundata);
        textStopData = (FocousTextView)findViewById(R.id.text_calendar_stopdata);
        TextView tv_rest = (TextView) findViewById(R.id.b_rest);
        // Any failure during setup is only logged, so the screen can open with a partly built
        // grid.
        try {
            // Order matters: initData fills month before initUI hands it to the adapter, and
            // initEvent's listeners need calenderList for their refreshes.
            initData();
            initUI();
            initEvent();
        }catch (Exception e){
            Log.v("wzy","KSTWerrror:"+e.getMessage());
        }
        tv_rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCalender();
            }
        });
    }

    /**
     * Compares the requested pattern with the one stored under the ids "X" and "Y", kept in
     * NewDay's date field. If both match, it only loads them into the fields and the title.
     */
    private void setXY(int x, int y){
        NewDay xday = db.findById("X", NewDay.class);
        NewDay yday = db.findById("Y", NewDay.class);
        if(xday!=null&&yday!=null){
            int readX = db.findById("X", NewDay.class).getDate();
            int readY = db.findById("Y", NewDay.class).getDate();
            if(readX==x&&readY==y){
                X = x;
                Y = y;
                kstwTitle.setText(getKstwTitle());
                return;
            }
        }
        // A new or changed pattern invalidates every saved run day, so all ban=1 records are
        // removed before the new values are stored.
        db.deleteByWhere(NewDay.class, "ban=1");
        X = x;
        Y = y;
        xday = new NewDay();
        xday.setId("X");
        xday.setDate(x);

        yday = new NewDay();
        yday.setId("Y");
        yday.setDate(y);

        db.deleteById(NewDay.class, "X");
        db.deleteById(NewDay.class, "Y");
        db.save(xday);
        db.save(yday);
        kstwTitle.setText(getKstwTitle());
    }

    private void resetCalender(){
        resetDialog = getDialog();
        resetDialog.show();
    }

    private void initUI() {
        calender_title.setText(getCalenderTitle());
        calenderList = new Adapter_CalenderList(instance, month);
        calenderview.setAdapter(calenderList);
    }

    private void initData() {
        // The grid list starts as previous, current and next month at indices 0, 1 and 2.
        p_month = 0;
        c_month = 1;
        n_month = 2;
        // The pattern is fixed at four run days and four stop days here; setXY wipes the saved run
        // days only when this differs from the stored pattern.
        setXY(4, 4);
        // Must exist before getHolidayData, which reads it.
        hasGetYear = new HashMap();
        cd = Calendar.getInstance();
        // The request is asynchronous, so the first Calculate below may run before this year's
        // holidays are stored; the response triggers another Calculate.
        getHolidayData(cd.get(Calendar.YEAR)+"");

        Calendar tmp_date = Calendar.getInstance();

        tmp_date.setTime(cd.getTime());
        tmp_date.add(Calendar.MONTH, -1);
        month_data.add(p_month, getCalenderData(tmp_date));

        // getCalenderData leaves cd on the last day of the current month, so the next-month date
        // below is taken from there. Calendar clamps, so the 31st plus one month gives the last
        // day of a shorter month, which is still the right month.
        month_data.add(c_month, getCalenderData(cd));

        tmp_date.setTime(cd.getTime());
        tmp_date.add(Calendar.MONTH, 1);
        month_data.add(n_month, getCalenderData(tmp_date));

        month.addAll(month_data.get(c_month));

        // Needs the neighbours at indices 0 and 2, which is why all three months are built first.
        Calculate(c_month);
    }

    private void initEvent() {
        prev_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // refreshData saves the month being left; the new month is then laid out, and the
                // text summary and grid are refreshed.
                refreshData(PREV);
                Calculate(c_month);
                setRunAndStopData();
                calenderList.notifyDataSetChanged();
            }
        });

        next_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData(NEXT);
                Calculate(c_month);
                setRunAndStopData();
                calenderList.notifyDataSetChanged();
            }
        });

        b_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AnimUtils.animActionFinish(CalenderAcitvity.this);
            }
        });

        calenderview.setOnItemClickListener(new CalenderItemClickListener());
    }

    /**
     * Routes a tap by the cell's month flag and ban code; cells from the neighbouring months only
     * switch the displayed month.
     */
    class CalenderItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // month_data at c_month holds the same objects the adapter shows through month, so the
            // position maps straight to the tapped cell.
            NewDay day = month_data.get(c_month).get(position);
            if(day.getMonth()!=0){
                // -1 marks a leading cell from the previous month and 1 a trailing cell from the
                // next.
                if(day.getMonth()==-1){
                    refreshData(PREV);
                    Calculate(c_month);
                }else{
                    refreshData(NEXT);
                    Calculate(c_month);
                }
            }else{
                // Code 0 starts a new run pattern from this day, 2 turns a free day into a run day
                // and 1 edits an existing run day. Code 4 and any other code are refused with a
                // toast and no refresh.
                if(day.getBan()==0){
                    doEmptytoRun(position);
                }else if(day.getBan()==2){
                    doFreetoRun(position);
                }else if(day.getBan()==1){
                    doRunEvent(position);
                }else if(day.getBan()==4){
                    Toast.makeText(instance, "节假日", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    Toast.makeText(instance, "禁止出行", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Reached after every handled tap, month changes included, so the summary and grid
            // show the new state.
            setRunAndStopData();
            calenderList.notifyDataSetChanged();
        }
    }

    /**
     * Unsaved edits are saved first, because month is overwritten below and savaDays reads its
     * current-month range.
     */
    private void refreshData(int move){
        savaDays();
        int nowYear = cd.get(Calendar.YEAR);
        if(move==NEXT){
            cd.add(Calendar.MONTH,1);
            // Holidays arrive asynchronously, so a month entered in a new year can be laid out
            // before that year's holidays are stored; it is recalculated when they arrive.
            if (cd.get(Calendar.YEAR)!=nowYear)
                getHolidayData(cd.get(Calendar.YEAR)+"");
            // Pins cd to the first of the month, so repeated moves do not depend on the day it
            // started on.
            cd.set(Calendar.DAY_OF_MONTH, 1);

            // The month after the new current one is built only when it is not cached yet, so
            // Calculate has a right-hand neighbour; revisited months reuse their cached grids.
            if(n_month==month_data.size()-1){
                Calendar tmp = Calendar.getInstance();
                tmp.setTime(cd.getTime());
                tmp.add(Calendar.MONTH, 1);
                tmp.set(Calendar.DAY_OF_MONTH, 1);
                month_data.add(n_month+1, getCalenderData(tmp));
            }
            // All three indices shift together; the list only grows, so earlier grids stay cached.
            p_month++;c_month++;n_month++;
            month.clear();
            month.addAll(month_data.get(c_month));
            calender_title.setText(getCalenderTitle());
        }else if(move==PREV){
            cd.add(Calendar.MONTH,-1);
            if (cd.get(Calendar.YEAR)!=nowYear)
                getHolidayData(cd.get(Calendar.YEAR)+"");
            cd.set(Calendar.DAY_OF_MONTH, 1);
            // At the front of the list an earlier month is inserted at index 0. This shifts every
            // cached grid up by one, so the unchanged indices now point one month earlier.
            // Example: Jan, Feb, Mar at 0, 1, 2 becomes Dec, Jan, Feb, Mar, and c_month 1 now
            // names Jan.
            if(p_month==0){
                Calendar tmp = Calendar.getInstance();
                tmp.setTime(cd.getTime());
                tmp.add(Calendar.MONTH,-1);
                tmp.set(Calendar.DAY_OF_MONTH, 1);
                month_data.add(p_month,getCalenderData(tmp));
            }else{
                p_month--;c_month--;n_month--;
            }
            month.clear();
            month.addAll(month_data.get(c_month));
            calender_title.setText(getCalenderTitle());
        }
    }

    /**
     * Builds one month's grid as whole weeks starting on Sunday. It holds the trailing days of the
     * previous month (flag -1), every day of the month (flag 0) and the leading days of the next
     * month (flag 1). It moves the passed Calendar to the month's last day.
     */
    private ArrayList<NewDay> getCalenderData(Calendar cd) {ArrayList<NewDay> days =
            new ArrayList<NewDay>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        cd.set(Calendar.DAY_OF_MONTH, 1);
        Calendar pd = Calendar.getInstance();
        pd.setTime(cd.getTime());
        pd.add(Calendar.MONTH,-1);
        Calendar nd = Calendar.getInstance();
        nd.setTime(cd.getTime());
        nd.add(Calendar.MONTH,+1);

        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so offset - 1 previous-month cells are
        // needed. If the 1st is a Wednesday (4) and the previous month has 30 days, begin is 30 -
        // 3 + 1 = 28, and cells 28, 29 and 30 are added.
        int offset = cd.get(Calendar.DAY_OF_WEEK);
        int last = pd.getActualMaximum(Calendar.DATE);
        int begin = last - (offset-1) + 1;
        int n = 0;
        for(int i=begin;i<=last;i++){
            pd.set(Calendar.DAY_OF_MONTH, i);
            NewDay data = new NewDay(sdf.format(pd.getTime()),i,-1);
            days.add(n++,data);
        }
        for(int i=1; i<=cd.getActualMaximum(Calendar.DATE);i++){
            cd.set(Calendar.DAY_OF_MONTH, i);
            NewDay tmp = new NewDay(sdf.format(cd.getTime()),i,0);
            // A stored record under the day's id replaces the fresh one and carries the saved ban
            // state, so saved run days reappear when the month is rebuilt.
            NewDay day = db.findById(tmp.getId(), NewDay.class);
            if(day!=null){
                days.add(n++,day);
            }else{
                days.add(n++, tmp);
            }
        }
        int k = 1;
        // cd now sits on the last day, so this pads the grid to Saturday; a month ending on a
        // Saturday gets no trailing cells.
        for(int i = cd.get(Calendar.DAY_OF_WEEK)+1;i<=7;i++,k++){
            nd.set(Calendar.DAY_OF_MONTH, k);
            days.add(n++, new NewDay(sdf.format(nd.getTime()),k,1));
        }
        return days;
    }

    /**
     * Uses the zero-based MONTH plus one, so MONTH 2 shows as 3月 after the year and 年.
     */
    private String getCalenderTitle(){
        String title = "";
        title += cd.get(Calendar.YEAR)+"年";
        title += (cd.get(Calendar.MONTH)+1)+"月";
        return title;
    }

    /**
     * Lists the current month's day numbers as comma-separated text, prefixed with the month, in
     * two groups. Run days with stata set, and holidays when holidayBan is set, go to the run
     * group; every other non-empty day goes to the stop group. Example: run days 1, 2 and 3 in
     * March give "3月1,2,3".
     */
    private void setRunAndStopData(){
        Calendar.getInstance();
        String str = (cd.get(Calendar.MONTH)+1)+"月";
        String run = "";
        String stop = "";
        // Only the current-month cells are read; empty days appear in neither list.
        for(int i = monthBegin;i<=monthStop;i++){
            NewDay day = month.get(i);
            if(day.getBan()==0)
                continue;
            else if(day.getBan()==1&&day.getStata()){
                if(run.equals("")){
                    run += day.getDate();
                }else{
                    run += ","+day.getDate();
                }
            }else if(day.getBan()==4&&holidayBan){
                if(run.equals("")){
                    run += day.getDate();
                }else{
                    run += ","+day.getDate();
                }
            }else{
                if(stop.equals("")){
                    stop += day.getDate();
                }else{
                    stop += ","+day.getDate();
                }
            }
        }
        if(!run.equals("")) {
            run = str+run;
            textRunData.setText(run);
        }
        else
            textRunData.setText("");

        if(!stop.equals("")) {
            stop = str+stop;
            textStopData.setText(stop);
        }
        else
            textStopData.setText("");
    }

    /**
     * Each visible-month day is deleted and only run days are saved back, so the store keeps run
     * days only. The other states are recomputed by Calculate when the month is shown again.
     */
    private void savaDays(){
        if(hasChange) {
            for (int i = monthBegin; i <= monthStop; i++) {
                NewDay day = month.get(i);
                db.delete(day);
                if (day.getBan() == 1)
                    db.save(day);
            }
            hasChange = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        savaDays();
    }


    /**
     * Derives the free, banned and holiday days of the month at index month from its run days. It
     * also looks back up to X + Y days into the previous month for a run streak whose stop period
     * spills into this month. It needs grids at month - 1 and month + 1, and it sets monthBegin,
     * monthStop, n_begin and p_last for the tap handlers.
     */
    private void Calculate(int month){
        ArrayList<NewDay> p_month = month_data.get(month - 1);
        ArrayList<NewDay> c_month = month_data.get(month);
        ArrayList<NewDay> n_month = month_data.get(month + 1);
        int monthBegin = 0; //该月第一个有效日，随后作为当前处理位置
        for(int i=0; i<c_month.size(); i++){
            if(c_month.get(i).getMonth()==0){
                monthBegin = i;
                this.monthBegin = i;
                break;
            }
        }
        // n_begin and p_last locate the real days next to this month, used when a streak or an
        // edit crosses the month edge.
        for(int i=0; i<n_month.size();i++){
            if(n_month.get(i).getMonth()==0){
                n_begin = i;
                break;
            }
        }
        for(int i=c_month.size()-1;i>=0;i--){
            if(c_month.get(i).getMonth()==0){
                monthStop =i;
                break;
            }
        }
        for(int i=p_month.size()-1;i>=0;i--){
            if(p_month.get(i).getMonth()==0){
                p_last = i;
                break;
            }
        }

        int free = 0; //空闲日的数量
        int dieted = 0; //禁行日的数据
        int run = 0; //车辆可行车的状态
        int k;

        // Scans the last X + Y days of the previous month for a holiday. On a hit, k moves to the
        // day after it, so the streak count below starts there.
        for(k=p_last;k>(p_last-X-Y);k--){
            NewDay day = p_month.get(k);
            if(isHoliday(day.getId())){
                k++;
                break;
            }
        }

        if(k==p_last-X-Y){ //上个月最后X+Y天都没有假期
            // Walks back from the last day. After run days have been seen, the first non-run day
            // stops the walk with k on the streak's first day. A streak that reaches the window's
            // start leaves k at the limit and is ignored.
            for(k=p_last;k>(p_last-X-Y);k--){
                NewDay nday = p_month.get(k);
                if(nday.getBan()==1){
                    run = 1;
                }else{
                    if(run==1){ //初始年行车，开始日在上个月最后X+Y天中
                        k++;
                        break;
                    }
                }
            }
        }
        if(k==p_last-X-Y){ //上个月最后X+Y没有出现初始年行车
            run = 0;
        }else{ //上个月最后X+Y出现初始年行车
            run = 0;
            // Counts run days from k. At the first non-run day after a streak, the stop period is
            // X - run free days then Y - free banned days, Y days in all, and k jumps past it.
            // Example with X = Y = 4: a two-day streak ending two days before p_last gives 2 free
            // and 2 banned days, and k lands 2 past p_last. A streak that reaches p_last keeps its
            // count in run for the main pass.
            for(;k<=p_last;k++){
                NewDay nday = p_month.get(k);
                if(nday.getBan()==1){
                    run ++;
                }else{
                    if(run==0){
                    }else{
                        free = X - run;
                        dieted = Y - free;
                        k += free + dieted - 1;
                        if(k<=p_last){ //初始年行车，未结束，但接着的释放日或禁行日都能被安排下去
                            run=0;free=0;dieted=0;
                        }else{//初始年行车，未结束，但接着的释放日或禁行日不能全部被安排下去
                            // more is how many stop days fall into this month. These are the tail
                            // of the period, so all are banned when more is at most dieted;
                            // otherwise more - dieted free days come first and all dieted banned
                            // days follow.
                            int more = k - p_last; //要多过的天数
                            if(dieted>=more){ //禁行日能过完，剩下的都是释放日
                                free = 0;
                                dieted = more;
                            }else{ //禁行日不能选完，剩下的释放日也要查看是否能够选完
                                free = more - dieted;
                            }
                        }
                    }
                }
            }
        }
        // Paints the carried stop days from the month's first day, advancing the local monthBegin
        // past them. A holiday ends them, and one met among the free days also drops the banned
        // days.
        if(free!=0||dieted!=0){ //初始年行车，开始日在上个月最后X+Y天中，有未完成的释放日或禁行日
            for(int n=0;n<free;n++){
                NewDay nday = c_month.get(monthBegin);
                if(isHoliday(nday.getId())){
                    dieted = 0;
                    break;
                }else{
                    nday.setBan(2); //释放
                    nday.setStata(true);
                    monthBegin++;
                }
            }
            for(int n=0;n<dieted;n++){
                NewDay nday = c_month.get(monthBegin);
                if(isHoliday(nday.getId())){
                    break;
                }else{
                    nday.setStata(true);
                    nday.setBan(3); //禁行
                    monthBegin++;
                }
            }
            run = 0;
        }

        // Main pass: run counts consecutive run days, and a holiday resets it. Example with X = Y
        // = 4: run days 1 and 2 followed by a non-run day 3 make days 3 and 4 free and days 5 and
        // 6 banned, and counting resumes on day 7.
        for(int j=monthBegin;j<=monthStop;j++){
            NewDay nday = c_month.get(j);
            if(isHoliday(nday.getId())){ //节假日
                run = 0;
                nday.setStata(true);
                nday.setBan(4);
                continue;
            }
            // After X run days, the current day starts a Y-day banned stretch whatever its state,
            // ended early by a holiday or the month's end. j is stepped back once because the
            // inner loop has already advanced it and the outer loop adds one more.
            if(run==X){ //连续行车日达到X天时
                dieted = Y; //接下来的Y天为禁行日
                for(int n=0;n<dieted && j!=monthStop+1;n++){
                    nday = c_month.get(j);
                    j++;
                    if(isHoliday(nday.getId())){ //是节假日
                        nday.setStata(true);
                        nday.setBan(4);
                        break;
                    }
                    nday.setStata(true);
                    nday.setBan(3); //禁行日
                }
                j--;
                run = 0;
                continue;
            }
            if(nday.getBan()==1){ //可行车
                run ++;
            }else{ //禁行车
                // A non-run day with no streak before it is reset to empty. This clears free and
                // banned marks from an earlier pass, and holiday marks on days no longer stored as
                // holidays.
                if(run==0){
                    nday.setStata(true);
                    nday.setBan(0);
                }else{
                    // The streak stopped short of X, so the unused X - run days become free and
                    // the rest of the Y-day period banned, starting on this day.
                    free = X - run; //接下来的自由日的天数
                    dieted = Y - free; //接下来的禁行日的天数
                    for (int n = 0; n < free && j != monthStop+1; n++) { //遍历自由日
                        nday = c_month.get(j);
                        j++;
                        if(isHoliday(nday.getId())){ //是节假日
                            dieted = 0;
                            nday.setStata(true);
                            nday.setBan(4);
                            break;
                        }
                        nday.setStata(true);
                        nday.setBan(2); //自由日
                    }
                    for(int n=0;n<dieted && j!=monthStop+1;n++){
                        nday = c_month.get(j);
                        j++;
                        if(isHoliday(nday.getId())){
                            nday.setBan(4);
                            nday.setStata(true);
                            break;
                        }else{
                            nday.setStata(true);
                            nday.setBan(3);
                        }
                    }
                    run = 0;
                    j--;
                }
            }
        }
        setRunAndStopData();
    }

    /**
     * Handles a tap on a run day. A day whose stata is unset has it set again; otherwise the
     * neighbours decide. Inside a streak, stata is cleared; at the end of a streak the day is
     * emptied; at its start it is emptied and the pattern is restarted further on.
     */
    private void doRunEvent(int posion){
        hasChange = true;
        NewDay day = month.get(posion);
        if(day.getStata()==false){
            day.setStata(true);
        }else{
            NewDay day_left;
            // At the month's edges the neighbour comes from the adjacent cached grid through
            // p_last and n_begin, which Calculate has set.
            if(posion==monthBegin){
                day_left = month_data.get(p_month).get(p_last);
            }else{
                day_left = month.get(posion - 1);
            }
            if(day_left.getBan()==1){
                NewDay day_right;
                if(posion==monthStop){
                    day_right = month_data.get(n_month).get(n_begin);
                }else{
                    day_right = month.get(posion + 1);
                }
                if(day_right.getBan()==1){
                    month.get(posion).setStata(true);
                    // Net effect is stata cleared, which puts the day among the stop days in
                    // setRunAndStopData.
                    month.get(posion).setStata(false);
                }else if(day_right.getBan()==4){
                    month.get(posion).setStata(true);
                    month.get(posion).setBan(0);
                    int i;
                    for(i=posion-1;i>=monthBegin;i--){
                        NewDay nday = month.get(i);
                        if(nday.getBan()==1&&nday.getStata()==false){
                            nday.setStata(true);
                            nday.setBan(0);
                        }else{
                            break;
                        }
                    }
                    if(i<monthBegin){
                        for(i = p_last;i>p_last-X;i--){
                            NewDay nday = month_data.get(p_month).get(i);
                            if(nday.getBan()==1&&nday.getStata()==false){
                                db.delete(nday);
                                nday.setStata(true);
                                nday.setBan(0);
                            }else{
                                break;
                            }
                        }
                    }
                    Calculate(c_month);
                }else{
                    month.get(posion).setStata(true);
                    month.get(posion).setBan(0);
                    int i;
                    for(i=posion-1;i>=monthBegin;i--){
                        NewDay nday = month.get(i);
                        if(nday.getBan()==1&&nday.getStata()==false){
                            nday.setStata(true);
                            nday.setBan(0);
                        }else{
                            break;
                        }
                    }
                    if(i<monthBegin){
                        for(i = p_last;i>p_last-X;i--){
                            NewDay nday = month_data.get(p_month).get(i);
                            if(nday.getBan()==1&&nday.getStata()==false){
                                db.delete(nday);
                                nday.setStata(true);
                                nday.setBan(0);
                            }else{
                                break;
                            }
                        }
                    }
                    Calculate(c_month);
                }
            }else{
                // Start of a streak: this day and the following run days with stata cleared are
                // emptied, and posion follows them. If the walk runs off the month, it continues
                // into the next month's first X days, deleting each from the database.
                month.get(posion).setStata(true);
                month.get(posion).setBan(0);
                int i;
                for(i=posion+1;i<=monthStop;i++){
                    NewDay nday = month.get(i);
                    if(nday.getBan()==1&&nday.getStata()==false){
                        posion++;
                        nday.setStata(true);
                        nday.setBan(0);
                    }else{
                        break;
                    }
                }
                if(i>monthStop){
                    for(i=n_begin;i<n_begin+X;i++){
                        NewDay nday = month_data.get(n_month).get(i);
                        if(nday.getBan()==1&&nday.getStata()==false){
                            posion++;
                            db.delete(nday);
                            nday.setStata(true);
                            nday.setBan(0);
                        }else{
                            break;
                        }
                    }
                }else{
                    // The X/Y pattern is repainted from the first day the walk did not clear.
                    doMonthAllDay(posion+1, month);
                }
            }
        }
    }

    /**
     * An empty day starts a full X-on, Y-off pattern from itself to the month's end. With X = Y =
     * 4, a tap at position 10 makes 10 to 13 run and 14 to 17 banned, repeating until a holiday
     * stops it.
     */
    private void doEmptytoRun(int posion){
        hasChange = true;
        doMonthAllDay(posion, month);
    }

    /**
     * Turns the tapped free day and the free days before it into run days. When those free days
     * reach the month's first day, the conversion goes on into the previous month until it meets a
     * run day.
     */
    private void doFreetoRun(int posion){
        hasChange = true;
        boolean hasHoliday = false;
        int i=posion;
        for(;posion>=monthBegin;posion--){
            NewDay day = month_data.get(c_month).get(posion);
            if(day.getBan()==2){
                day.setStata(true);
                day.setBan(1);
            }else{
                break;
            }
        }
        // Previous-month days are saved one by one here, since savaDays does not cover that month.
        if(posion<monthBegin){
            posion = p_last;
            for(;;posion--){
                NewDay day = month_data.get(p_month).get(posion);
                if(day.getBan()==1)
                    break;
                day.setStata(true);
                day.setBan(1);
                db.save(day);
            }
        }
        // Looks for a holiday in the Y days after the tap. Example with Y = 4 and the tap at
        // position 10: positions 11 to 14 are checked and, if none is a holiday, the pattern
        // restarts at 15 before the month is recalculated.
        for(int k=i+1;k<=monthStop;k++){
            if(k>=Y+i+1)
                break;
            NewDay nday = month.get(k);
            if(nday.getBan()==4) {
                hasHoliday = true;
                break;
            }
        }
        if(!hasHoliday)
            doMonthAllDay(Y+i+1, month);
        Calculate(c_month);
    }

    /**
     * Builds the header label for the pattern; X = 4 and Y = 4 give "开四停四".
     */
    private String getKstwTitle(){
        String title = "开";
        title+=numToString(X);
        title+="停";
        title+=numToString(Y);
        return title;
    }

    /**
     * Writes 1 to 99 as Chinese numerals and returns null outside that range. Above ten it joins
     * the tens digit, 十 and the units digit, so 23 gives 二十三.
     */
    private String numToString(int i){
        String s = null;
        if(i<=0||i>=100)
            return null;
        if(i<=10){
            switch (i){
                case 0:s="零";break;
                case 1:s="一";break;
                case 2:s="二";break;
                case 3:s="三"; break;
                case 4:s="四"; break;
                case 5:s="五"; break;
                case 6:s="六"; break;
                case 7:s="七"; break;
                case 8:s="八"; break;
                case 9:s="九"; break;
                case 10:s="十"; break;
            }
        }else{
            s=numToString(i/10)+"十"+numToString(i%10);
        }
        return s;
    }

    /**
     * A day counts as a holiday when a Holiday record is stored under the same id, so before a
     * year's holidays arrive, every day reads as a normal day.
     */
    private Boolean isHoliday(String id){
        Holiday day = db.findById(id, Holiday.class);
        if(day==null)
            return false;
        else
            return true;
    }

    /**
     * Paints alternating blocks of X run days and Y banned days from posion to the last
     * current-month cell of days. The first holiday met ends the whole fill at once by pushing i
     * past last.
     */
    private void doMonthAllDay(int posion,ArrayList<NewDay> days){
        int last = 0;
        for(int i=days.size()-1; i>=0; i--){
            if(days.get(i).getMonth()==0){
                last = i;
                break;
            }
        }

        for(int i=posion;i<=last;){
            for(int k=0;k<X;){
                if(i>last)
                    break;
                NewDay day = days.get(i);
                if(day.getBan()==4){
                    i = last+1;
                    break;
                }
                i++;k++;
                day.setStata(true);
                day.setBan(1);
            }
            for(int k=0;k<Y;){
                if(i>last)
                    break;
                NewDay day = days.get(i);
                if(day.getBan()==4){
                    i = last+1;
                    break;
                }
                i++;k++;
                day.setStata(true);
                day.setBan(3);
            }
        }
    }

    /**
     * Requests the holiday list for a year unless hasGetYear already has it. The result is handled
     * in onPostExecute, so callers carry on before any holiday is stored.
     */
    private void getHolidayData(final String year){
        this.year = year;
        if(hasGetYear.get(year)==null) {
            RequestBean requestBean = new RequestBean();
            requestBean.setReqUrl("/app/getHolidayInfo.app");
            Map<String, Object> params = new HashMap<>();
            params.put("strYear", year);
            requestBean.setReqParamMap(params);

            BaseTask baseTask = new BaseTask() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Map result) {
                    super.onPostExecute(result);
                    Boolean success;
                    String msg;
                    try {
                        // The reply nests a success flag and responseData twice, and the inner
                        // map's datas list holds maps with holidayName and holidayDate. A missing
                        // key or a wrong type throws and ends in the toast below.
                        success = (Boolean) result.get("success");
                        if (success) {
                            Map responseDataMap = (Map) result.get("responseData");
                            Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
                            if (responseDataSuccess) {
                                Map tmpData = (Map) responseDataMap.get("responseData");
                                ArrayList datas = (ArrayList) tmpData.get("datas");
                                // The requested year's holidays are removed first, so a repeated
                                // fetch replaces them.
                                db.deleteByWhere(Holiday.class,"year='"+year+"'");
                                String holidayName;
                                String holidayDate;
                                for (int i = 0; i < datas.size(); i++) {
                                    Map map = (Map) datas.get(i);
                                    holidayName = (String) map.get("holidayName");
                                    holidayDate = (String) map.get("holidayDate");
                                    // Each holiday is filed under the year in the first four
                                    // characters of its own date.
                                    String year = holidayDate.substring(0, 4);
                                    Holiday holiday = new Holiday(year, holidayDate, holidayName);
                                    db.save(holiday);
                                }

                                msg = (String) responseDataMap.get("msg");
                                // Only a full success marks the year, so a failed year is
                                // requested again the next time it is entered. The current month
                                // is then recalculated to mark the new holidays.
                                hasGetYear.put(year, "T");
                                Calculate(c_month);
                                calenderList.notifyDataSetChanged();
                                Log.e("msg", msg);
                            } else {
                                msg = (String) responseDataMap.get("msg");
                                ToastUtil.showShortToast(CalenderAcitvity.this, msg);
                            }
                        } else {
                            msg = (String) result.get("msg");
                            ToastUtil.showShortToast(CalenderAcitvity.this, msg);
                        }

                    } catch (Exception e) {
                        ToastUtil.showShortToast(CalenderAcitvity.this, "发生错误:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            };
            baseTask.execute(requestBean);
        }
    }

    /**
     * Builds the reset confirmation once; later calls return the dialog cached in resetDialog.
     */
    public Dialog getDialog(){
        Dialog dialog = null;
        if(resetDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示信息");
                    builder.setMessage("确定要清空本月的设置吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming empties every cell of month, adjacent-month cells
                            // included, then recalculates, which marks holidays again; savaDays
                            // writes back only the current month's range.
                            for(NewDay day:month){
                                day.setStata(true);
                                day.setBan(0);
                            }
                             hasChange= true;
                             Calculate(c_month);
                            calenderList.notifyDataSetChanged();
                            return;
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            return;
                        }
                    });
            dialog = builder.create();
        }else{
            dialog = resetDialog;
        }
        return dialog;
    }
}
