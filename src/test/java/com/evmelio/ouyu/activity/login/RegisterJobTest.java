package com.evmelio.ouyu.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.SplashActivity;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.imservice.manager.IMLoginManager;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.service.InitializationService;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A new user registers from the launcher: age and gender on step 1, five questions on step 2, then step 3.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * Takes the next activity the app started and fails unless it is of the expected class; the
     * returned intent builds that screen, so its extras carry over.
     */
    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the app as a new user: the launcher sends it to step 1. */
    private RegisterStep1Activity openRegistration() {
        // The IM service is started before the launcher, and the test later expects its login
        // thread to exist after registration.
        host.startIMService();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Robolectric.buildActivity(RegisterStep1Activity.class, next(RegisterStep1Activity.class)).setup().get();
    }

    /** Picks the answer at position and waits for the next question (or the end of the screen). */
    private void pick(final RegisterStep2Activity step2, int position) throws Exception {
        final TextView tips = (TextView) step2.findViewById(R.id.tv_tips);
        // The question's text before the tap; a change in it tells the wait that the answer was
        // taken.
        final String question = tips.getText().toString();
        ListView list = (ListView) step2.findViewById(R.id.lv_info1);
        // performItemClick needs a row view, so one is made from the adapter at the same position,
        // with the position also used as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The last answer finishes the screen instead of changing the text, so either one ends the
        // wait.
        host.waitFor("the next question", () -> step2.isFinishing() || !question.equals(tips.getText().toString()));
    }

    /**
     * Keys of the attribute-map group in its iteration order; position n is taken to be the nth
     * choice the list showed, and the profile stores that key.
     */
    private static Integer key(String group, int position) {
        return new ArrayList<>(OuyunApplication.ouyunApplication.getAttrMap().get(group).keySet()).get(position);
    }

    @Test
    public void newUserRegistersAnswersTheQuestionsAndEnters() throws Exception {
        final RegisterStep1Activity step1 = openRegistration();
        // Tapping a gender registers at once: the profile then has gender 2 for this button and
        // age 21, though no age was picked.
        step1.findViewById(R.id.rv_sex_woman).performClick();
        host.waitFor("registration", step1::isFinishing);
        UserBeanBase me = UserUtils.getUserInfo(host.app);
        assertEquals(21, me.getAge());
        assertEquals(2, me.getGender());
        assertTrue(UserUtils.isLogin(host.app));
        // Registration has started InitializationService and the IM login thread.
        assertNotNull(host.runStartedService(InitializationService.class));
        assertNotNull(IMLoginManager.getInstance().getLoginThread());

        RegisterStep2Activity step2 = Robolectric.buildActivity(RegisterStep2Activity.class,
                next(RegisterStep2Activity.class)).setup().get();
        assertEquals(step2.getString(R.string.text_reg_info_1), ((TextView) step2.findViewById(R.id.tv_tips)).getText());
        // Five questions in a fixed order; height and income are skipped with the right-hand
        // button, which moves on without saving.
        pick(step2, 0);                                     // targets
        step2.findViewById(R.id.rl_right).performClick();   // height: "跳过"
        pick(step2, 1);                                     // tags
        step2.findViewById(R.id.rl_right).performClick();   // income: "跳过"
        pick(step2, 0);                                     // degree, the fifth
        assertTrue(step2.isFinishing());

        // Reads the profile back from the backend rather than the app, so the assertions show what
        // step 2 sent.
        UserBeanDetails saved = host.client().userinfo(ThriftUtils.getHeadBean(host.app, null), me.getId()).getUbd();
        // Targets and tags are saved as the key's decimal string, degree as the key itself; if the
        // first girlTargets key were 4, targets would be "4".
        assertEquals(key("girlTargets", 0) + "", saved.getTargets());
        assertEquals(key("girlTags", 1) + "", saved.getTags());
        assertEquals((int) key("degreeCondition", 0), saved.getDegree());
        // Skipped questions leave stature and income unset on the server.
        assertFalse(saved.getUbb().isSetStature());
        assertFalse(saved.getUbb().isSetIncome());

        Intent toStep3 = next(RegisterStep3Activity.class);
        RegisterStep3Activity step3 = Robolectric.buildActivity(RegisterStep3Activity.class, toStep3).setup().get();
        // Going back from step 3 finishes it and starts step 2 again; step 3 is then rebuilt from
        // the same intent to try the enter button, which goes to the launcher.
        step3.findViewById(R.id.rl_left).performClick();
        assertTrue(step3.isFinishing());
        next(RegisterStep2Activity.class);
        step3 = Robolectric.buildActivity(RegisterStep3Activity.class, toStep3).setup().get();
        step3.findViewById(R.id.bt_enter).performClick();
        next(SplashActivity.class);
    }

    @Test
    public void failedRegistrationAsksToTryAgain() throws Exception {
        final RegisterStep1Activity step1 = openRegistration();
        Constans.URL = "http://127.0.0.1:" + host.standIn.httpPort() + "/gone";
        step1.findViewById(R.id.rv_sex_man).performClick();
        host.waitFor("the toast", () -> "注册失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed registration keeps step 1 open and leaves the user logged out.
        assertFalse(step1.isFinishing());
        assertFalse(UserUtils.isLogin(host.app));
    }
}
