/*
 * Lets a signed-in user set a new security password. Confirming sends CHANGE_PWD_CMD with the MD5
 * of the entered text as newPwd and the current uservo.password as oldPwd. A successful reply sets
 * uservo.password to that hash and moves on with nextActivity(). Both the back key and the
 * header's back image skip the change by calling nextActivity().
 */
package com.do1.minaim.activity.safeLogin;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

public class SetSafePasswordActivity extends BaseActivity
{
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_safe_password);
        context = this;
        aq = new AQuery(this);
        setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", context
                .getString(R.string.set_input_safe_code_title), R.drawable.btn_contact_head2, context
                .getString(R.string.sure), null, this);
        initItems();
    }

    /**
     * 初始化各个Item
     */
    void initItems()
    {
        // Only the clear icon is bound here; clicks on the header images are passed to onClick by
        // setHeadView.
        ListenerHelper.bindOnCLickListener(this, this, R.id.clear);
    }

    @Override
    public void onClick(View v)
    {
        int i = v.getId();
        if (i == R.id.leftImage)
        {
            nextActivity();
        }
        else if (i == R.id.clear)
        {
            aq.id(R.id.editText).text("");
        }
        else if (i == R.id.rightImage)
        {
            if (ValidUtil.isNullOrEmpty(aq.id(R.id.editText).getText().toString()))
            {
                ToastUtil.showShortMsg(context, context.getString(R.string.please_input_safe_code_hint));
            }
            else
            {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("newPwd", getMd5PWD(aq.id(R.id.editText).getText().toString()));
                // The stored password is sent unchanged as oldPwd; it is not hashed again the way
                // the new entry is.
                map.put("oldPwd", uservo.password);
                send(ReceiviType.CHANGE_PWD_CMD, getCmdId(), BroadcastType.SetSafePassword, map);
            }
        }
    }

    @Override
    public void response(int requestId, ResultObject result)
    {
        super.response(requestId, result);
        if (ReceiviType.CHANGE_PWD_CMD.equals(result.getCmdType()))
        {
            if (result.isSuccess())
            {
                // The hash is worked out again from the field at reply time rather than kept from
                // the request.
                uservo.password = getMd5PWD(aq.id(R.id.editText).getText().toString());
                nextActivity();
            }
            else
            {
                ToastUtil.showShortMsg(context, result.getDesc());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        boolean dealed = false;
        // Back is consumed and sent to nextActivity() rather than the default handling; every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            nextActivity();
            dealed = true;
        }
        else
        {
            dealed = super.onKeyDown(keyCode, event);
        }
        return dealed;
    }
}
