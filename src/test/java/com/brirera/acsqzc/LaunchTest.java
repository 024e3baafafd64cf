package com.brirera.acsqzc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.activity.SeedingMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Relies on the server started by the base class; each test here starts from empty preferences.
 */
public class LaunchTest extends ScreenTestBase {

    @Test
    public void launcherActivityStartsAndListsTheFirstPageOfProducts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher entry must be this activity, so the intent is the one a
        // home-screen tap sends.
        assertEquals(SeedingMainActivity.class.getName(), launch.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(SeedingMainActivity.class, launch).setup().get();
        final RecyclerView list = recyclerIn(home.findViewById(R.id.easyrecyclerview));
        assertTrue(list.isShown());
        // banner row, take-away row and title row, then the six products of page 1
        waitUntil("page 1", () -> list.getAdapter().getItemCount() >= 3 + 6);
        // Without a measured window the list binds no rows and getChildCount stays 0.
        layout(home);
        assertTrue(list.getChildCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        // the screen's statistics event reached the server's report endpoint
        waitUntil("report", () -> server.reportCount("to_seeding") == 1);
    }
}
