/*
 * Drives AddMusicActivity with native graphics. Duration metadata is registered for two WAV paths
 * under the app's files/music folder, and the test waits for the list. It checks that the first
 * row shows 00:04, taps the row, then presses its use button. The choice must arrive as a sticky
 * MusicInfoEvent with a real file and a 4-second trim span, and the activity must finish.
 * dropTheChoice removes that sticky event and tears the screen down.
 */
package com.pelbero.obsbot.ui;

import static com.pelbero.obsbot.edit.EditTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.edit.event.MusicInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * Job: music is picked from the bundled list and handed to the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddMusicTest {

    /**
     * Kept in a field so that dropTheChoice can pause, stop and destroy it.
     */
    private ActivityController<AddMusicActivity> screen;

    @After
    public void dropTheChoice() {
        EventBus.getDefault().removeStickyEvent(MusicInfoEvent.class);
        screen.pause().stop().destroy();
    }

    @Test
    public void aBundledTrackIsChosenForTheEditor() throws Exception {
        // the platform's decoder reports the length of the bundled tracks once they are copied out
        File music = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");
        for (String name : new String[]{"Evening Calm.wav", "Morning Walk.wav"}) {
            // The shadowed retriever returns 4000 ms only for these exact absolute paths, so the
            // activity must copy its tracks to these names for the lookup to match.
            ShadowMediaMetadataRetriever.addMetadata(new File(music, name).getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        }
        screen = Robolectric.buildActivity(AddMusicActivity.class).setup();
        AddMusicActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.fragment_music_library_recyclerview);
        // Waits for laid-out children as well as the adapter count, because
        // findViewHolderForAdapterPosition needs a laid-out row.
        assertTrue("the bundled tracks are listed", await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2
                && list.getChildCount() >= 2, 3000));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // 4000 ms is shown as minutes and seconds: 00:04.
        assertEquals("00:04", ((TextView) row.itemView.findViewById(R.id.music_duration_tv)).getText().toString());

        row.itemView.performClick();
        // The condition never holds, so this call just runs the looper and its clock for about 200
        // ms. Work posted by the row click then runs before the use button is looked up.
        await(() -> false, 200);
        // The holder is looked up again, since the click may have rebound the row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_use_tv).performClick();

        MusicInfoEvent chosen = EventBus.getDefault().getStickyEvent(MusicInfoEvent.class);
        assertNotNull(chosen);
        assertEquals("musicInfo", chosen.tag);
        assertTrue(new File(chosen.musicInfo.getFilePath()).isFile());
        // The trim span is in microseconds: 4000 ms x 1000 = 4,000,000.
        assertEquals(4000000, chosen.musicInfo.getTrimOut() - chosen.musicInfo.getTrimIn());
        assertTrue(activity.isFinishing());
    }
}
