/*
 * Lets the user type a keyword and search for users, from the button or from the keyboard's search
 * action, and lists the results with their follow buttons hidden. search sends the keyword, shows
 * a loading dialog and, when the reply comes, replaces the contents of the list it shares with
 * SearchAdapter before notifying it. The dialog also tells whether the fragment is still alive:
 * onDestroy cancels it and sets it to null, and after that the reply callbacks leave the UI alone.
 */
package com.talsato.gartarex.duoban.SearchModel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ClearEditText;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.User;
import com.synoza.pipi91.Utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {
    @BindView(R.id.search_edittext)
    ClearEditText searchEdittext;
    @BindView(R.id.search_button)
    AppCompatButton searchButton;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    SearchAdapter adapter;
    /**
     * This same instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    List<User> users=new ArrayList<>();
    LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        loadingDialog = new LoadingDialog(getContext());
        searchButton.setSupportBackgroundTintList( getResources().getColorStateList(R.color.red_back));
        recycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
        // Passing true hides the follow button in every result row.
        adapter = new SearchAdapter(getContext(), users, true);
        recycler.addItemDecoration(new SimpleDividerDecoration(getContext(), 2));
        recycler.setAdapter(adapter);
        searchEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed; other actions return false so their
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    public void search() {
        String key = searchEdittext.getText().toString();
        // Empty text sends nothing and shows no dialog. Whitespace is not trimmed, so a key of two
        // spaces has length 2 and still goes out as a search.
        if (key.isEmpty()) return;
        loadingDialog.showLoading();
        ApiClient.createUserRequest("appusersearch", getContext()).addParam("keyword", new String[]{key}).request(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String response) {
                // A reply that arrives after onDestroy finds the dialog null and is dropped, so
                // the views of a destroyed fragment are never touched.
                if (loadingDialog == null) return;
                loadingDialog.dismiss();
                try {
                    JSONObject jo = new JSONObject(response);
                    // The anonymous TypeToken subclass keeps the generic List<User> type, so Gson
                    // builds User objects rather than maps.
                    Type type = new TypeToken<List<User>>() {
                    }.getType();
                    List<User> users = GsonUtils.createGson().fromJson(jo.getString("list"), type);
                    // Clear plus addAll keeps the adapter's reference valid. A reply without
                    // "list" throws JSONException at getString, before the clear, so the error is
                    // logged and the old results stay on screen.
                    SearchFragment.this.users.clear();
                    SearchFragment.this.users.addAll(users);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    LogUtil.t(e);
                }
            }

            @Override
            public void onResultFault(String code, String info) {
                super.onResultFault(code, info);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @OnClick(R.id.search_button)
    public void onClick() {
        search();
    }
}
