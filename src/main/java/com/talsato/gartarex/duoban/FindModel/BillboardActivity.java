/*
 * Hosts a two-tab ranking screen in which a radio group swaps a contribution page and a charm page
 * inside one container, hiding one page and showing the other. onCreate reads an optional room id
 * from the launching intent. It then picks up either page the fragment manager already holds under
 * its tag, and shows the contribution page first. Each page is created lazily the first time it is
 * shown, with arguments built from the room id. The back view closes the activity.
 */
package com.talsato.gartarex.duoban.FindModel;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;

public class BillboardActivity extends ModelToolbarActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Both page fields stay null until their tab is first shown or until a page is found by tag
     * after recreation; showFragment tests them for null to choose between adding a page and only
     * showing it.
     */
    private CharmFragment charmFragment;
    private ContributionFragment contributionFragment;
    private FragmentManager fragmentManager;
    /**
     * Null when the intent has no "roomId" extra; that null makes both pages get type 2 instead of
     * type 1.
     */
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_billboard, null);
        setContentView(inflate);
        ButterKnife.bind(this);
        roomId = getIntent().getStringExtra("roomId");
        // The listener is set before the first showFragment call, so only later user checks reach
        // onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        // Reusing pages the manager already holds under these tags keeps showFragment from adding
        // a second copy under the same tag when the activity is recreated.
        contributionFragment = (ContributionFragment) fragmentManager.findFragmentByTag("contribution");
        charmFragment = (CharmFragment) fragmentManager.findFragmentByTag("charm");
        // Starts on position 0, the contribution page; the charm page is not created until its tab
        // is checked.
        showFragment(0);
    }

    /**
     * Builds one transaction per call: it hides the other page if that page exists, adds the
     * requested page with its tag the first time, then shows and commits. A position other than 0
     * or 1 matches no case, so nothing is hidden, shown or committed.
     */
    private void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (position) {
            case 0:
                if (charmFragment != null) {
                    transaction.hide(charmFragment);
                }
                if (contributionFragment == null) {
                    contributionFragment = new ContributionFragment();
                    Bundle bundle = new Bundle();
                    // Example: launched with roomId "123" gives type 1 and roomId "123"; launched
                    // without the extra gives type 2 and an empty string, so the page never reads
                    // a null room id.
                    if (roomId != null) {
                        bundle.putInt("type", 1);
                    } else {
                        bundle.putInt("type", 2);
                    }
                    bundle.putString("roomId", roomId != null ? roomId : "");
                    contributionFragment.setArguments(bundle);
                    transaction.add(R.id.fragment, contributionFragment, "contribution");
                }
                transaction.show(contributionFragment).commit();
                break;
            case 1:
                if (contributionFragment != null) {
                    transaction.hide(contributionFragment);
                }
                if (charmFragment == null) {
                    charmFragment = new CharmFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", roomId != null ? roomId : "");
                    if (roomId != null) {
                        bundle.putInt("type", 1);
                    } else {
                        bundle.putInt("type", 2);
                    }
                    charmFragment.setArguments(bundle);
                    transaction.add(R.id.fragment, charmFragment, "charm");
                }
                transaction.show(charmFragment).commit();
                break;
        }
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each tab makes only its own indicator image visible before swapping the page; any other
        // checked id changes nothing.
        if (checkedId == R.id.radio_left) {
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.GONE);
            showFragment(0);
        } else if (checkedId == R.id.radio_right) {
            ivLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
            showFragment(1);
        }
    }


}
