/*
 * Tests the settings and introduction tabs, the sub-screens the settings rows open, and the app
 * lock, checking each choice both on screen and in AppSettings. The tab helper starts MainActivity
 * lazily on first use and keeps its controller, so later calls switch tabs in the same activity.
 * The open helper clicks a view, checks which activity was started and builds it from that intent.
 * Tests pause and resume controllers to make screens refresh their labels from stored settings.
 * Lock tests drive MyApplication's passwordCheckAllowed flag by moving the activity through its
 * lifecycle and the main-looper clock.
 */
package com.fenvara.antiloss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvara.antiloss.AppHost;
import com.fenvara.antiloss.MyApplication;
import com.fenvara.antiloss.preference.AppSettings;
import com.zoqin.weiyifashion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The settings and introduction tabs, the app password and its lock. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private AppSettings settings;
    /**
     * Null until the first tab call or an explicit start. Tests then drive its lifecycle to
     * trigger refreshes and the lock.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        AppHost.reset();
        settings = AppSettings.getInstance(app);
    }

    /** MainActivity with one of its tabs chosen by the user. */
    private View tab(int tabId) {
        // MainActivity is started only once per test; setUp does not clear main because JUnit
        // creates a fresh instance per test.
        if (main == null) main = AppHost.startMain();
        main.get().findViewById(tabId).performClick();
        AppHost.idle();
        // Returns the container holding the selected tab's content, which callers search for that
        // tab's views.
        return main.get().findViewById(R.id.main_content);
    }

    /** Clicks a view and builds the screen that click started. */
    private <T extends Activity> ActivityController<T> open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        // Runs work the new screen posted while being set up, so tests see its final state.
        AppHost.idle();
        return c;
    }

    /** Types a PIN one digit per field, as the focus moves on, then presses OK. */
    private static void enter(PasswordSettingActivity a, String pin) {
        // Assumes a PIN of at least three characters. Asserting focus on field i checks that
        // typing a digit moves focus to the next field.
        for (int i = 0; i < 3; i++) {
            assertTrue(a.digitFields[i].isFocused());
            a.digitFields[i].setText(pin.substring(i, i + 1));
        }
        a.findViewById(R.id.right_btn).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void doNotDisturbAsksAndOffTurnsTheSwitchBack() {
        CompoundButton dnd = tab(R.id.tab_setting).findViewById(R.id.switch_btn);
        dnd.performClick();
        // Turning the switch on stores the setting at once and shows a confirmation dialog. The
        // negative button reverts both the switch and the setting.
        assertTrue(settings.isDndEnabled());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertFalse(dnd.isChecked());
        assertFalse(settings.isDndEnabled());

        dnd.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(dnd.isChecked());
        assertTrue(settings.isDndEnabled());
    }

    @Test
    public void appPasswordTurnsOnChangesAndOff() {
        tab(R.id.tab_setting).findViewById(R.id.layout2).performClick();
        // The password row opens AppPwdActivity, built here from the intent MainActivity started.
        ActivityController<AppPwdActivity> pwd = Robolectric.buildActivity(AppPwdActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        PasswordSettingActivity set = open(pwd.get(), R.id.pwd_switch_layout, PasswordSettingActivity.class).get();
        enter(set, "123");
        enter(set, "124");
        // A confirmation that differs from the first entry shows pwd_mismatch and leaves the
        // password off (state 0).
        assertEquals(app.getString(R.string.pwd_mismatch), ShadowToast.getTextOfLatestToast());
        assertEquals(0, settings.getPasswordState());
        // The same PIN twice stores it, sets state 1 and finishes the screen.
        enter(set, "123");
        enter(set, "123");
        assertTrue(set.isFinishing());
        assertEquals(1, settings.getPasswordState());
        assertEquals("123", settings.getPassword());
        // The state labels are read on resume, so a pause and resume is needed before "On"
        // appears.
        pwd.pause().resume();
        assertEquals("On", text(pwd.get(), R.id.pwd_state_tv));
        main.pause().resume();
        assertEquals("On", text(main.get(), R.id.pw_status_tv));

        // Change: a wrong current PIN is refused, then the new one twice.
        set = open(pwd.get(), R.id.pwd_change_layout, PasswordSettingActivity.class).get();
        // Changing first asks for the current PIN. 999 is refused with pwd_wrong, after which 123
        // is accepted and 456 is set by entering it twice.
        enter(set, "999");
        assertEquals(app.getString(R.string.pwd_wrong), ShadowToast.getTextOfLatestToast());
        enter(set, "123");
        enter(set, "456");
        enter(set, "456");
        assertEquals("456", settings.getPassword());

        // Off: the current PIN.
        set = open(pwd.get(), R.id.pwd_switch_layout, PasswordSettingActivity.class).get();
        // Switching off takes the current PIN once and sets state 0.
        enter(set, "456");
        assertTrue(set.isFinishing());
        assertEquals(0, settings.getPasswordState());
        pwd.pause().resume();
        assertEquals("Off", text(pwd.get(), R.id.pwd_state_tv));
        main.pause().resume();
        assertEquals("Off", text(main.get(), R.id.pw_status_tv));
    }

    @Test
    public void lockAsksOnReturnAndLeavingReArmsIt() {
        settings.setPassword("123");
        settings.setPasswordState(1);
        // With a stored password, state 1 and the flag set, starting MainActivity immediately
        // starts PasswordConfirmActivity.
        MyApplication.getInstance().passwordCheckAllowed = true;
        main = AppHost.startMain();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PasswordConfirmActivity.class.getName(), next.getComponent().getClassName());
        PasswordConfirmActivity lock = Robolectric.buildActivity(PasswordConfirmActivity.class, next).setup().get();
        ((TextView) lock.findViewById(R.id.pwd_edit)).setText("999");
        lock.findViewById(R.id.right_btn).performClick();
        // A wrong PIN keeps the lock screen open and shows pwd_wrong.
        assertFalse(lock.isFinishing());
        assertEquals(app.getString(R.string.pwd_wrong), ShadowToast.getTextOfLatestToast());
        ((TextView) lock.findViewById(R.id.pwd_edit)).setText("123");
        lock.findViewById(R.id.right_btn).performClick();
        assertTrue(lock.isFinishing());
        // The right PIN finishes the lock and clears the flag, so MainActivity does not ask again
        // at once.
        assertFalse(MyApplication.getInstance().passwordCheckAllowed);

        // Leaving the app re-arms the lock after a second; coming back sooner does not.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        main.pause().stop();
        // Away for 500 ms, then back: even after another second the lock stays disarmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(MyApplication.getInstance().passwordCheckAllowed);
        main.pause().stop();
        // Away for a full second re-arms the flag, so the next restart starts
        // PasswordConfirmActivity again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MyApplication.getInstance().passwordCheckAllowed);
        main.restart().start().resume();
        next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PasswordConfirmActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mapChoiceIsStoredAndUsedByTheMapTab() {
        tab(R.id.tab_setting);
        ActivityController<MapSelectActivity> select = open(main.get(), R.id.layout3, MapSelectActivity.class);
        // The second tab shows the second page, and the choice is stored as map type 2 by the time
        // the screen pauses.
        select.get().findViewById(R.id.second_tab).performClick();
        assertEquals(View.VISIBLE, select.get().findViewById(R.id.second_page).getVisibility());
        select.pause();
        assertEquals(2, settings.getMapType());
        // The map tab then builds MapFragment from the stored type.
        tab(R.id.tab_map);
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MapFragment);

        select.resume();
        select.get().findViewById(R.id.first_tab).performClick();
        select.pause();
        assertEquals(1, settings.getMapType());
        // Leaving and reopening the map tab picks up the new type 1 and shows
        // BaiduLocationFragment.
        tab(R.id.tab_setting);
        tab(R.id.tab_map);
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.main_content)
                instanceof BaiduLocationFragment);
    }

    @Test
    public void doubleClickModeIsMarkedAndStored() {
        tab(R.id.tab_setting);
        DoubleClickSettingActivity dc = open(main.get(), R.id.layout4, DoubleClickSettingActivity.class).get();
        // Mode 0 (audio record) is marked when the screen opens. Each row stores its mode and
        // shows only its own check mark.
        assertEquals(View.VISIBLE, dc.findViewById(R.id.audio_record_check).getVisibility());
        dc.findViewById(R.id.off_layout).performClick();
        assertEquals(1, settings.getDoubleClickMode());
        assertEquals(View.VISIBLE, dc.findViewById(R.id.off_check).getVisibility());
        assertEquals(View.GONE, dc.findViewById(R.id.audio_record_check).getVisibility());
        dc.findViewById(R.id.audio_record_layout).performClick();
        assertEquals(0, settings.getDoubleClickMode());
        assertEquals(View.VISIBLE, dc.findViewById(R.id.audio_record_check).getVisibility());
        assertEquals(View.GONE, dc.findViewById(R.id.off_check).getVisibility());
    }

    @Test
    public void versionAndIntroductionImage() {
        tab(R.id.tab_setting);
        // The settings tab shows version "1.0". The introduction image must sit directly below the
        // title bar and come from introduction_en_new.
        assertEquals("1.0", text(main.get(), R.id.version_tv));
        ImageView image = tab(R.id.tab_introduce).findViewById(R.id.imageView);
        ViewGroup page = (ViewGroup) image.getParent();
        assertEquals(R.id.top_title_bar, page.getChildAt(page.indexOfChild(image) - 1).getId());
        assertEquals(R.mipmap.introduction_en_new, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
