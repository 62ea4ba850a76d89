/*
 * Tests first start, the student form and the province picker. On first start LoadingActivity
 * stores the subject list and asks for permissions through PermissionsActivity. answerPermissions
 * plays that screen's part: it answers both requested permissions and passes its result back to
 * LoadingActivity. The form tests open the picker with openPicker, pass its result back the same
 * way, and check what is saved in preferences and when. The picker test checks letter grouping,
 * the side bar jump and that the list comes from the province_data preference.
 */
package wish.education.com.universityvolunteering;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import wish.education.com.universityvolunteering.activity.CityActivity;
import wish.education.com.universityvolunteering.activity.HomeActivity;
import wish.education.com.universityvolunteering.activity.LoadingActivity;
import wish.education.com.universityvolunteering.activity.PermissionsActivity;
import wish.education.com.universityvolunteering.activity.StudentsInfoActivity;
import wish.education.com.universityvolunteering.bean.CityBean;
import wish.education.com.universityvolunteering.bean.SubjectBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start (subjects, permissions), the student form and the province picker. */
public class StudentInfoTest extends AppTest {

    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** Answers PermissionsActivity's request as the system would and hands its result back to LoadingActivity. */
    private static void answerPermissions(LoadingActivity loading, boolean grant) {
        // LoadingActivity starts PermissionsActivity for a result; the test builds that screen
        // from the same intent.
        ShadowActivity.IntentForResult asked = shadowOf(loading).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, asked.intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertEquals(PERMS.length, request.requestedPermissions.length);
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // When granting, permissions are also granted in the shadow application so later checks
        // see them held.
        if (grant) shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // The same answer is given for both permissions.
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer, answer});
        assertTrue(permissions.isFinishing());
        // The permission screen finishes with result code 133 when granted and 134 when denied.
        assertEquals(grant ? 133 : 134, shadowOf(permissions).getResultCode());
        shadowOf(loading).receiveResult(asked.intent, shadowOf(permissions).getResultCode(), shadowOf(permissions).getResultIntent());
    }

    @Test
    public void firstStartKeepsSubjectsAndAsksForPermissionsAgainUntilGranted() {
        // Both permissions start denied, so LoadingActivity has to ask.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Waits for the subject list fetched at start-up to be stored under subject_list_key.
        waitUntil(() -> prefs().getList("subject_list_key", SubjectBean[].class) != null);
        List<SubjectBean> subjects = prefs().getList("subject_list_key", SubjectBean[].class);
        // Two subjects are expected, with their labels and ids in this order.
        assertEquals("理科 1 文科 2", subjects.get(0).getLabel() + " " + subjects.get(0).getId() + " "
                + subjects.get(1).getLabel() + " " + subjects.get(1).getId());

        // After a denial, LoadingActivity asks again; the second call finds that new request and
        // grants it.
        answerPermissions(loading, false);
        answerPermissions(loading, true);
        // With permissions granted and no student saved, two seconds later the loading screen
        // finishes and opens the form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(loading.isFinishing());
        nextStarted(loading, StudentsInfoActivity.class);
    }

    private static StudentsInfoActivity openForm() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitUntil(() -> prefs().getList("subject_list_key", SubjectBean[].class) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Robolectric.buildActivity(StudentsInfoActivity.class, nextStarted(loading, StudentsInfoActivity.class)).setup().get();
    }

    private static CityActivity openPicker(Activity form) {
        click(form, R.id.ll_asi_city);
        // The picker is started for a result and waited on until its list has rows.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), asked.intent.getComponent().getClassName());
        final CityActivity city = Robolectric.buildActivity(CityActivity.class, asked.intent).setup().get();
        waitUntil(() -> ((ListView) city.findViewById(R.id.lv_ac_city)).getAdapter().getCount() > 0);
        return city;
    }

    private static int color(Activity a, int id) {
        // The current text colour tells which subject is selected.
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void studentFormSavesChoicesAndOpensHome() {
        StudentsInfoActivity form = openForm();
        // Blue marks the selected subject and gray the other; 理科 starts selected.
        int blue = ContextCompat.getColor(form, R.color.lightblue), gray = ContextCompat.getColor(form, R.color.lightgray2);
        assertEquals(blue, color(form, R.id.li_ke));
        click(form, R.id.wen_ke);
        assertEquals(blue, color(form, R.id.wen_ke));
        assertEquals(gray, color(form, R.id.li_ke));

        CityActivity city = openPicker(form);
        ListView list = city.findViewById(R.id.lv_ac_city);
        int zhejiang = 0;
        while (!"浙江".equals(((CityBean) list.getAdapter().getItem(zhejiang)).getName())) zhejiang++;
        list.performItemClick(list.getAdapter().getView(zhejiang, null, list), zhejiang, zhejiang);
        assertTrue(city.isFinishing());
        // Passes the picker's result back to the form, as the system would when it closes.
        shadowOf(form).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("浙江", text(form.getWindow().getDecorView(), R.id.tv_asi_city));

        ((TextView) form.findViewById(R.id.et_asi_score)).setText("580");
        click(form, R.id.bt_asi_confirm);
        // Confirming saves province, province id 33, subject, subject id 2 and score.
        assertEquals("浙江 33 文科 2 580", prefs().getString("province") + " " + prefs().getString("provinceId") + " "
                + prefs().getString("subject_key") + " " + prefs().getString("subjectId_key") + " " + prefs().getString("score"));
        nextStarted(form, HomeActivity.class);
        assertTrue(form.isFinishing());
    }

    @Test
    public void formNeedsCityAndScoreAndShowsSavedAnswers() {
        // With no saved city, the field shows its placeholder and confirming is refused.
        StudentsInfoActivity form = Robolectric.buildActivity(StudentsInfoActivity.class).setup().get();
        assertEquals(form.getString(R.string.asi_select_city), text(form.getWindow().getDecorView(), R.id.tv_asi_city));
        click(form, R.id.bt_asi_confirm);
        waitForToast("请选择生源地");

        // With a student saved, a new form shows the saved province, score and subject.
        saveStudent("580");
        prefs().putString("subject_key", "文科");
        form = Robolectric.buildActivity(StudentsInfoActivity.class).setup().get();
        assertEquals("浙江", text(form.getWindow().getDecorView(), R.id.tv_asi_city));
        assertEquals("580", text(form.getWindow().getDecorView(), R.id.et_asi_score));
        assertEquals(ContextCompat.getColor(form, R.color.lightblue), color(form, R.id.wen_ke));
        ((TextView) form.findViewById(R.id.et_asi_score)).setText("");
        // An empty score is refused: the saved score stays 580 and the form stays open.
        click(form, R.id.bt_asi_confirm);
        waitForToast("请输入高考总分");
        assertEquals("580", prefs().getString("score"));
        assertFalse(form.isFinishing());

        CityActivity city = openPicker(form); // another province picked, then back without confirming
        ListView list = city.findViewById(R.id.lv_ac_city);
        // Row 0 is picked and delivered, then the form is left with back; the saved province is
        // still 浙江 with id 33.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(form).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        click(form, R.id.btn_back);
        assertEquals("浙江 33", prefs().getString("province") + " " + prefs().getString("provinceId"));
    }

    @Test
    public void provincePickerGroupsByInitialJumpsByLetterAndKeepsTheList() {
        StudentsInfoActivity form = Robolectric.buildActivity(StudentsInfoActivity.class).setup().get();
        CityActivity city = openPicker(form);
        ListView list = city.findViewById(R.id.lv_ac_city);
        ListAdapter adapter = list.getAdapter();
        // Thirty-one provinces.
        assertEquals(31, adapter.getCount());
        StringBuilder letters = new StringBuilder();
        int h = -1;
        // A row shows its letter header exactly when its initial has not appeared in an earlier
        // row, so rows sharing an initial sit together. letters records each initial at its first
        // row, and h is the first row under H.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            String letter = ((CityBean) adapter.getItem(i)).getFirstLetter();
            boolean header = row.findViewById(R.id.txt_letter_category).getVisibility() == View.VISIBLE;
            assertEquals(letters.indexOf(letter) < 0, header);
            if (header) letters.append(letter);
            if (h < 0 && letter.equals("H")) h = i;
        }
        // Fifteen distinct initials, in this order.
        assertEquals("ABCFGHJLNQSTXYZ", letters.toString());
        assertEquals("河北", ((CityBean) adapter.getItem(h)).getName());

        View bar = city.findViewById(R.id.sb_ac_side_bar);
        // Targets the middle of H's slot when the bar is split evenly among the 15 letters. For
        // example, H at index 5 gives 5.5 / 15 of the bar's height.
        float y = bar.getHeight() * (letters.indexOf("H") + 0.5f) / letters.length();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The touch shows H as the current letter and scrolls so the first H row is the first
        // visible one.
        assertEquals("H", text(city.getWindow().getDecorView(), R.id.txt_show_current_letter));
        assertEquals(h, list.getFirstVisiblePosition());

        // The province list is stored in the province_data preference as JSON.
        assertTrue(prefs().getString("province_data").contains("\"name\":\"新疆\""));
        // A new picker built from a one-province province_data shows one row. One built from a
        // body without data shows none.
        prefs().putString("province_data", "{\"status\":1,\"data\":[{\"id\":\"33\",\"name\":\"浙江\"}]}");
        CityActivity again = Robolectric.buildActivity(CityActivity.class).setup().get();
        assertEquals(1, ((ListView) again.findViewById(R.id.lv_ac_city)).getAdapter().getCount());
        prefs().putString("province_data", "{\"message\":\"服务器错误\"}");
        CityActivity failed = Robolectric.buildActivity(CityActivity.class).setup().get();
        assertEquals(0, ((ListView) failed.findViewById(R.id.lv_ac_city)).getAdapter().getCount());
    }
}
