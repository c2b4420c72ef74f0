/*
 * Submits feedback from the Me tab twice: once empty, which the backend rejects with its message
 * and the screen stays open, then filled in. The filled submission closes the screen, and the test
 * reads the backend's stored row to check each field.
 */
package com.selravan.drpd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selravan.drpd.R;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.mine.FeedbackActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class FeedbackTest extends AccountTestBase {

    /** Empty feedback shows the backend's message; filled in, it is kept and the screen closes. */
    @Test
    public void sendFeedback() throws Exception {
        MainActivity main = launchToMe();
        clickMe(main, R.id.feedback);
        FeedbackActivity feedback = startNext(main, FeedbackActivity.class);
        // Nothing is typed yet, so the message comes back from the backend and the test waits for
        // that toast.
        click(feedback, R.id.feedback_submit_btn);
        waitFor("reply", () -> "请输入反馈内容".equals(toast()));
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.feedback_realname, "王芳");
        type(feedback, R.id.feedback_mobile, "13700000000");
        type(feedback, R.id.feedback_content, "希望增加夜间活动");
        click(feedback, R.id.feedback_submit_btn);
        waitFor("sent", feedback::isFinishing);
        assertEquals("反馈成功", toast());
        // The test reads row 0 because this test sends only one accepted feedback.
        JSONObject row = this.<List<JSONObject>>state("feedback").get(0);
        assertEquals("王芳", row.getString("name"));
        assertEquals("13700000000", row.getString("tel"));
        assertEquals("希望增加夜间活动", row.getString("content"));
    }
}
