/*
 * Checks that InfoActivity's logo and web link open fixed addresses, that the mail link goes
 * through a chooser and toasts when no mail app can handle it, and that close finishes the
 * activity without starting anything.
 */
package com.example.sume.appsays;

import android.content.Intent;
import android.view.View;

import com.example.sume.appsays.activity.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoTest extends AppTestBase {
    @Test
    public void linksMailAndClose() throws Exception {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        View screen = info.getWindow().getDecorView();

        click(screen, R.id.logo);
        Intent logo = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, logo.getAction());
        assertEquals("http://www.company.example/", logo.getDataString());
        click(screen, R.id.weblink);
        assertEquals("http://www.product.example", shadowOf(info).getNextStartedActivity().getDataString());

        // The mail intent is wrapped in a chooser, so its SENDTO action and mailto address are
        // read from the chooser's EXTRA_INTENT.
        click(screen, R.id.maillink);
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@product.example", mail.getDataString());

        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which leads the app to the toast.
        shadowOf(info.getApplication()).checkActivities(true);
        click(screen, R.id.maillink);
        assertEquals("No email clients installed.", ShadowToast.getTextOfLatestToast());

        // Close must finish the activity and start no further activity.
        click(screen, R.id.close);
        assertTrue(info.isFinishing());
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
