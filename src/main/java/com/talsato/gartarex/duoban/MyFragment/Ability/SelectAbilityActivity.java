/*
 * Shows the user's abilities as a list and opens the matching screen when one is tapped. Each time
 * the activity resumes, it fetches the list with an "appselectcate" user request, parses the
 * "list" field with Gson, and swaps in a new adapter. The click handler and the adapter both read
 * the same abilities field, so a row's position always points at the same record in both. The
 * status of each ability decides its label in the row and which activity a tap opens.
 */
package com.talsato.gartarex.duoban.MyFragment.Ability;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.TextLay;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.javaBean.Ability;
import com.synoza.pipi91.Utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAbilityActivity extends ModelToolbarActivity implements AdapterView.OnItemClickListener {

    private ListView abilityList;

    /**
     * The abilities on screen. It starts empty and each successful response replaces it rather
     * than adding to it. Until the first response arrives, the ListView has no adapter.
     */
    private List<Ability> abilities = new ArrayList<>();
    /**
     * Sets up the layout, title, toolbar and item-click wiring only. No data is loaded here;
     * onResume does that, so the first fetch happens on the first resume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ablity);
        setTitle(getString(R.string.select_title));
        setupActionBar();
        abilityList = (ListView)findViewById(R.id.selectListView);
        abilityList.setOnItemClickListener(this);
    }

    /**
     * Routes by status. 0 opens IssueAbilityActivity with the title and typeId. 1 opens
     * AbilityStatusActivity with the same extras. 2 opens IssueAbilityActivity and also passes
     * goodsId (taken from the group id) and status 2. 3 does the same for AbilityStatusActivity
     * with status 3. Any other status does nothing. For example, an ability with status 2 and
     * group id 7 starts IssueAbilityActivity with goodsId 7 and status 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(abilities.get(position).getStatus()==0)
        {
            startActivity(new Intent(this,IssueAbilityActivity.class).putExtra("title",abilities.get(position).getTitle()).putExtra("typeId",abilities.get(position).getId()));
        }
        else if(abilities.get(position).getStatus()==1)
        {
            startActivity(new Intent(this,AbilityStatusActivity.class).putExtra("title",abilities.get(position).getTitle()).putExtra("typeId",abilities.get(position).getId()));
        }
        else if(abilities.get(position).getStatus()==2)
        {
            startActivity(new Intent(this,IssueAbilityActivity.class).putExtra("title",abilities.get(position).getTitle()).putExtra("typeId",abilities.get(position).getId()).putExtra("goodsId",abilities.get(position).getGroup_id()).putExtra("status",2));
        }
        else if(abilities.get(position).getStatus()==3)
        {
            startActivity(new Intent(this,AbilityStatusActivity.class).putExtra("typeId",abilities.get(position).getId()).putExtra("title",abilities.get(position).getTitle()).putExtra("goodsId",abilities.get(position).getGroup_id()).putExtra("status",3));
        }
    }
    /**
     * On a fault, the server's message is shown as a toast and the current list stays. On success,
     * the "list" array replaces abilities. A JSONException, such as a missing "list" key, leaves
     * both the list and the adapter as they were.
     */
    private void initFloatWindow() {
        ApiClient.createUserRequest("appselectcate",context)
                .setCallback(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String code, String message) {
                        super.onResultFault(code, message);
                        LogUtil.toast(context,message);
                    }

                    @Override
                    public void onResultOk(String result) {
                        Log.i("Log", "技能列表==="+result);
                        try {
                            // A TypeToken is used because a plain List.class would lose the
                            // Ability element type, and Gson needs it to build Ability objects.
                            Type listType=new TypeToken<List<Ability>>(){}.getType();
                            JSONObject jsonObject=new JSONObject(result);
                            String listString=jsonObject.getString("list");
                            Gson gson=new Gson();
                            abilities=gson.fromJson(listString,listType);
                            // A fresh adapter is set each time, so the ListView rebuilds all of
                            // its rows from the new list.
                            abilityList.setAdapter(new AbilityListAdapter());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * The list is fetched again on every resume, so status changes made on the issue or status
     * screens show up after returning here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initFloatWindow();
    }

    /**
     * Inflates a new row on every call without reusing convertView. Each row gets the ability
     * title plus a status label for statuses 1, 2 and 3. Status 0 and any other value leave the
     * content text unset.
     */
    class AbilityListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return abilities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=View.inflate(context,R.layout.select_ability_lay,null);
            TextLay names=(TextLay)view.findViewById(R.id.abilityName);
            names.setTitle(abilities.get(position).getTitle());
            if(abilities.get(position).getStatus()==1)
            {
                names.setContent("审核中");
            }
            else if(abilities.get(position).getStatus()==2)
            {
                names.setContent("已通过");
            }
            else if(abilities.get(position).getStatus()==3)
            {
                names.setContent("被拒绝");
            }
        return view;
        }
    }
}
