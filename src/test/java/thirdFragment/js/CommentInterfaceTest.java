package thirdFragment.js;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentInterfaceTest {

    @Test
    public void commentAndInformationReachTheHandler() {
        List<Integer> got = new ArrayList<>();
        CommentInterface js = new CommentInterface(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what);
            }
        });
        js.comment();
        js.information("7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0, 2), got);
    }
}
