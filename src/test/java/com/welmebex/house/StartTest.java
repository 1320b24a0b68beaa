/*
 * Checks, under Robolectric, that launching StartActivity with an empty Intent shows a prompt that
 * names the app and carries two clickable links. It then checks that the second link starts
 * WebActivity with a "type" extra of 1, and that the cancel button finishes the activity.
 */
package com.welmebex.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.welmebex.house.ui.activity.login.StartActivity;
import com.welmebex.house.ui.activity.setting.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsAgreementWithLinksAndCancelFinishes() {
        StartActivity activity = launch(StartActivity.class, new Intent());
        TextView prompt = dialog().findViewById(R.id.tv_prompt);
        String text = prompt.getText().toString();
        assertTrue(text.contains(RuntimeEnvironment.getApplication().getString(R.string.app_name)));
        // The cast only works if the prompt's text is a Spanned. The spans are gathered over the
        // whole string, from 0 to its length, and exactly two links must be found.
        ClickableSpan[] links = ((Spanned) prompt.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(prompt);
        // If the span's click started nothing, getNextStartedActivity gives null, and the next
        // line then fails with an exception rather than an assertion.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(1, web.getIntExtra("type", -1));

        // Clicking the button with this label must leave the activity finishing.
        click(activity, "取消");
        assertTrue(activity.isFinishing());
    }
}
