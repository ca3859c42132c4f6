/*
 * Sets up the friend search screen. The header's right button becomes a search button that copies
 * the typed text into keyword and calls searchOnyun. The text watcher keeps that button and the
 * clear button in step with the field. Emptying the field also empties dataList and refreshes the
 * adapter. Tapping a result opens the friend detail screen by action name, passing userId and
 * personName.
 */
package cmcc.gz.gyjj.traffic.ui.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import cmcc.gz.gyjj.common.umeng.GyjjFriendSearchActivity;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;

public class FriendSearchImActivity extends GyjjFriendSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aq.id(R.id.rightImage).background(R.drawable.btn_contact_head2);
        aq.id(R.id.rightImage).text("搜索");
        aq.id(R.id.rightImage).visible();
        // The listener field right is assigned during construction, before onCreate runs, so it is
        // already set here.
        aq.id(R.id.rightImage).clicked(right);
    }

    @Override
    public void initItems() {
        keywordTxt = aq.id(R.id.keyword).getEditText();
        listview = aq.id(R.id.listview).getListView();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "" + value turns a missing key into the text "null" rather than a null extra.
                String userId = "" + dataList.get(position).get("userId");
                String personName = "" + dataList.get(position).get("personName");
                Intent intent = new Intent(ActivityNames.FriendsDetailActivity);
                intent.putExtra("userId", userId);
                intent.putExtra("personName", personName);
                startActivity(intent);
            }
        });
        keywordTxt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One character is enough to enable search, and an empty field disables it again.
                // The right button can therefore only search when there is text.
                if (s.length() >= 1) {
                    aq.id(R.id.clearBtn).visible();
                    aq.id(R.id.rightImage).clickable(true);
                } else {
                    aq.id(R.id.clearBtn).gone();
                    aq.id(R.id.rightImage).clickable(false);
                    dataList.clear();
                    // The adapter may not exist yet if no search has filled the list.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        aq.id(R.id.clearBtn).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text goes through the watcher above with length 0, which hides
                // this button and clears the results.
                keywordTxt.setText("");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.getAppManager().addActivity("com.do1.minaim.activity.contact.addfriends.FriendSearchActivity", this);
    }

    /**
     * 搜索按钮监听器
     */
    View.OnClickListener right = new View.OnClickListener() {
        public void onClick(View view) {
            // The keyword is taken from the field at the moment of the tap, not as the user types.
            keyword = keywordTxt.getText().toString();
            searchOnyun();
        }
    };

}
