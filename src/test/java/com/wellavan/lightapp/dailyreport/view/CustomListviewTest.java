package com.wellavan.lightapp.dailyreport.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pull-to-refresh, load-more list calls the screen's listeners under the names the screens
 * give them: refresh as onRefresh (or onPullRefresh), load-more as onLoadMore, onLoadHistory or
 * onHistory — and never while another load runs or after the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomListviewTest {

    private Activity activity;
    private CustomListview list;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new CustomListview(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        activity.setContentView(list);
    }

    @Test
    public void refreshCallsTheRefreshListener() {
        list.setonRefreshListener(new CustomListview.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }
        });
        list.startRefresh();
        assertEquals(Arrays.asList("refresh"), calls);
        assertTrue(list.isRefreshing());

        list.onRefreshComplete("2024-05-01 10:00");
        assertFalse(list.isRefreshing());
        assertEquals("2024-05-01 10:00", list.lastUpdatedText.getText().toString());

        // a screen that names its callback onPullRefresh is called under that name
        calls.clear();
        list.setonRefreshListener(new CustomListview.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                calls.add("pull");
            }
        });
        list.startRefresh();
        assertEquals(Arrays.asList("pull"), calls);
    }

    @Test
    public void pullingTheListDownAndLettingGoRefreshes() {
        list.setonRefreshListener(new CustomListview.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }
        });
        int far = 4 * list.headHeight + 200;
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 10 + far / 2);
        touch(MotionEvent.ACTION_MOVE, 10 + far);
        touch(MotionEvent.ACTION_UP, 10 + far);
        assertEquals(Arrays.asList("refresh"), calls);

        // a short pull that is let go early does not refresh
        list.onRefreshComplete();
        calls.clear();
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 12);
        touch(MotionEvent.ACTION_UP, 12);
        if (list.headHeight > 1) {
            assertTrue(calls.isEmpty());
        }
    }

    @Test
    public void loadMoreCallsTheNameTheScreenImplements() {
        assertLoadMoreCalls(new CustomListview.HistoryListener() {
            @Override
            public void onLoadMore() {
                calls.add("onLoadMore");
            }
        }, "onLoadMore");
        assertLoadMoreCalls(new CustomListview.HistoryListener() {
            @Override
            public void onLoadHistory() {
                calls.add("onLoadHistory");
            }
        }, "onLoadHistory");
        assertLoadMoreCalls(new CustomListview.HistoryListener() {
            @Override
            public void onHistory() {
                calls.add("onHistory");
            }
        }, "onHistory");
    }

    private void assertLoadMoreCalls(CustomListview.HistoryListener listener, String expected) {
        calls.clear();
        list.initLoadMore();
        list.setonHistoryListener(listener);
        assertTrue(list.isFooterShown());
        list.footerView.performClick();
        assertEquals(Arrays.asList(expected), calls);
        // still loading: a second tap does not load again
        list.footerView.performClick();
        assertEquals(1, calls.size());
        list.onLoadMoreComplete();
        list.footerView.performClick();
        assertEquals(Arrays.asList(expected, expected), calls);
        list.onLoadMoreComplete();
    }

    @Test
    public void oneScreenListeningForBothGetsEachCallbackOnce() {
        class Screen implements CustomListview.OnRefreshListener, CustomListview.HistoryListener {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        }
        Screen screen = new Screen();
        list.setonRefreshListener(screen);
        list.setonHistoryListener(screen);

        list.startRefresh();
        assertEquals(Arrays.asList("refresh"), calls);
        // no load-more while refreshing
        list.footerView.performClick();
        assertEquals(Arrays.asList("refresh"), calls);

        list.onRefreshComplete();
        list.footerView.performClick();
        assertEquals(Arrays.asList("refresh", "more"), calls);
    }

    @Test
    public void noLoadMoreAfterTheLastPageOrWhenTurnedOff() {
        list.setonHistoryListener(new CustomListview.HistoryListener() {
            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        list.setNoMoreData();
        list.footerView.performClick();
        assertTrue(calls.isEmpty());

        // a refresh starts over: the next pages may be loaded again
        list.startRefresh();
        list.onRefreshComplete();
        list.footerView.performClick();
        assertEquals(1, calls.size());
        list.onLoadMoreComplete();

        list.disableLoadMore();
        assertFalse(list.isFooterShown());
        list.footerView.performClick();
        assertEquals(1, calls.size());

        list.enableLoadMore();
        assertTrue(list.isFooterShown());
        list.footerView.performClick();
        assertEquals(2, calls.size());
    }

    @Test
    public void theOlderPackagesListIsTheSameList() {
        com.welmerex.dailyreport.view.CustomListview old = new com.welmerex.dailyreport.view.CustomListview(activity);
        assertTrue(old instanceof CustomListview);
        old.setonRefreshListener(new CustomListview.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }
        });
        old.startRefresh();
        assertEquals(Arrays.asList("refresh"), calls);
    }

    private void touch(int action, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 50, y, 0);
        list.onTouchEvent(e);
        e.recycle();
    }
}
