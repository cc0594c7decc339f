package sodu.aonika.comaowayun;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedIdReadsItsString() {
        // CheckAllClick relabels its button with this numeric id.
        assertEquals("Select all", RuntimeEnvironment.getApplication().getString(0x7f070012));
        assertEquals(0x7f070012, R.string.check_all_label);
    }
}
