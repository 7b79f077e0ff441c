package com.example.sume.appsays;

import android.support.v4.view.ViewPager;

import com.example.sume.appsays.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {
    @Test
    public void startShowsHomePageOfThree() throws Exception {
        HomeActivity home = launch();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(page(home, 1).getView().findViewById(R.id.askapp));
    }
}
