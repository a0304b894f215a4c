package com.fenrelia.marketframework.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrelia.marketframework.MarketTestSupport;
import com.fenrelia.marketframework.R;
import com.fenrelia.marketframework.ui.fragment.RecommendFragment;
import com.fenrelia.marketframework.ui.fragment.TvFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.*;

/** The category bar, recommended apps and apps by category: MainActivity (started as WelcomeActivity starts it after a pass) and its right-hand lists. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;
    private RecyclerView categories;

    @Before
    public void setUp() {
        // This runs before each test, so the serial, the permissions and the cached domains are
        // already in place when start() builds the activity.
        MarketTestSupport.pointAtStandIn();
    }

    private void start() {
        // Unlike MarketTestSupport.startMain, this intent puts no isActive extra. startMain's own
        // comment ties isActive false to no category data being asked, and these tests need the
        // category bar loaded.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        categories = activity.findViewById(R.id.mRecyclerCategory);
        // Both conditions are needed. The tests read getChildAt(1), so a filled adapter is not
        // enough and at least two rows must be laid out. until keeps idling the main looper so
        // that replies arriving on network threads get delivered.
        assertTrue(MarketTestSupport.until(() -> categories.getAdapter().getItemCount() == 5 && categories.getChildCount() > 1));
        MarketTestSupport.later(Duration.ofSeconds(1)); // the code focuses the first category after a second
    }

    private Fragment rightHand() {
        // This returns null while no fragment is attached to the container, so callers that poll
        // it use instanceof checks.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_list);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void theCategoryBarComesFromGetAppTypeAndFocusSwitchesTheRightHandList() {
        start();
        assertEquals("Recommended", text(categories.getChildAt(0), R.id.mTvCategory));
        assertEquals("TV apps", text(categories.getChildAt(1), R.id.mTvCategory));
        assertTrue(rightHand() instanceof RecommendFragment);

        categories.getChildAt(1).requestFocus();
        MarketTestSupport.until(() -> rightHand() instanceof TvFragment);
        assertTrue(rightHand() instanceof TvFragment);
        // The TV fragment gets its category id through its arguments. The second category is
        // expected to carry type_id 6.
        assertEquals(6, rightHand().requireArguments().getInt("type_id"));
    }

    @Test
    public void theRecommendedGridComesFromGetStarAppsWithInstalledAndUpdateMarks() {
        // installed() must run before start(), so the package manager already knows these apps
        // when the grid binds its items. Cinema matches the catalogue's version 23, so it gets the
        // installed mark. Chess at version 5 is below the catalogue's 30, so it gets the update
        // mark.
        MarketTestSupport.installed("org.standin.video.cinema", 23); // the catalogue's version
        MarketTestSupport.installed("org.standin.game.chess", 5);    // older than the catalogue's 30
        start();
        RecyclerView grid = rightHand().requireView().findViewById(R.id.mRecycleList);
        // At least four bound children are awaited because positions 0 to 3 are read below.
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        assertTrue(MarketTestSupport.until(() -> grid.getChildCount() >= 4));
        View cinema = grid.findViewHolderForAdapterPosition(1).itemView, chess = grid.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Catch-up TV", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.mTvAppName));
        assertEquals("Cinema Box", text(cinema, R.id.mTvAppName));
        assertEquals(View.VISIBLE, cinema.findViewById(R.id.mTvInstalled).getVisibility());
        assertEquals(View.GONE, cinema.findViewById(R.id.mTvUpdate).getVisibility());
        assertEquals("Chess Master", text(chess, R.id.mTvAppName));
        assertEquals(View.VISIBLE, chess.findViewById(R.id.mTvUpdate).getVisibility());
        // Catch-up TV was never recorded as installed, so its installed mark stays hidden.
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvInstalled).getVisibility());
    }

    @Test
    public void theCategoryGridIsPagedFromGetAppsByTypeAndScrollingLoadsTheNextPage() {
        start();
        categories.getChildAt(1).requestFocus();
        assertTrue(MarketTestSupport.until(() -> rightHand() instanceof TvFragment && rightHand().getView() != null));
        RecyclerView grid = rightHand().requireView().findViewById(R.id.mRecycleList);
        assertTrue(MarketTestSupport.until(() -> grid.getAdapter().getItemCount() > 0));
        // The first page of this category holds 24 items.
        assertEquals(24, grid.getAdapter().getItemCount());
        assertEquals("TV apps", ((TextView) rightHand().requireView().findViewById(R.id.mTvCategoryName)).getText().toString());

        // Scrolling to the last loaded item, index 23, makes the grid ask for the next page. The
        // count reaching 25 shows that the second page appended one item.
        grid.scrollToPosition(23);
        assertTrue(MarketTestSupport.until(() -> grid.getAdapter().getItemCount() == 25));
    }
}
