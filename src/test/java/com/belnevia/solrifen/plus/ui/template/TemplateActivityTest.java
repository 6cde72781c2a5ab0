package com.belnevia.solrifen.plus.ui.template;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The page scaffold: the activity hosts its fragment once, also when it is recreated. */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    @Test
    public void hostsOneTemplateFragmentAcrossRecreation() {
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().recreate().get();

        assertTrue(activity.getSupportFragmentManager().getFragments().size() == 1);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof TemplateFragment);
    }
}
