/*
 * Checks the app's top level: the launcher entry opens MainActivity, whose buttons start the
 * expected screens and the bubble service; each activity in the manifest can be created; the
 * feedback form rejects blank fields before mailing; and the tutorial screen fills its player
 * view. Started activities and services are read from Robolectric shadows, whose queues hand back
 * each intent once in start order.
 */
package com.tordenia.diler.signing_gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchOpensMainActivityWhoseButtonsOpenTheScreens() {
        // Resolving the launch intent checks the manifest's MAIN/LAUNCHER entry instead of
        // assuming which activity it names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // Buttons and screens are paired by index, in the same pairing MainActivity passes to
        // opens.
        int[] buttons = {R.id.assign_gesture_button, R.id.draw_gesture_button, R.id.feedback_button, R.id.tutorial_button};
        Class<?>[] screens = {MainActivityNew.class, GestureActivity.class, Feedback.class, Utube.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Each click's intent is taken off the queue here, so the next iteration sees only the
            // next click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // With overlays not yet allowed in the shadow settings, the first click goes to the
        // permission page.
        main.findViewById(R.id.floating_button).performClick();
        Intent allow = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, allow.getAction());
        assertEquals("package:" + app.getPackageName(), allow.getDataString());

        // Once overlays are allowed, the same button starts FloatingViewService;
        // getNextStartedService reads the service queue, not the activity one.
        ShadowSettings.setCanDrawOverlays(true);
        main.findViewById(R.id.floating_button).performClick();
        assertEquals(new ComponentName(app, FloatingViewService.class), shadowOf(main).getNextStartedService().getComponent());
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Fails if the manifest gains or loses an activity, so the loop below keeps covering every
        // one.
        assertEquals(8, activities.length);
        for (ActivityInfo info : activities) {
            // Every screen gets a "value" extra because SaveGestureActivity reads it on create;
            // "Open Dialer" is a fixed action name it can label.
            Intent intent = new Intent().setClassName(app, info.name).putExtra("value", "Open Dialer");
            // info.name is the fully qualified class name, so Class.forName loads it; setup() runs
            // the lifecycle to resume, and any exception fails the test.
            Robolectric.buildActivity(Class.forName(info.name).asSubclass(android.app.Activity.class), intent).setup();
        }
    }

    @Test
    public void feedbackMarksBlankFieldsAndMailsAFilledOne() {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        EditText subject = (EditText) feedback.findViewById(R.id.feedback_subject_name);
        EditText body = (EditText) feedback.findViewById(R.id.feedback_body);
        // Both fields blank: each gets an error and no activity is started.
        feedback.findViewById(R.id.send_feedback).performClick();
        assertNotNull(subject.getError());
        assertNotNull(body.getError());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        subject.setText("Idea");
        body.setText("More gestures");
        feedback.findViewById(R.id.send_feedback).performClick();
        // A filled form goes out as a chooser wrapping an ACTION_SENDTO mail intent with the
        // subject and body as extras, and the screen then finishes.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("Idea", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More gestures", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void tutorialPlaysItsVideo() {
        // setup() alone is enough; the player view is filled during the lifecycle without any
        // click.
        Utube tutorial = Robolectric.buildActivity(Utube.class).setup().get();
        TextView player = (TextView) tutorial.findViewById(R.id.youtube);
        assertEquals("YouTube video 1-0t4MvJr60", player.getText().toString());
    }
}
