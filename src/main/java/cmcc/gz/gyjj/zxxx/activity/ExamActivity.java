/*
 * Runs a quiz for the id passed in the "jszid" extra, showing each question as a fragment in a
 * ViewPager. A saved question list and progress count are restored through Utils; if there is no
 * list, Controller fetches one and DialogHander receives message 1 when it is ready. Single-choice
 * picks come back through answerListener and are judged at once, while multi-choice answers are
 * judged when Next is pressed. Progress is saved when the user leaves by the back key or the back
 * icon. Submission hands the list to the controller through CachePool, and message 3 marks the
 * quiz complete and closes the screen.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjFragmentActivity;
import cmcc.gz.gyjj.common.utils.StringUtils;
import cmcc.gz.gyjj.controller.CachePool;
import cmcc.gz.gyjj.controller.Controller;
import cmcc.gz.gyjj.zxxx.activity.bean.ExamAnswer;
import cmcc.gz.gyjj.zxxx.activity.bean.ExamInfo;
import cmcc.gz.gyjj.zxxx.activity.bean.ExamList;

import java.util.List;

public class ExamActivity extends GyjjFragmentActivity implements android.view.View.OnClickListener
{

    private ImageView iv_back;
    private Button btn_last;
    private Button btn_next;
    private ViewPager mViewPager;
    private List<ExamInfo> mExamInfos;
    private ExamPagerAdapter mAdapter;

    Handler dialogHander;

    CachePool cachePool;
    private String jszid;
    //判断多选题是否完成回答
    boolean isJudgementMultipleAnswerFinish = false;


    Activity context;

    Controller controller;

    LinearLayout ll_andwer_result;

    TextView tv_andwer_result;

    RelativeLayout rel_explanation;

    TextView tv_explanation_content;

    Button btn_explanation;
    ExamInfo examInfo;
    //题库
    private ExamList mExamList;
    private ProgressDialog progressDialog;

    private Button btn_submit;

    /**
     * Furthest progress, restored from index 0 of the saved counts; after Next moves from page 2
     * to page 3 it becomes 3, and on reopening the pager goes to index 3-1 = 2.
     */
    private int currentSubject = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxxx_exam);
        jszid = getIntent().getStringExtra("jszid");
        mExamList = Utils.getExamList(jszid,this);
        currentSubject = Utils.getAnswerCount(jszid,this)[0];
        // initUI must run first because getData uses controller, cachePool and dialogHander, which
        // initUI assigns.
        initUI();
        if(mExamList == null)
        {
            getData();
        }
        else
        {
            setViewPager();
        }
    }

    private void getData()
    {
        // The handler is stored under this key before the request; DialogHander then handles
        // message 1 by reading "examList" from the pool.
        cachePool.addBusinessData("online_learning_get_subject_hander", dialogHander);
        controller.getSubjectList(context);
    }

    private void initUI()
    {
        controller = Controller.getController();
        cachePool = controller.getCachePool();
        context = this;
        dialogHander = new DialogHander();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_last = (Button) findViewById(R.id.btn_last);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        iv_back.setOnClickListener(this);
        btn_last.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        ll_andwer_result = (LinearLayout) findViewById(R.id.ll_andwer_result);
        tv_andwer_result = (TextView) findViewById(R.id.tv_andwer_result);
        rel_explanation = (RelativeLayout) findViewById(R.id.rel_explanation);
        tv_explanation_content = (TextView) findViewById(R.id.tv_explanation_content);
        btn_explanation = (Button) findViewById(R.id.btn_explanation);
        btn_explanation.setOnClickListener(this);
    }

    @Override
    public void onBackPressed()
    {
        // super finishes the activity first, and the answers held in the list and the progress
        // count are saved afterwards.
        super.onBackPressed();
        if (mExamList != null)
        {
            Utils.putExamList(jszid, mExamList,this);
            Utils.putAnswerCount(jszid,this,currentSubject,mExamList.getRecord().size());
        }
    }

    private void setViewPager()
    {
        mExamInfos = mExamList.getRecord();
        // The page count is fixed when the adapter is built from the list's size.
        mAdapter = new ExamPagerAdapter(getSupportFragmentManager(), mExamInfos.size());
        mViewPager.setAdapter(mAdapter);
        // A saved count of 0 means nothing has been passed yet, so the pager stays on the first
        // page.
        if(currentSubject != 0)
        {
            mViewPager.setCurrentItem(currentSubject-1);
        }
        isLastQuestion();
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_submit://提交
                int currentItem = mViewPager.getCurrentItem();
                // Submitting is allowed only from the last page; the list, with the user's answers
                // in it, goes through the pool, and the handler's message 3 finishes the process.
                if (currentItem == mExamInfos.size() -1)
                {
                    //在控制层提交成绩
                    cachePool.addBusinessData("examList",mExamList);
                    cachePool.addBusinessData("online_learning_get_subject_hander", dialogHander);
                    controller.submitExaminationPaper(context);
                }else {
                    Toast.makeText(getApplicationContext(),"您还没有答完所有题目不能提交",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_next://下一题
                int cPosition = mViewPager.getCurrentItem();
                ExamInfo examInfo = mExamInfos.get(cPosition);
                List<ExamAnswer> answers = examInfo.getAnswers();
                //如果用户没有做选择就不予做下一道题操作
                if ((answers == null || answers.size() == 0)){
                    Toast.makeText(getApplicationContext(),"您还没有回答此题",Toast.LENGTH_SHORT).show();
                    examInfo.getType();
                } else if(examInfo.getType().equals("多选") && !isJudgementMultipleAnswerFinish
                    && judgementMultipleAnswer() == false)
                {//如果是多选还没回答就提示答案和 选择update的信息;
                    updateAndwerResult(false);
                    NoteDebug("再点一次进入下一题");
                }else {//否则允许进入下一题
                    Log.i("ExamActivity", examInfo.toString());
                        //如果是最后一道题
                    if (cPosition == mExamInfos.size() -1)
                    {
                        Toast.makeText(getApplicationContext(),"已经是最后一题，可以交卷了",Toast.LENGTH_SHORT).show();
                    }else {
                        // The count only grows, so going back and forward again never lowers the
                        // saved progress.
                        if(currentSubject <= cPosition+1)
                        {
                            currentSubject = cPosition+1;
                        }
                        mViewPager.setCurrentItem(cPosition+1);
                        //正常答题 设置isJudgementMultipleAnswerFinish为false;
                        isJudgementMultipleAnswerFinish = false;
                        rel_explanation.setVisibility(View.GONE);
                        ll_andwer_result.setVisibility(View.GONE);
                    }
                }
                // Re-evaluated after every move so the submit button shows only on the last page.
                isLastQuestion();
                break;
            case R.id.iv_back://退出考试
                if (mExamList != null)
                {
                    Utils.putExamList(jszid, mExamList,this);
                    Utils.putAnswerCount(jszid,this,currentSubject,mExamList.getRecord().size());
                }
                finish();
                break;
            case R.id.btn_last://上一题
                int position = mViewPager.getCurrentItem();
                if(position == 0){
                    Toast.makeText(getApplicationContext(),"已经是第一题了",Toast.LENGTH_SHORT).show();
                }else{
                    mViewPager.setCurrentItem(position-1);
                    isJudgementMultipleAnswerFinish = false;
                    // The label is reset when moving back a page.
                    btn_next.setText("下一题");
                    //点上一题进入上一题的时候要把解析内容和更新内容的UI隐藏
                    rel_explanation.setVisibility(View.GONE);
                    ll_andwer_result.setVisibility(View.GONE);
                }
                isLastQuestion();
                break;
            case R.id.btn_explanation://开启或关闭解析
                openOrCloseExplanation();
                break;

        }

    }

    private boolean isLastQuestion()
    {
        boolean isLastQuestion = false;
        int position = mViewPager.getCurrentItem();
        if (position == mExamInfos.size() - 1)
        {
            isLastQuestion = true;
            btn_submit.setVisibility(View.VISIBLE);
        }else {
            btn_submit.setVisibility(View.GONE);

        }
        return isLastQuestion;
    }

    private void saveAnswerResult()
    {
        // Marks every question as passed before saving, then sets flags in the pool that other
        // screens can read after this one finishes.
        currentSubject = mExamInfos.size();
        Utils.putExamList(jszid, mExamList,context);
        Utils.putAnswerCount(jszid,context,currentSubject,mExamList.getRecord().size());
        Utils.answerComplete(jszid,context);
        cachePool.addBusinessData("Source_From_Exam_Activity", true);
        cachePool.addBusinessData("isSubmit", true);
        context.finish();
    }

    //对单选按钮进行判断
    private void judgementRadioAnswer(String answerFlag)
    {
        int position = mViewPager.getCurrentItem();
        ExamInfo examInfo = mExamInfos.get(position);
        String topicAnswer = examInfo.getTopicAnswer();
        // An empty or missing correct answer always counts as wrong; otherwise the picked flag
        // must equal it exactly.
        boolean isRightAnswer = StringUtils.isNotEmpty(topicAnswer) && topicAnswer.equals(answerFlag); // 判断是否选择正确


        updateAndwerResult(isRightAnswer);

    }

    private void openOrCloseExplanation()
    {
        if(rel_explanation.getVisibility() == View.VISIBLE){
            rel_explanation.setVisibility(View.GONE);
        }else{
            rel_explanation.setVisibility(View.VISIBLE);
            //获取当前题的解析内容 设置解析内容
            String topicExplain = mExamInfos.get(mViewPager.getCurrentItem()).getTopicExplain();
            tv_explanation_content.setText(topicExplain);
        }

    }

    //对题目多选进行判断
    private boolean judgementMultipleAnswer()
    {
        isJudgementMultipleAnswerFinish = true; //确定已经回答完
        boolean isRightAnswer = false;
        int position = mViewPager.getCurrentItem();
        ExamInfo examInfo = mExamInfos.get(position);
        String topicAnswer = examInfo.getTopicAnswer();//问题的正确答案
        List<ExamAnswer> answers = examInfo.getAnswers(); //用户的答案集合
        StringBuilder answerBuilder = new StringBuilder();

        // Each picked flag must occur in the correct answer, and then the joined picks must match
        // its length; for "ABD", picks A,B,D give "ABD" and count as right, A,B gives length 2 and
        // counts as wrong, and A,C fails at C. With no picks the result is false.
        if (answers != null && answers.size() > 0)
        {
            for (int i = 0; i < answers.size(); i++)
            {
                String index =  answers.get(i).getItemFlag(); //用户答的第i个答案
                if(!topicAnswer.contains(index)){ //如果题的答案中不包含用户的某一个答案
                    answerBuilder = null;
                    break;
                }
                answerBuilder.append(index);
            }
            if (answerBuilder != null)
            {
                if ((answerBuilder.toString()).length() == topicAnswer.length()){
                    isRightAnswer = true;
                } else {
                    isRightAnswer = false;
                }
            }
        }

        return isRightAnswer;

    }
    /**
     * 更新答案提示
     * @param isRightAnswer true:答对 false:答错
     */
    private void updateAndwerResult(boolean isRightAnswer)
    {
        int position = mViewPager.getCurrentItem();
        ExamInfo examInfo = mExamInfos.get(position);
        String topicAnswer = examInfo.getTopicAnswer();//正确答案
        // Both cases show the result row; a wrong answer also shows the correct answer text.
        if(isRightAnswer){
            ll_andwer_result.setVisibility(View.VISIBLE);
            tv_andwer_result.setTextColor(context.getResources().getColor(R.drawable.green));
            tv_andwer_result.setText("恭喜你，答对了!");
        }else {
            ll_andwer_result.setVisibility(View.VISIBLE);
            tv_andwer_result.setTextColor(context.getResources().getColor(R.drawable.red));
            tv_andwer_result.setText("您答错了！标准答案是："+topicAnswer);
        }

    }


    private class ExamPagerAdapter extends FragmentStatePagerAdapter
    {
        private final int mSize;
        public ExamPagerAdapter(FragmentManager fm,int size)
        {
            super(fm);
            mSize = size;
        }

        @Override
        public int getCount()
        {
            return mSize;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Writes the shared examInfo field each time a page is built, and passes a 1-based
            // question number to the fragment.
            examInfo = mExamInfos.get(position);
            return ExamFragment.newInstance(examInfo, position+1,answerListener);
        }
    }

    /**
     * Created as a field so it exists before the adapter builds any fragment; each fragment
     * reports a picked flag here for immediate judging.
     */
    ExamFragment.OnCheckedChangedListener answerListener = new ExamFragment.OnCheckedChangedListener()
    {
        @Override
        public void onCheckedChanged(String answerFlag)
        {
            judgementRadioAnswer(answerFlag);
        }
    };

    /**
     * Created in initUI on the UI thread, so messages are handled there; 1 means the fetched list
     * is in the pool and 3 means submission finished, and other codes are ignored.
     */
    private class DialogHander extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1://获取题库
                    mExamList = (ExamList)cachePool.getBusinessData("examList");
                    setViewPager();
                    break;
                case 3://提交成绩
                    saveAnswerResult();
                    break;
                default:
                    break;
            }
        }
    }
    public void NoteDebug(String showString)
    {
        Toast tost = Toast.makeText(this, showString, 2000);
        tost.show();
    }

}
