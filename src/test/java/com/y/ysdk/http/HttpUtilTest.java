/*
 * Runs HttpUtil.get and HttpUtil.post against the stub server, checking that answer bodies come
 * out readable, that post sends its body and that an error status throws.
 */
package com.y.ysdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvatia.jhzlsy.yw.StubServerProcess;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class HttpUtilTest {

    @Test
    public void getUnzipsGzipAnswerAndPostSendsBody() throws Exception {
        String host = StubServerProcess.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The body is searched for a known task key, which only succeeds once HttpUtil has
        // unzipped the gzip answer.
        HttpUtil.get(host + "/task/list?task_key=xgnbz_jl", null, out);
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("\"sign_in\""));

        // Reused so the second check sees only the post's answer.
        out.reset();
        // The body is passed as an array of streams.
        InputStream[] body = {new ByteArrayInputStream("<SyncML/>".getBytes(StandardCharsets.UTF_8))};
        HttpUtil.post(host + "/task/list?task_key=xgnbz_jl", body, out, Collections.singletonMap("X-Test", "1"));
        assertTrue(out.toString("UTF-8").contains("\"play_3\""));
        List<String> log = StubServerProcess.log();
        // The stub server logs method, path with query and body on one line; the last entry is
        // this post.
        assertEquals("POST /task/list?task_key=xgnbz_jl <SyncML/>", log.get(log.size() - 1));
    }

    @Test
    public void statusOf400OrMoreThrows() throws Exception {
        String host = StubServerProcess.start();
        try {
            // The stub server serves no such path and answers 404, so get must throw with that
            // status in its message.
            HttpUtil.get(host + "/task/unknown", null, new ByteArrayOutputStream());
            fail("404 must throw");
        } catch (Exception expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("404"));
        }
    }
}
