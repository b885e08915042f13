/*
 * Robolectric tests that start the share gate from the app's launcher intent, after seeding the
 * saved share count in the preferences file. Helpers find widgets by their visible text, click the
 * parent of that text, then run the main looper so toasts and started activities get recorded. The
 * share helper takes the for-result intent, moves the looper clock on by a chosen delay and only
 * then returns RESULT_OK, so the gate judges the share by that elapsed time. Tests that need a
 * share target call installQq before launching, so the gate can resolve its send intent.
 */
package epic.share;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "epic.share")
public class MainActivityTest {
    /**
     * One application context serves every helper, so preferences seeded here are the ones the
     * launched activities read back.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensGateScreenWithSavedCount() throws Exception {
        Activity activity = startFromLauncher(2);

        List<ImageView> images = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), ImageView.class, images);
        // The casts below throw if any image lacks a BitmapDrawable, so the loop also fails the
        // test on such a drawable.
        assertEquals(6, images.size());
        for (ImageView image : images) {
            assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        }
        for (String label : new String[] {"更多软件", "加入QQ群", "进入软件"}) {
            assertNotNull(label, findText(activity, label));
        }
        assertNotNull(findText(activity, "您已分享 2/3 次"));
    }

    @Test
    public void linksOpenDownloadsAndGroupCard() throws Exception {
        Activity activity = startFromLauncher(0);

        click(activity, "更多软件");
        // getNextStartedActivity removes the intent it returns, so the second click's intent is
        // read on its own afterwards.
        Intent downloads = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, downloads.getAction());
        assertEquals(Uri.parse("https://share.example/downloads"), downloads.getData());

        click(activity, "加入QQ群");
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, group.getAction());
        assertEquals("mqqapi", group.getData().getScheme());
        assertEquals("123456789", group.getData().getQueryParameter("uin"));
    }

    @Test
    public void enterWithoutQqShowsToastAndStartsNothing() throws Exception {
        Activity activity = startFromLauncher(0);

        click(activity, "进入软件");

        assertEquals("未安装QQ应用", ShadowToast.getTextOfLatestToast());
        // Without installQq nothing can take the share intent, so the gate only shows a toast and
        // starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareWithQqCountsOnlyWhenItTookLongEnough() throws Exception {
        installQq();
        Activity activity = startFromLauncher(0);

        // With 500 ms elapsed the share is judged a cheat, while the 2000 ms share below counts,
        // so the gate's threshold lies between these two delays.
        IntentForResult tooSoon = share(activity, 500);
        assertEquals(1001, tooSoon.requestCode);
        assertEquals(Intent.ACTION_SEND, tooSoon.intent.getAction());
        assertEquals("text/plain", tooSoon.intent.getType());
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", tooSoon.intent.getComponent().getClassName());
        assertNotNull(tooSoon.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("作弊分享！", ShadowToast.getTextOfLatestToast());
        // Default -1 means a missing key would fail the check, so the test tells "left unchanged
        // at 0" apart from "never written".
        assertEquals(0, prefs().getInt("share_count", -1));

        share(activity, 2000);
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs().getInt("share_count", -1));
        assertTrue(prefs().contains("last_share_time"));
        assertNotNull(findText(activity, "您已分享 1/3 次"));
    }

    @Test
    public void thirdShareOrThreeSavedEntersTheRuntime() throws Exception {
        installQq();
        // Two saved shares plus one successful share makes three, which enters the runtime; a
        // saved count of 3 enters on the first click, without sharing.
        Activity sharing = startFromLauncher(2);
        share(sharing, 2000);
        assertEntered(sharing);

        Activity shared = startFromLauncher(3);
        click(shared, "进入软件");
        Intent entry = assertEntered(shared);

        // The entry intent resolves to the PandoraEntry activity, which must open and stay open.
        assertFalse(start(entry).isFinishing());
    }

    private Intent assertEntered(Activity activity) {
        Intent entry = shadowOf(activity).getNextStartedActivity();
        assertEquals("epic.share", entry.getComponent().getPackageName());
        assertEquals("io.dcloud.PandoraEntry", entry.getComponent().getClassName());
        // Entering must also close the gate, so going back does not return to it.
        assertTrue(activity.isFinishing());
        return entry;
    }

    private IntentForResult share(Activity activity, long millis) {
        click(activity, "进入软件");
        assertEquals("请分享到200人以上的Q群", ShadowToast.getTextOfLatestToast());
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The delay must pass before the result is delivered; with the two steps swapped the gate
        // would see no elapsed time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        return started;
    }

    private void installQq() throws Exception {
        ComponentName jump = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        // Adding the activity and then its ACTION_SEND text/plain filter makes the gate's share
        // intent resolve to that JumpActivity component.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(jump);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(jump, send);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    private Activity startFromLauncher(int savedShares) throws Exception {
        // commit writes synchronously, so the count is stored before the activity reads it while
        // being created.
        prefs().edit().putInt("share_count", savedShares).commit();
        return start(context.getPackageManager().getLaunchIntentForPackage("epic.share"));
    }

    private Activity start(Intent intent) throws Exception {
        // Loads the activity class named by the resolved component, so one helper covers both the
        // launcher activity and the entry intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(Activity activity, String label) {
        ((View) findText(activity, label).getParent()).performClick();
        // Runs posted work so that toasts and started activities exist before the caller checks
        // them.
        shadowOf(getMainLooper()).idle();
    }

    private static TextView findText(Activity activity, String text) {
        List<TextView> texts = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), TextView.class, texts);
        for (TextView view : texts) {
            // contentEquals compares the characters only, so a styled CharSequence still matches;
            // the first match in depth-first order wins, and no match gives null.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /**
     * Pre-order recursion over the view tree that includes the root itself, so a single matching
     * view passed in is also collected.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
