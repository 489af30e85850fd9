/*
 * Hosts one fragment chosen by the intent's action and sets the title bar to match. initViews runs
 * showContent first, which picks the fragment and adds it using data from the intent's "bundle"
 * extra. It then runs updateTitle, which reads the same extra for the title text. The Action
 * constants are the recognised action strings; any other action adds no fragment and leaves the
 * title as the layout sets it.
 */
package com.yr.cdread.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.cdread.R;
import com.yr.cdread.bean.data.MallClassify;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.fragment.BookBillListFragment;
import com.yr.cdread.fragment.BookInfoListFragment;
import com.yr.cdread.fragment.BookListFragmentClassify;
import com.yr.cdread.fragment.LimitedActivityFragment;
import com.yr.cdread.fragment.RankingFragment;
import com.yr.cdread.navigation.Navigator;
import com.yr.corelib.util.StringValue;
import com.yr.corelib.util.Maybe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FragmentActivity extends BaseActivity {

    @BindView(R.id.title_layout_hint)
    protected TextView mTitleLayoutHint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout_for_fragment;
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(this.findViewById(R.id.root_layout));
        showContent();
        updateTitle();
    }

    protected void updateTitle() {
        // Ranking uses a fixed title; each other recognised action takes its title from the
        // serialized object in the bundle extra, which must then be present.
        String action = getIntent().getAction();
        if (Action.ACTION_RANKING.equals(action)) {
            mTitleLayoutHint.setText(R.string.text_rank_title);
        } else if (Action.ACTION_CLASSIFY.equals(action)) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            MallClassify classify = (MallClassify) bundle.getSerializable("classify");
            mTitleLayoutHint.setText(classify.getName());
        } else if (Action.ACTION_BOOK_POSITION.equals(action)) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            MallGroup position = (MallGroup) bundle.getSerializable("position");
            mTitleLayoutHint.setText(position.getTitle());
        } else if (Action.ACTION_BILL_POSITION.equals(action)) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            MallGroup position = (MallGroup) bundle.getSerializable("position");
            mTitleLayoutHint.setText(position.getTitle());
        } else if (Action.ACTION_LIMITED_ACTIVITY.equalsIgnoreCase(action)) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            MallGroup position = (MallGroup) bundle.getSerializable("position");
            mTitleLayoutHint.setText(position.getTitle());
        }
    }

    protected void showContent() {
        setHanSerifTypeface(R.id.title_layout_hint);
        String action = getIntent().getAction();
        // The classify, position and limited-activity branches require this extra to be present;
        // the ranking branch does not use it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (Action.ACTION_RANKING.equals(action)) {
            addFragment(new RankingFragment());
        } else if (Action.ACTION_CLASSIFY.equals(action)) {
            Maybe.ofNullable((MallClassify) bundle.getSerializable("classify"))
                    .ifPresent(classify -> {
                        // The classify id is held as a string and is parsed to an int before the
                        // fragment is built from it together with the classify's flag and sex.
                        StringValue.from(classify.getId())
                                .parseIntInto((id) -> addFragment(
                                        BookListFragmentClassify.newInstance(id,
                                                classify.getFlag(),
                                                classify.getSex())
                                ));
                    });
        } else if (Action.ACTION_BOOK_POSITION.equals(action) && bundle.containsKey("position")) {
            // The position branches run only when the bundle has a "position" entry; otherwise no
            // fragment is added.
            Maybe.ofNullable((MallGroup) bundle.getSerializable("position"))
                    .ifPresent(position -> {
                        addFragment(BookInfoListFragment.newInstance(position.getPositionId(), position.getShowMoreStyle(), position.getShowType()));
                    });
        } else if (Action.ACTION_BILL_POSITION.equals(action) && bundle.containsKey("position")) {
            Maybe.ofNullable((MallGroup) bundle.getSerializable("position"))
                    .ifPresent(position -> {
                        // The group's title is replaced with the bill-types string before the bill
                        // list fragment is created.
                        position.setTitle(getString(R.string.title_layout_bill_types));
                        addFragment(BookBillListFragment.newInstance(position.getPositionId(), 0));
                    });
        } else if (Action.ACTION_LIMITED_ACTIVITY.equalsIgnoreCase(action)) {
            // The whole bundle is handed to the fragment rather than a single extracted value.
            addFragment(LimitedActivityFragment.newInstance(bundle));
        }
    }

    @OnClick(R.id.title_layout_back)
    public void onTitleLayoutBackClicked(View view) {
        finish();
    }

    @OnClick(R.id.title_layout_search)
    public void onTitleLayoutSearchClicked(View view) {
        Navigator.openSearch(this);
    }

    /**
     * Adds rather than replaces into fragment_container, and commits synchronously so the fragment
     * is attached before initViews continues; allowing state loss stops the commit from throwing
     * if state was already saved.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int container = R.id.fragment_container;
        transaction.add(container, fragment);
        transaction.commitNowAllowingStateLoss();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        /**
         * Intent action strings; callers must set exactly these values for a fragment and title to
         * be chosen.
         */
        String ACTION_RANKING = "action.ranking";
        String ACTION_CLASSIFY = "action.classify";
        String ACTION_BOOK_POSITION = "action.book.position";
        String ACTION_BILL_POSITION = "action.bill.position";
        String ACTION_LIMITED_ACTIVITY = "action.limited.activity";
    }
}
