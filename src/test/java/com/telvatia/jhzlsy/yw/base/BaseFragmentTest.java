/*
 * Checks BaseFragment's lazy loading through a subclass that counts onLazyLoad calls. A fragment
 * added while its visible hint is false must not load, and the first switch to visible must load
 * exactly once.
 */
package com.telvatia.jhzlsy.yw.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.telvatia.jhzlsy.yw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class CountingFragment extends BaseFragment {
        int loads;

        @Override
        protected int getLayoutId() {
            // Any real layout works here; the fragment only needs a view to inflate so that it
            // becomes prepared.
            return R.layout.activity_webview;
        }

        @Override
        protected void initView(View view) {
        }

        @Override
        public void onLazyLoad() {
            loads++;
        }
    }

    @Test
    public void lazyLoadRunsOnceWhenVisibleAndPrepared() {
        CountingFragment fragment = new CountingFragment();
        fragment.setUserVisibleHint(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // commitNow creates the fragment's view at once, so the fragment is prepared before the
        // hint changes.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        assertEquals("prepared but hidden", 0, fragment.loads);

        fragment.setUserVisibleHint(true);
        // Hiding and showing again must not load a second time.
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
    }
}
