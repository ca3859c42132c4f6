package com.do1.minaim.activity;

import com.do1.minaim.activity.wapview.WapViewProActivity;

/**
 * appType为2时第三个标签：网页（extras url、title）
 */
public class IndexWapViewActivity extends WapViewProActivity {
}
