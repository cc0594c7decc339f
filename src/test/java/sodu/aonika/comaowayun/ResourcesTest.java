/*
 * Checks resource wiring without starting MainView: a string kept at a fixed id, the lengths of
 * the string arrays that menus and listeners index into, the toggle button's labels taken from
 * attributes, and the zip password field switching between masked and visible input.
 */
package sodu.aonika.comaowayun;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sodu.aonika.comaowayun.custom_controls.ToggleBtn;

/**
 * Uses the Robolectric runner directly because it does not extend MainViewCase.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedIdReadsItsString() {
        // CheckAllClick relabels its button with this string, whose id stays pinned.
        assertEquals("Select all", RuntimeEnvironment.getApplication().getString(0x7f070012));
        // The literal must equal the generated constant; if the id moved, code using the literal
        // would read another string.
        assertEquals(0x7f070012, R.string.check_all_label);
    }

    @Test
    public void eachMenuHasTheItemsItsListenerHandles() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Pairs of {array id, expected item count}; three arrays are referenced by raw id.
        int[][] counts = {{R.array.file_operations, 4}, {R.array.open_file, 5},
                {R.array.multi_operations, 6}, {R.array.archive_level, 4},
                {R.array.archive_level_zip, 3}, {R.array.archive_level_tar, 4},
                {R.array.archive_level_lzma, 3}, {R.array.archive_level_bzip2, 3},
                {R.array.file_types, 6}, {R.array.context_menu_options_main, 3},
                {0x7f05001e, 6}, {0x7f05001f, 6}, {0x7f050020, 2}};
        for (int[] c : counts)
            assertEquals(res.getResourceEntryName(c[0]), c[1], res.getStringArray(c[0]).length);
    }

    @Test
    public void toggleLabelsComeFromTheThemeAttrs() {
        // The same attributes main_screen sets on cloud_toggle, read through ThemeAttrs.attrs.
        ToggleBtn toggle = new ToggleBtn(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textOn, "@string/toggle_local").addAttribute(R.attr.textOff, "@string/cloud").build());
        // The toggle starts on its textOff label, and a click switches it to the textOn label,
        // toggle_local.
        assertEquals("Dropbox", toggle.getText().toString());
        toggle.performClick();
        assertEquals("Local", toggle.getText().toString());
    }

    @Test
    public void showPasswordUnmasksTheZipPassword() {
        // Inflated with no parent; only the views inside are needed.
        View options = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.zip_options, null);
        CompressionOptionsView view = new CompressionOptionsView(options, RuntimeEnvironment.getApplication());
        // The field starts masked as a password.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, view.nameField.getInputType());
        // Checking the box switches the field to a visible password while it stays a text field.
        view.optionCheck.setChecked(true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                view.nameField.getInputType());
    }
}
