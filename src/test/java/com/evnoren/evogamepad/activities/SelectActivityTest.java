/*
 * Checks SelectActivity's horizontal list of four model cards, its arrow buttons and where each
 * card leads. start builds a fresh activity and fills the activity and list fields that the other
 * helpers read. Each step idles the main looper so that scrolling and layout settle before
 * positions are read.
 */
package com.evnoren.evogamepad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evnoren.evogamepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
    private SelectActivity activity;
    private RecyclerView list;

    private void start() {
        activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int clickAndFirst(int arrow) {
        activity.findViewById(arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    @Config(qualifiers = "w360dp")
    public void fourModelsInARowAndArrowsScroll() {
        start();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(RecyclerView.HORIZONTAL,
                ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        // Each tap on select_iv1 moves the first visible card forward by one, 0 to 1 to 2, and
        // select_iv2 moves it back, 2 to 1.
        assertEquals(1, clickAndFirst(R.id.select_iv1));
        assertEquals(2, clickAndFirst(R.id.select_iv1));
        assertEquals(1, clickAndFirst(R.id.select_iv2));
    }

    @Test
    public void eachCardOpensItsNextScreen() {
        // The fourth card opens BluetoothHelp with no model extra, hence null; the first three
        // open PairingModeActivity with their model strings.
        String[] models = {"EGP4", "EGPP", "EGPG", null};
        for (int i = 0; i < 4; i++) {
            start();
            // Scrolled into view first so that the card's view holder exists to be clicked.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals((i < 3 ? PairingModeActivity.class : BluetoothHelp.class).getName(),
                    next.getComponent().getClassName());
            assertEquals(models[i], next.getStringExtra("model"));
            assertTrue(activity.isFinishing());
        }
    }
}
