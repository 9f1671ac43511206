/*
 * Shows one of two ranking child fragments, contribution or charm, in the R.id.fragment container,
 * switched by a radio group. ButterKnife binds the views after the layout is inflated and unbinds
 * them when the view is destroyed. onViewCreated reads an optional roomId, recovers any children
 * already held by the child fragment manager by tag, and shows contribution first. Each child is
 * created at most once and added under its tag; after that it is only hidden or shown.
 */
package com.synoza.pipi91.home;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsato.gartarex.duoban.FindModel.CharmFragment;
import com.talsato.gartarex.duoban.FindModel.ContributionFragment;
import com.synoza.pipi91.R;
import com.synoza.pipi91.base.AppFragment;

public class RankListFragment extends AppFragment implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    Unbinder unbinder;
    /**
     * Null when no roomId argument was given, which selects type 2 for both children.
     */
    private String ROOM_ID;
    private FragmentManager fm;
    private ContributionFragment contributionFragment;
    private CharmFragment charmFragment;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * The bundle has no roomId, so fragments made here always rank with type 2 and an empty room
     * id.
     */
    public static RankListFragment newInstance() {
        Bundle args = new Bundle();

        RankListFragment fragment = new RankListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_list;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 将生成的视图保存
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class returns the root view, since the @BindView fields are looked
        // up inside that view.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the destroyed view is no longer held.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            ROOM_ID = getArguments().getString("roomId");

        }
        radioGroup.setOnCheckedChangeListener(this);
        fm = getChildFragmentManager();
        // Recovers children the manager already holds, such as after a restore, so that
        // showFragment does not add a second copy under the same tag.
        contributionFragment = (ContributionFragment) fm.findFragmentByTag("contribution");
        charmFragment = (CharmFragment) fm.findFragmentByTag("charm");
        // Always starts on contribution, whichever radio button is checked.
        showFragment(0);
    }

    //切换显示贡献榜和魅力榜
    private void showFragment(int position) {
        FragmentTransaction ft = fm.beginTransaction();
        switch (position) {
            case 0:
                //隐藏所有fragment
                if (charmFragment != null) {
                    ft.hide(charmFragment);
                }
                if (contributionFragment == null) {
                    contributionFragment = new ContributionFragment();
                    Bundle args = new Bundle();
                    // Example: roomId "8" gives type 1 and roomId "8", while no roomId gives type
                    // 2 and an empty string.
                    if (ROOM_ID != null) {
                        args.putInt("type", 1);
                    } else {
                        args.putInt("type", 2);
                    }
                    args.putString("roomId", ROOM_ID != null ? ROOM_ID : "");
                    contributionFragment.setArguments(args);
                    // The tag must match the one looked up in onViewCreated.
                    ft.add(R.id.fragment, contributionFragment, "contribution");
                }

                // commit only schedules the transaction, so the switch is applied afterwards.
                ft.show(contributionFragment).commit();
                break;
            case 1:
                if (contributionFragment != null) {
                    ft.hide(contributionFragment);
                }
                if (charmFragment == null) {
                    charmFragment = new CharmFragment();
                    Bundle args = new Bundle();
                    args.putString("roomId", ROOM_ID != null ? ROOM_ID : "");
                    if (ROOM_ID != null) {
                        args.putInt("type", 1);
                    } else {
                        args.putInt("type", 2);
                    }
                    charmFragment.setArguments(args);
                    ft.add(R.id.fragment, charmFragment, "charm");
                }
                ft.show(charmFragment).commit();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // The arrow icons mark the selected side, and any other id changes nothing.
        if (i == R.id.radio_left) {
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.GONE);
            showFragment(0);
        } else if (i == R.id.radio_right) {
            ivLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
            showFragment(1);
        }
    }
}
