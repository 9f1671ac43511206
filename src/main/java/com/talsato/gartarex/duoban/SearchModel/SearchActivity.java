/*
 * Shows the friend search layout under the shared toolbar: it sets the content view, enables the
 * action bar and sets the screen title.
 */
package com.talsato.gartarex.duoban.SearchModel;

import android.os.Bundle;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;

public class SearchActivity extends ModelToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupActionBar();
        setTitle("搜索好友");
    }
}
