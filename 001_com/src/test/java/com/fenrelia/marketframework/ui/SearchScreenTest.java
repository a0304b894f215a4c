package com.fenrelia.marketframework.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrelia.marketframework.MarketTestSupport;
import com.fenrelia.marketframework.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Search: SearchActivity (started as MainActivity starts it): the on-screen keyboard, appt results, the no-result view. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    private SearchActivity activity;
    private RecyclerView popular;

    @Before
    public void setUp() {
        MarketTestSupport.pointAtStandIn();
        activity = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        popular = activity.findViewById(R.id.mRecyclerPopRecommend);
        // Both tests later check the popular list's visibility, so its data must have arrived
        // before either test starts.
        assertTrue(MarketTestSupport.until(() -> popular.getAdapter().getItemCount() > 0));
    }

    private void type(int... keys) {
        // Each key is clicked in the order given. Clicking N, E, W and S yields the text "NEWS",
        // so each key appends its letter.
        for (int key : keys) activity.findViewById(key).performClick();
    }

    @Test
    public void theKeyboardBuildsTheTextWhoseAppTResultsOpenTheDetailScreen() {
        type(R.id.mBtN, R.id.mBtE, R.id.mBtW, R.id.mBtS);
        assertEquals("NEWS", ((TextView) activity.findViewById(R.id.mEtSearchInput)).getText().toString());
        RecyclerView results = activity.findViewById(R.id.mRecyclerSearchResult);
        // Five results are expected for "NEWS". A laid-out child is also awaited because
        // getChildAt(0) is read next.
        assertTrue(MarketTestSupport.until(() -> results.getAdapter().getItemCount() == 5 && results.getChildCount() > 0));
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mTvNull).getVisibility());
        assertEquals("World News TV", ((TextView) results.getChildAt(0).findViewById(R.id.mTvResultName)).getText().toString());

        results.getChildAt(0).performClick();
        // Robolectric records the intent that the click started without launching the activity, so
        // its target and extras can be checked directly.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreDownloadActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("org.standin.tv.ch01", detail.getStringExtra("packageName"));
        assertEquals("201", detail.getStringExtra("appId"));
    }

    @Test
    public void aTextNothingMatchesShowsNoResultWithThePopularListAndAnEmptyTextThePopularList() {
        type(R.id.mBtQ);
        View none = activity.findViewById(R.id.mTvNull);
        assertTrue(MarketTestSupport.until(() -> none.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, popular.getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.mRecyclerSearchResult)).getAdapter().getItemCount());

        type(R.id.mLlKeyClear);
        // The outcome of the wait is not asserted here; the assertion on the next line makes the
        // same check.
        MarketTestSupport.until(() -> none.getVisibility() == View.GONE);
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(View.VISIBLE, popular.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mRecyclerSearchResult).getVisibility());
    }
}
