/*
 * Adjusts the inherited group-settings screen after it is built, based on the current user's role
 * in mapGroup. The group creator gets moreThanSize set to 7. A user found in adminList sees the
 * audit rows, and everyone else gets a tip row that cannot be clicked and has a hidden arrow.
 */
package cmcc.gz.gyjj.traffic.ui.activity.chat;

import android.os.Bundle;

import cmcc.gz.gyjj.common.umeng.GyjjChatSetActivity;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;

public class ChatsetImActivity extends GyjjChatSetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object cr = mapGroup.get("creater");
        // "" + cr turns a missing creator into the text "null" before the comparison.
        if (("" + cr).equals(uservo.userId)) {
            moreThanSize = 7;
        }
        Object adminList = mapGroup.get("adminList");
        // This matches only when the user id is a whole entry in the list's text form.
        if (isListedAdmin("" + adminList, uservo.userId)) {
            aq.id(R.id.auditLayout).visible();
            aq.id(R.id.auditline).visible();
        } else {
            aq.id(R.id.tipLayout).clickable(false);
            aq.id(R.id.tiparrow).invisible();
        }
        // This runs for every user, so non-admins still see the tip row, but without its arrow or
        // click handling.
        aq.id(R.id.tipLayout).visible();
    }

    /**
     * Splits the list's text on whitespace, commas, semicolons, brackets, braces, quotes and
     * equals signs, then compares each piece exactly. For example, "[12, 345]" yields "", "12" and
     * "345", so userId "34" does not match but "345" does.
     */
    private static boolean isListedAdmin(String listText, String userId) {
        for (String entry : listText.split("[\\s,;\\[\\]{}\"'=]+")) {
            if (entry.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.getAppManager().addActivity("com.do1.minaim.activity.chat.ChatSetActivity", this);
    }
}
