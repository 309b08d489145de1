/*
 * Drives the Home screen against the league service that LeagueCase starts, mostly on the default
 * day on which one match is done, one is live and one is to come. Home loads the day's list and
 * the live score separately and asynchronously, so each test waits on visible results rather than
 * on calls. Later tests restart the service on other days or with one line of its data changed,
 * then check the panel, the list, the push path, and that a failed or empty reply leaves no
 * progress dialog showing.
 */
package com.dralafen.lpl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ListView;

import com.dralafen.lpl.activities.FullScorecard;
import com.dralafen.lpl.activities.Home;
import com.dralafen.lpl.activities.MiniScorecard;
import com.dralafen.lpl.helpers.GlobalModule;
import com.dralafen.lpl.notifications.MessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends LeagueCase {

    /**
     * Starts Home the way the launcher would, after first checking that the package's launch
     * intent really names Home.
     */
    private Home launch() throws InterruptedException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dralafen.lpl");
        assertEquals(Home.class.getName(), launcher.getComponent().getClassName());
        Home home = Robolectric.buildActivity(Home.class, launcher).setup().get();
        ListView list = home.findViewById(R.id.lvUpcomingMatches);
        // Both loads must finish before a test reads any view: the list must have rows and the
        // live panel must have written its overs text.
        waitUntil(() -> filled(list) && text(home, R.id.tvCurOvers).length() > 0);
        return home;
    }

    @Test
    public void todaysOtherMatchesAreListedAndOpenTheirScorecard() throws Exception {
        Home home = launch();
        ListView list = home.findViewById(R.id.lvUpcomingMatches);
        // The live match goes to the panel instead of the list, which leaves the two other matches
        // of the day.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Qualifier 1", text(row(list, 0), R.id.tvScheduleMatchNo));
        assertEquals("Sharks V/S Eagles", text(row(list, 0), R.id.tvScheduleMatchVs));
        // A finished match shows its result in the time field, while the match to come shows its
        // start time.
        assertEquals("Eagles won by 40 runs", text(row(list, 0), R.id.tvScheduleMatchTime));
        assertEquals("Sun", text(row(list, 0), R.id.tvMatchDay));
        assertEquals("17 Mar", text(row(list, 0), R.id.tvMatchDate));
        assertEquals("Final", text(row(list, 1), R.id.tvScheduleMatchNo));
        assertEquals("Eagles V/S TBA", text(row(list, 1), R.id.tvScheduleMatchVs));
        assertEquals("03:00 PM", text(row(list, 1), R.id.tvScheduleMatchTime));

        // The first row is the finished match, number 22, and tapping it opens the full scorecard
        // for that match.
        list.performItemClick(row(list, 0), 0, 0);
        assertStarted(home, FullScorecard.class, "matchid", "22");
    }

    @Test
    public void livePanelShowsTheLiveMatchAndOpensItsMiniScorecard() throws Exception {
        Home home = launch();
        assertEquals("Wolves", text(home, R.id.tvLeftTeam));
        assertEquals("Sharks", text(home, R.id.tvRightTeam));
        assertEquals("Sharks 26/2", text(home, R.id.tvCurScore));
        assertEquals("Overs : 2.5", text(home, R.id.tvCurOvers));
        assertEquals("Wolves Elected to bat", text(home, R.id.tvTossResult));

        // The live panel opens the mini scorecard for the live match, number 23.
        home.findViewById(R.id.llLiveScore).performClick();
        assertStarted(home, MiniScorecard.class, "matchid", "23");
    }

    @Test
    public void livePanelCountsFiveBallOversUpToMatch21() throws Exception {
        // Restarts the service on another day with one field of match 21's line changed. The test
        // name says this checks that overs are counted as five-ball overs up to match 21, so the
        // panel must show 5.2 overs here.
        serve("2019-02-23", "match|21|2019-02-23|15:00|7|8|2|", "match|21|2019-02-23|15:00|7|8|1|");
        Home home = launch();
        assertEquals("Wolves 56/3", text(home, R.id.tvCurScore));
        assertEquals("Overs : 5.2", text(home, R.id.tvCurOvers));
        assertEquals(2, ((ListView) home.findViewById(R.id.lvUpcomingMatches)).getAdapter().getCount());
    }

    @Test
    public void withoutALiveMatchThePanelSaysSo() throws Exception {
        serve("2019-02-02", "", "");
        // Uses start rather than launch, because launch also waits for overs text and only the
        // list is awaited in this case.
        Home home = start(Home.class);
        ListView list = home.findViewById(R.id.lvUpcomingMatches);
        waitUntil(() -> filled(list));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("No Live Match", text(home, R.id.tvCurScore));
    }

    @Test
    public void pushTokenReachesGlobalModuleAndAPushIsToastedWithASound() throws Exception {
        // Every media player created is recorded, so the last one can be checked once the push has
        // been handled. The media info provider gives each sound a duration of 500.
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        launch();
        MessagingService service = Robolectric.setupService(MessagingService.class);
        // The token should reach GlobalModule.sDeviceId once Home has handled the service's
        // broadcast, so the test waits for it there.
        service.onNewToken("token-1");
        waitUntil(() -> "token-1".equals(GlobalModule.sDeviceId));

        // The push's "message" data should show up as the latest toast and start a sound.
        service.onMessageReceived(new RemoteMessage(Map.of("message", "Final starts at 3")));
        waitUntil(() -> "Final starts at 3".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(sounds.size() - 1).getState());
    }

    @Test
    public void aScheduleOrLiveScoreThatFailsOrComesBackEmptyLeavesNoSpinnerUp() throws Exception {
        // With the service stopped, the screen must show the failure dialog with no progress
        // dialog left up.
        stopLeague();
        start(Home.class);
        assertFailed();

        // Each case restarts the service first, because answerEmpty puts its server in front of
        // whatever address is current at that moment.
        serve(FINALS_DAY, "", "");
        answerEmpty("getTodaySchedule", HttpURLConnection.HTTP_OK);
        start(Home.class);
        // An empty 200 reply to the schedule call brings up no dialog, so the test only waits for
        // the spinner to go away.
        waitUntil(() -> !spinning());

        serve(FINALS_DAY, "", "");
        answerEmpty("getMiniScoreCard", HttpURLConnection.HTTP_OK);
        Home home = start(Home.class);
        // An empty live-score reply must still let the list fill, and it must take the spinner
        // down as well.
        waitUntil(() -> filled(home.findViewById(R.id.lvUpcomingMatches)) && !spinning());

        serve(FINALS_DAY, "", "");
        // An HTTP 500 makes the service call throw, which must lead to the failure dialog rather
        // than to an empty panel.
        answerEmpty("getMiniScoreCard", HttpURLConnection.HTTP_INTERNAL_ERROR);
        start(Home.class);
        assertFailed();
    }
}
